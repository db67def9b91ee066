/*
 * Stand-in for PcdnManager of Alibaba's PCDN SDK (com.edge.pcdn), which no registry serves. The
 * accelerator is not rebuilt: PCDNAddress hands back the address it was given, to be played
 * directly, and starting, stopping and leaving the service do nothing.
 */
package com.edge.pcdn;

import android.content.Context;

public final class PcdnManager {

    private PcdnManager() {
    }

    public static void start(Context context, String type, String token, String arg1, String arg2, String arg3) {
    }

    public static String PCDNAddress(String type, String url) {
        return url;
    }

    public static void stop(String type) {
    }

    public static void exit(String type) {
    }
}
