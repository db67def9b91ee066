package com.common.view.library.clip.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the image clipping views.
 */
public class ImageUtils {

    /** A copy of the bitmap scaled to exactly newWidth x newHeight pixels. */
    public static Bitmap zoomImage(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
