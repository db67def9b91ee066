package com.common.view.library.clip.util;

import android.content.Context;

/**
 * Screen measures used by the image clipping views.
 */
public class ImageTools {

    /** The screen's width in pixels. */
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
