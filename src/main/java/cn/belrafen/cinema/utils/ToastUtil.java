/*
 * Static shortcuts that pass toast requests to the ToastHelper singleton, by resource id, by plain
 * text, or by a format resource filled with one string.
 */
package cn.belrafen.cinema.utils;

import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;

/**
 * @brief Toast
 */

public class ToastUtil {
    public static void showToast(int id, int duration) {
        ToastHelper.getInstance().showResource(id, duration);
    }

    public static void cancelToast() {
        ToastHelper.getInstance().cancelToast();
    }

    public static void showToast(int id, String text, int duration) {
        // Resolves the resource as a format string with text as its only argument, using the
        // context held by PumpkinGlobal.
        String display = PumpkinGlobal.getInstance().mContext.getString(id, text);
        ToastHelper.getInstance().postToast(display, duration);
    }

    public static void showToast(String text, int duration) {
        ToastHelper.getInstance().postToast(text, duration);
    }
}
