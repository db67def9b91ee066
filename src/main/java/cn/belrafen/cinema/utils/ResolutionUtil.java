package cn.belrafen.cinema.utils;

import android.content.Context;

import com.belrafen.vcinemalibrary.utils.AppUtil;

/**
 * Sizes for the screens: dp and sp to pixels, and design pixels (of a 1080-pixel-wide design)
 * to this screen's pixels.
 */
public class ResolutionUtil {

    private static final float DESIGN_WIDTH = 1080f;
    private static ResolutionUtil instance;

    private final float widthScale;

    private ResolutionUtil(Context context) {
        // Fixed at first use; a later rotation or change of width is not seen. A 720-pixel-wide
        // screen gives 0.667.
        widthScale = context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    public static synchronized ResolutionUtil getInstance(Context context) {
        if (instance == null) {
            // The application context, so the singleton holds no activity.
            instance = new ResolutionUtil(context.getApplicationContext());
        }
        return instance;
    }

    public static int dp2px(Context context, float dp) {
        return AppUtil.dp2px(context, dp);
    }

    public static int sp2px(Context context, int sp) {
        // Adding 0.5 rounds to the nearest pixel: 14 sp at scaledDensity 3 gives 42.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** A length of the design, in its pixels, on this screen. */
    public int px2dp2pxWidth(int designPx) {
        return Math.round(designPx * widthScale);
    }
}
