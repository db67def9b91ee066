/*
 * Runs a camera preview and reads QR codes with ZXing, either from live frames or from a photo the
 * user picks. The camera opens from surfaceCreated, or from onResume once the surface exists, and
 * closes on pause or when the surface is destroyed. Frames and photos are decoded one at a time on
 * a single background thread. Results come back through mainHandler to the main thread, where
 * deliver sets the activity result and finishes the screen at most once.
 */
package cn.belrafen.cinema.zxing.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.utils.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The QR scanner ("扫一扫") the "me" page starts for a result. It shows the camera's preview and
 * reads QR codes from its frames; the first code read ends the screen with RESULT_OK and the
 * code's text in SCAN_RESULT. The right button picks a photo instead: a code read from it ends the
 * screen with result code 300 and the text in LOCAL_PHOTO_RESULT.
 */
public class CaptureActivity extends BaseTitleActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";
    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String LOCAL_PHOTO_RESULT = "LOCAL_PHOTO_RESULT";
    /** The result code of a code read from a photo. */
    public static final int RESULT_LOCAL_PHOTO = 300;
    /**
     * Request code matched in onActivityResult to recognise the gallery pick.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    /** Photos are scaled down to at most this many pixels on their longer side before reading. */
    private static final int MAX_PHOTO_SIDE = 1024;

    private SurfaceView previewView;
    private TextView hintText;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed, so onResume opens the camera only when
     * there is a surface to show it on.
     */
    private boolean surfaceReady;
    /** A frame is being read; further frames are skipped until it is done. */
    private boolean decoding;
    /**
     * Set once a result is handed back. It stops further frame decodes and a second deliver.
     */
    private boolean delivered;
    /**
     * Having one thread means frame and photo decodes run one after another, never at the same
     * time.
     */
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    /**
     * Carries results from the decode thread back to the main thread, where the views and flags
     * are used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.capture_title));
        setRightText(R.string.capture_album);
        previewView = findViewById(R.id.capture_preview);
        hintText = findViewById(R.id.tv_capture_hint);
        // The surface callbacks drive opening and closing of the camera.
        previewView.getHolder().addCallback(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the surface may still exist, so surfaceCreated will not come again and the
        // camera is reopened here.
        if (surfaceReady) {
            openCamera(previewView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause; onResume or surfaceCreated opens it again.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts a running decode, and clearing the handler drops any result posts
        // still pending.
        decodeExecutor.shutdownNow();
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Returning when a camera is already open keeps surfaceCreated and onResume from opening
        // it twice.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() takes the first back-facing camera and returns null when the device
            // has none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only where supported; otherwise the default focus mode
            // stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // This rotates only the displayed preview for a portrait screen; the frame bytes given
            // to onPreviewFrame stay unrotated.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            hintText.setText(R.string.capture_hint);
        } catch (Exception e) {
            // Any failure, including the missing camera above, releases whatever was opened and
            // shows the failure hint.
            Log.d(TAG, "openCamera " + e);
            closeCamera();
            hintText.setText(R.string.capture_camera_failed);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame arrives for a camera being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera frameCamera) {
        // While a decode runs, new frames are dropped rather than queued, so at most one frame is
        // decoded at a time.
        if (decoding || delivered || data == null) {
            return;
        }
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // Set before handing off and cleared only in the posted result, which lets the next frame
        // in after that.
        decoding = true;
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decodeYuv(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared even when no code was found, so the following frame gets tried.
                        decoding = false;
                        if (text != null) {
                            deliver(RESULT_OK, SCAN_RESULT, text);
                        }
                    }
                });
            }
        });
    }

    /** The right button: pick a photo to read a code from. */
    @Override
    protected void onRightClick() {
        // The user picks an image from the gallery, and the answer arrives in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a pick without a URI is ignored, and the camera keeps scanning.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri photo = data.getData();
        // The photo is loaded and decoded on the same thread as frames, after any frame decode
        // already running.
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadPhoto(photo);
                final String text = bitmap == null ? null : decodeBitmap(bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            deliver(RESULT_LOCAL_PHOTO, LOCAL_PHOTO_RESULT, text);
                        } else {
                            // A photo without a readable code shows a toast and leaves the screen
                            // open for another try.
                            Toast.makeText(CaptureActivity.this, R.string.capture_no_code, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /** Ends the screen with the text read, once. */
    private void deliver(int resultCode, String key, String text) {
        // isFinishing also covers a finish already started elsewhere, such as a back press.
        if (delivered || isFinishing()) {
            return;
        }
        delivered = true;
        setResult(resultCode, new Intent().putExtra(key, text));
        finish();
    }

    /** The photo, scaled down so its longer side is at most MAX_PHOTO_SIDE; null if unreadable. */
    private Bitmap loadPhoto(Uri photo) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the photo's size, without decoding pixels.
            options.inJustDecodeBounds = true;
            InputStream bounds = getContentResolver().openInputStream(photo);
            BitmapFactory.decodeStream(bounds, null, options);
            if (bounds != null) {
                bounds.close();
            }
            int sample = 1;
            // Power-of-two sampling. Example: for a 4000x3000 photo, 4000 and 2000 are over 1024
            // but 1000 is not, so sample 4 gives 1000x750. An unreadable file reports -1 sizes and
            // keeps sample 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_PHOTO_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // The stream is opened again because the bounds pass consumed the first one.
            InputStream pixels = getContentResolver().openInputStream(photo);
            // decodeStream returns null for data it cannot decode, and the caller then treats that
            // as no code.
            Bitmap bitmap = BitmapFactory.decodeStream(pixels, null, options);
            if (pixels != null) {
                pixels.close();
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            Log.d(TAG, "loadPhoto " + e);
            return null;
        }
    }

    /** The text of the QR code in a camera frame (NV21, its luminance first), or null. */
    static String decodeYuv(byte[] data, int width, int height) {
        // Only the luminance plane is read: the crop spans the whole width by height frame and is
        // not mirrored.
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    /** The text of the QR code in a picture, or null. */
    static String decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel; a 1000x750 photo needs 750,000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private static String decode(LuminanceSource source) {
        try {
            // HybridBinarizer turns luminance into black and white using local thresholds, and
            // QRCodeReader then looks for a single QR code.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        }
    }
}
