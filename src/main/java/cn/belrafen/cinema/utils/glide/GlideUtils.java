/*
 * Each load method builds RequestOptions through options, adds a scale, crop or transformation,
 * and hands the url to Glide for the given view, while getHandleWHUrl prepares sized addresses
 * beforehand. CircleBorder and Blur are custom BitmapTransformations: one circle-crops and strokes
 * a ring inside the edge, the other runs MovieDetailFastBlurUtil at radius 25. Each writes its
 * settings into updateDiskCacheKey so Glide keeps results made with different settings apart in
 * its disk cache.
 */
package cn.belrafen.cinema.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import cn.belrafen.cinema.utils.MovieDetailFastBlurUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Loads the backend's pictures into image views with Glide. A placeholder or error drawable of
 * 0 means none.
 */
public class GlideUtils {

    /** A picture address with its "&lt;width&gt;" and "&lt;height&gt;" placeholders filled with this size. */
    public static String getHandleWHUrl(String url, int width, int height) {
        // A null address yields "" so the result is never null.
        if (url == null) {
            return "";
        }
        // For example "img_<width>_<height>" with 300 and 200 becomes "img_300_200"; an address
        // without the placeholders comes back unchanged.
        return url.replace("<width>", String.valueOf(width)).replace("<height>", String.valueOf(height));
    }

    private static RequestOptions options(int placeholder, int error) {
        RequestOptions options = new RequestOptions();
        // 0 is the "none" value, so it is skipped rather than handed to Glide as a resource id.
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        return options;
    }

    public static void loadImageViewLoading(Context context, String url, ImageView view, int placeholder, int error) {
        Glide.with(context).load(url).apply(options(placeholder, error)).into(view);
    }

    /** Scaled to fit inside the view. */
    public static void loadImageViewLoadingFitCenter(Context context, String url, ImageView view, int placeholder, int error) {
        Glide.with(context).load(url).apply(options(placeholder, error).fitCenter()).into(view);
    }

    /** Scaled to fit inside the view; the original is kept on disk, for pictures shown often. */
    public static void loadImageViewLoadingFitCenterSaveDisk(Context context, String url, ImageView view, int placeholder, int error) {
        Glide.with(context).load(url).apply(options(placeholder, error).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)).into(view);
    }

    /** Cut to a circle. */
    public static void loadCircleImageView(Context context, String url, ImageView view, int placeholder, int error) {
        Glide.with(context).load(url).apply(options(placeholder, error).circleCrop()).into(view);
    }

    /** Cut to a circle with a ring of borderWidth pixels in borderColor around it. */
    public static void loadNetCircleImage(Context context, String url, ImageView view, int borderWidth, int borderColor, int placeholder, int error) {
        Glide.with(context).load(url).apply(options(placeholder, error).transform(new CircleBorder(borderWidth, borderColor))).into(view);
    }

    /** Blurred, for the backgrounds behind a movie. */
    public static void loadBlurImage(Context context, String url, ImageView view) {
        // Starts from fresh options, so no placeholder or error drawable is shown for a blurred
        // load.
        Glide.with(context).load(url).apply(new RequestOptions().transform(new Blur())).into(view);
    }

    private static class CircleBorder extends BitmapTransformation {
        private final int width;
        private final int color;

        CircleBorder(int width, int color) {
            this.width = width;
            this.color = color;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
            // A width of 0 or below returns the plain circle with no ring.
            if (width <= 0) {
                return circle;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the ring inside the bitmap: a 100-pixel circle with width 4 is drawn at radius
            // 48, covering 46 to 50.
            float r = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
            new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, r - width / 2f, paint);
            return circle;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Width and colour both go into the key, so circles with different rings are cached
            // apart; leaving one out would let Glide serve a cached bitmap with the wrong ring.
            messageDigest.update(("CircleBorder" + width + "/" + color).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static class Blur extends BitmapTransformation {
        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // With canReuseInBitmap false, doBlur works on an ARGB_8888 copy and leaves the pooled
            // input untouched; it returns null only for a radius below 1, which 25 never is.
            return MovieDetailFastBlurUtil.doBlur(toTransform, 25, false);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key text names radius 25; it must change together with the radius above, or
            // Glide would serve blurs cached at the old radius.
            messageDigest.update("Blur25".getBytes(StandardCharsets.UTF_8));
        }
    }
}
