/*
 * Stand-in for XYLiveSDK of Xunlei's live P2P SDK (com.onething.xylive), which no registry serves.
 * The accelerator is not rebuilt: playUrlRewrite hands back the address it was given, to be
 * played directly, and loading, starting, logging and stopping streams do nothing.
 */
package com.onething.xylive;

public final class XYLiveSDK {

    private XYLiveSDK() {
    }

    public static void loadsdk(String libraryDir) {
    }

    public static void init() {
    }

    public static void setLogEnable(int enable) {
    }

    public static String playUrlRewrite(String url) {
        return url;
    }

    public static void playStreamStop(String url) {
    }
}
