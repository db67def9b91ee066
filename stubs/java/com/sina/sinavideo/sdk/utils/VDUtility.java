/*
 * Stand-in for VDUtility of the Sina video SDK (com.sina.sinavideo.sdk.utils), which no registry
 * serves: what the app asks about the device, read from android.os.Build.
 */
package com.sina.sinavideo.sdk.utils;

import android.os.Build;

public final class VDUtility {

    public enum eAndroidOS {
        MIUI, ANDROID
    }

    private VDUtility() {
    }

    /** MIUI on Xiaomi devices, plain Android elsewhere. */
    public static eAndroidOS getOS() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ? eAndroidOS.MIUI : eAndroidOS.ANDROID;
    }

    /** The device's brand, such as "Meizu". */
    public static String getBrand() {
        return Build.BRAND;
    }

    /** Whether the device is a Meizu M351. */
    public static boolean isMeizuM351() {
        return "Meizu".equalsIgnoreCase(Build.BRAND) && "M351".equalsIgnoreCase(Build.MODEL);
    }
}
