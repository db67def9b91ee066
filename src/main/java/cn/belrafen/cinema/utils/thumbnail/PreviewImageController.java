package cn.belrafen.cinema.utils.thumbnail;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belrafen.vcinemalibrary.singleton.PumpkinManager;
import com.bumptech.glide.request.FutureTarget;

/**
 * The seek previews of the movie being played. Its media_thumbnail is one picture of frames in
 * rows of COLUMNS, one frame every INTERVAL_MS of the movie, each frame 16:9. startPreviewImage
 * fetches it once per movie; loadPreview shows the frame of a position while the user drags.
 */
public class PreviewImageController {

    /** Frames in a row of the picture. */
    public static final int COLUMNS = 10;
    /** Movie time between two frames, in milliseconds. */
    public static final long INTERVAL_MS = 10000;

    private static final PreviewImageController instance = new PreviewImageController();

    private Bitmap sheet;
    private FutureTarget<Bitmap> download;

    public static PreviewImageController getInstance() {
        return instance;
    }

    /** Fetches the picture at url on a thread of its own, then tells callBack whether it came. */
    public void startPreviewImage(final String url, final PreviewCallBack callBack) {
        // Any earlier fetch is cancelled and its picture dropped first, so loadPreview shows
        // nothing of the previous movie.
        cancelDownloadPreviewImage();
        // An empty url is answered with false at once, on the caller's thread, with no fetch
        // started.
        if (TextUtils.isEmpty(url)) {
            callBack.processPreview(false);
            return;
        }
        final FutureTarget<Bitmap> target = GlideApp.with(PumpkinManager.mContext).asBitmap().load(url).submit();
        // download marks the one fetch whose result may still be kept; the worker thread checks it
        // under the same lock.
        synchronized (this) {
            download = target;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Blocks this worker thread until the picture comes. A failed or cancelled
                    // fetch throws, and that leaves bitmap null.
                    bitmap = target.get();
                } catch (Exception e) {
                    bitmap = null;
                }
                synchronized (PreviewImageController.this) {
                    // A newer start or a cancel replaced or cleared download meanwhile. This
                    // result is then dropped and callBack is never told.
                    if (download != target) {
                        return;
                    }
                    sheet = bitmap;
                    download = null;
                }
                // Called on this worker thread, not the main thread, and outside the lock.
                callBack.processPreview(bitmap != null);
            }
        }).start();
    }

    /** Stops a fetch still running and forgets the picture. */
    public synchronized void cancelDownloadPreviewImage() {
        if (download != null) {
            download.cancel(true);
            download = null;
        }
        sheet = null;
    }

    /** Shows in view the frame for the movie at position + offset milliseconds. */
    public void loadPreview(ImageView view, long position, int offset) {
        Bitmap frames;
        synchronized (this) {
            // Read under the lock because the worker thread writes sheet.
            frames = sheet;
        }
        if (frames == null) {
            return;
        }
        int frameWidth = frames.getWidth() / COLUMNS;
        // Frames are 16:9. For example, a picture 1600 wide gives frames of 160 by 90.
        int frameHeight = frameWidth * 9 / 16;
        // There is always at least one row, even for a picture shorter than one frame.
        int rows = Math.max(1, frames.getHeight() / Math.max(1, frameHeight));
        // For example, position + offset = 125000 gives frame 12, which is row 1, column 2.
        // Negative times clamp to frame 0, and times past the end clamp to the last frame.
        int index = (int) Math.min((long) COLUMNS * rows - 1, Math.max(0, (position + offset) / INTERVAL_MS));
        view.setImageBitmap(Bitmap.createBitmap(frames, index % COLUMNS * frameWidth, index / COLUMNS * frameHeight, frameWidth, frameHeight));
    }
}
