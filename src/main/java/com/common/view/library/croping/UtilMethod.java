package com.common.view.library.croping;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers around taking, cropping and compressing a photo.
 */
public class UtilMethod {

    private static final int COMPRESS_QUALITY = 80;

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A new file in the camera folder for the camera to write a photo to: its Uri at index 0 and
     * its path at index 1.
     */
    public static Object[] uriSaveFromCamera(Activity activity) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        return new Object[]{Uri.fromFile(file), file.getAbsolutePath()};
    }

    /** The clockwise rotation the photo's EXIF data asks for: 0, 90, 180 or 270. */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Writes the bitmap as a JPEG to a new file in the app's temporary folder, off the calling
     * thread, then sends message what to the handler with the file's path as obj (null if it
     * could not be written).
     */
    public static void compressImage(final Bitmap bitmap, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    File file = File.createTempFile("head_", ".jpg");
                    OutputStream out = new FileOutputStream(file);
                    try {
                        if (bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out)) {
                            path = file.getAbsolutePath();
                        }
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    path = null;
                }
                handler.obtainMessage(what, path).sendToTarget();
            }
        }).start();
    }
}
