package com.belrafen.vcinemalibrary.utils;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The status bar's height, 0 when the system has none. */
    public static int getStatusHeight(Context context) {
        return AppUtil.getStatusBarHeight(context);
    }
}
