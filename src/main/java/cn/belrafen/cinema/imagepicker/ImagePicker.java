package cn.belrafen.cinema.imagepicker;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * The picture picker's shared state: the loader that shows picked pictures from the device.
 */
public class ImagePicker {

    /**
     * One picker state for the whole app, made when the class loads.
     */
    private static final ImagePicker INSTANCE = new ImagePicker();

    private final ImageLoader imageLoader = new ImageLoader();

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** Shows a picture file of the device in an image view, with Glide. */
    public static class ImageLoader {

        /**
         * Loads the file at path into imageView, scaled to width x height pixels; 0 for both
         * takes the view's own size.
         */
        public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
            RequestOptions options = new RequestOptions().centerCrop();
            // Glide only overrides the size when width and height are both positive. For example,
            // 0 x 0 and 300 x 0 both take the view's size.
            if (width > 0 && height > 0) {
                options = options.override(width, height);
            }
            // Glide ties the load to the activity's life, so it stops when the screen is
            // destroyed.
            Glide.with(activity).load(Uri.fromFile(new File(path))).apply(options).into(imageView);
        }
    }
}
