/*
 * Holds a token whose writes take the class lock, and a reusable empty string array.
 */
package com.alibaba.sdk.android.httpdns;

class SdkConfig {

    static String token;
    static final String[] EMPTY = new String[]{};

    static void setToken(String token) {
        synchronized (SdkConfig.class) {
            SdkConfig.token = token;
        }
    }
}
