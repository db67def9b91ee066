/*
 * Loads the native jcore121 library when the class is first used and exposes its two native calls.
 */
package cn.jiguang.service;

public class Protocol {
    static {
        try {
            System.loadLibrary("jcore121");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static native int GetSdkVersion();

    public static native String getCerTificate();
}
