package com.belrafen.vcinemalibrary.utils;

import android.content.Context;

/**
 * Density-independent pixels to pixels.
 */
public class DipUtil {

    public static int dip2px(Context context, float dip) {
        // Same result as AppUtil.dp2px, rounded to the nearest pixel.
        return AppUtil.dp2px(context, dip);
    }
}
