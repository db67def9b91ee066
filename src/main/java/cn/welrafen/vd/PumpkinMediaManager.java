/*
 * Owns the single active playback back end and drives it from a background handler thread.
 * instance() lazily creates a singleton with the exo back end. Prepare and release work runs as
 * messages on MediaHandler, while results and errors are posted to the main-thread handler.
 * Preparation resolves the current URL through an optional PcdnHandler, sets it with the stored
 * headers on the back end, and prepares it. After that, a Surface built from the saved
 * SurfaceTexture is attached. As the TextureView listener, the manager keeps the first texture,
 * which starts preparation, and reattaches it to later views. The texture, view, bitmap and
 * surface are static and shared by all instances.
 */
package cn.welrafen.vd;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import cn.welrafen.service.IVideoInfoManager;
import cn.welrafen.service.PcdnHandler;

import com.onething.xylive.XYLiveSDK;
import com.belrafen.vcinemalibrary.utils.Log;

import java.util.Map;

public class PumpkinMediaManager implements TextureView.SurfaceTextureListener {

    public static final String TAG = "HorizontalActivity - " + PumpkinMediaManager.class.getSimpleName();

    /**
     * Names accepted by the constructor. A null, empty or unknown name selects the exo back end.
     */
    public static final String PLAYER_IJK = "PLAYER_IJK";
    public static final String PLAYER_EXO = "PLAYER_EXO";
    public static final String PLAYER_SYSTEM = "PLAYER_SYSTEM";
    /**
     * Message codes for MediaHandler. Prepare and release always run on mMediaHandlerThread in the
     * order they were queued.
     */
    public static final int HANDLER_PREPARE = 0;
    public static final int HANDLER_RELEASE = 2;

    public MediaHandler mMediaHandler;
    public HandlerThread mMediaHandlerThread;
    public Handler mainThreadHandler;
    public int positionInList = -1;
    /**
     * Set by the ijk back end when the video size changes, and reset to 0 at the start of each
     * prepare.
     */
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;
    public PumpkinMediaInterface pumpkinMediaInterface;
    /**
     * Static, so the surface state survives release of a manager and is shared by all of them.
     * savedSurfaceTexture holds the texture that started preparation, and every later Surface is
     * built from it.
     */
    public static SurfaceTexture savedSurfaceTexture;
    public static PumpkinTextureView textureView;
    public static Bitmap textureBitmap;
    public static Surface surface;
    public static PumpkinMediaManager pumpkinMediaManager;
    private PumpkinDataSource pumpkinDataSource;
    private Map<String, String> headers;

    public PumpkinMediaManager() {
        this(PLAYER_EXO);
    }

    public PumpkinMediaManager(String playerName) {
        if (pumpkinMediaInterface == null) {
            switch (TextUtils.isEmpty(playerName) ? PLAYER_EXO : playerName) {
                case PLAYER_IJK:
                    pumpkinMediaInterface = new PumpkinMediaIjkplayer();
                    break;
                case PLAYER_EXO:
                    pumpkinMediaInterface = new PumpkinExoPlayer();
                    break;
                case PLAYER_SYSTEM:
                    pumpkinMediaInterface = new PumpkinMediaSystem();
                    break;
                default:
                    pumpkinMediaInterface = new PumpkinExoPlayer();

            }
        }
        // Each manager starts its own handler thread for prepare and release work. The no-argument
        // Handler binds to the constructing thread's Looper, so the manager must be created on the
        // main thread for mainThreadHandler to post there.
        mMediaHandlerThread = new HandlerThread(TAG);
        mMediaHandlerThread.start();
        mMediaHandler = new MediaHandler(mMediaHandlerThread.getLooper());
        mainThreadHandler = new Handler();
    }

    /**
     * Lazily creates the singleton with the default exo back end. release clears it, so the next
     * call builds a fresh manager and thread.
     */
    public static PumpkinMediaManager instance() {
        if (pumpkinMediaManager == null) {
            pumpkinMediaManager = new PumpkinMediaManager();
        }
        return pumpkinMediaManager;
    }


    /**
     * pcdn 处理类
     */
    private PcdnHandler pcdnHandler;
    public void addPcdnHandler(PcdnHandler pcdnHandler){
        this.pcdnHandler = pcdnHandler;
    }
    /**
     * 用于接收数据上报相关信息
     */
    private IVideoInfoManager videoInfoManager;
    public void addVideoInfoManager(IVideoInfoManager videoInfoManager){
        this.videoInfoManager = videoInfoManager;
    }
    public IVideoInfoManager getVideoInfoManager(){
        return videoInfoManager;
    }

    /**
     * Queries and controls go through instance() to the singleton's back end, not to this object's
     * own field.
     */
    public long getCurrentPosition() {
        return instance().pumpkinMediaInterface.getCurrentPosition();
    }

    public Object getCurrentUrl() {
        return pumpkinDataSource != null ? pumpkinDataSource.getCurrentUrl() : null;
    }

    public long getDuration() {
        return instance().pumpkinMediaInterface.getDuration();
    }

    public PumpkinDataSource getPumpkinDataSource() {
        return pumpkinDataSource;
    }

    public boolean isPlaying() {
        return instance().pumpkinMediaInterface.isPlaying();
    }

    public class MediaHandler extends Handler {

        private MediaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case HANDLER_PREPARE:
                    Log.d(TAG, "prepare - handler");

                    // The size fields are cleared before the new source is resolved.
                    currentVideoWidth = 0;
                    currentVideoHeight = 0;

                    // Nothing happens when no data source is set or its URL is empty.
                    if (pumpkinDataSource != null && !TextUtils.isEmpty(pumpkinDataSource.getCurrentUrl().toString())) {
                        String real_path = pumpkinDataSource.getCurrentUrl().toString();
                        if (pcdnHandler != null) {
                            // The pcdn handler answers through onHandleListener, with success and
                            // the URL to play, or with fail and a message.
                            pcdnHandler.handle(real_path, onHandleListener);
                        }else{
                            // Without a pcdn handler the original url is set and prepared directly.
                            onHandleListener.success(real_path);
                        }
                    }
                    break;

                case HANDLER_RELEASE:
                    // Runs on the handler thread, after any message queued before it.
                    pumpkinMediaInterface.release();
                    break;
            }
        }

    }

    /**
     * Sets the resolved URL with the stored headers on the back end and prepares it. A pcdn
     * failure or a prepare failure becomes onError(6, -1) on the current view through
     * notifyPlayError.
     */
    private PcdnHandler.OnHandleListener onHandleListener = new PcdnHandler.OnHandleListener() {

        @Override
        public void success(String realUrl) {
            Log.d(TAG, "setDataSource " + realUrl);
            instance().pumpkinMediaInterface.setDataSource(realUrl, headers);
            pumpkinMediaInterface.prepare(new OnPrepareListener() {
                @Override
                public void prepareComplete() {
                    // The Surface is attached on the main thread once the back end reports prepare
                    // complete. With the ijk back end this happens right after prepareAsync is
                    // issued.
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (savedSurfaceTexture != null) {
                                // The previous Surface is released before a new one wraps the same
                                // saved texture. The current URL is then reported to the video
                                // info manager if one is set. With no saved texture, no Surface is
                                // attached.
                                if (surface != null) surface.release();
                                surface = new Surface(savedSurfaceTexture);
                                pumpkinMediaInterface.setSurface(surface);
                                if (videoInfoManager != null) if(getCurrentUrl() != null) videoInfoManager.setListenerUrl(getCurrentUrl().toString());
                            }
                        }
                    });
                }

                @Override
                public void prepareFail(int type) {
                    Log.d(TAG, "prepare - prepareFail " + type);
                    notifyPlayError();
                }
            });
        }

        @Override
        public void fail(String errorMsg) {
            Log.d(TAG, "setDataSource " + errorMsg);
            notifyPlayError();
        }
    };

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {

        // Textures are ignored while no video view is current.
        if (PumpkinVideoViewManager.getCurrentJzvd() == null) return;

        Log.i(TAG, "onSurfaceTextureAvailable [" + PumpkinVideoViewManager.getCurrentJzvd().hashCode() + "] ");

        // The first texture is kept and starts preparation. A later texture is replaced by the
        // saved one on the static textureView, which must be set by then, so playback keeps
        // drawing into the same texture.
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            prepare();
        } else {

            if (savedSurfaceTexture != textureView.getSurfaceTexture()) {
                textureView.setSurfaceTexture(savedSurfaceTexture);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false while a texture is saved tells TextureView not to release it, so it
        // stays usable for the next view. With nothing saved, TextureView releases it.
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Each new frame is copied into the shared textureBitmap.
        if (textureView != null) {
            textureView.getBitmap(textureBitmap);
        }
    }

    public void pause() {
        instance().pumpkinMediaInterface.pause();
    }

    public void prepare() {
        Log.d(TAG, "--- prepare ---");
        // releaseMediaPlayer clears the queue and queues a release first, so the old player is
        // released on the handler thread before the new prepare runs.
        releaseMediaPlayer();
        mMediaHandler.sendEmptyMessage(HANDLER_PREPARE);
    }

    public void release() {
        releaseMediaPlayer();
        // The thread is captured locally and quit from a runnable queued behind the release
        // message, so the back end is released before the looper stops.
        final HandlerThread thread = mMediaHandlerThread;
        mMediaHandler.post(new Runnable() {
            @Override
            public void run() {
                thread.quit();
            }
        });
        pumpkinDataSource = null;
        // Clearing the static singleton makes the next instance() build a new manager and thread.
        pumpkinMediaManager = null;
    }

    public void releaseMediaPlayer() {
        // Stops the XYLive stream for the back end's current source, if there is one, before the
        // queue is cleared.
        if(instance().pumpkinMediaInterface.getDataSource()!=null){
            XYLiveSDK.playStreamStop(instance().pumpkinMediaInterface.getDataSource());
        }
        // Drops every pending message and runnable, including a prepare that has not yet been
        // handled.
        mMediaHandler.removeCallbacksAndMessages(null);
        Message msg = new Message();
        msg.what = HANDLER_RELEASE;
        mMediaHandler.sendMessage(msg);
    }

    public void seekTo(long time) {
        instance().pumpkinMediaInterface.seekTo(time);
    }

    public void setDataSource(PumpkinDataSource pumpkinDataSource) {
        Log.d(TAG, "setDataSource ");
        this.pumpkinDataSource = pumpkinDataSource;
    }

    /**
     * Headers stored here or through setHeaders are passed to the back end when the URL is
     * resolved.
     */
    public void setDataSource(PumpkinDataSource pumpkinDataSource, Map<String, String> headers) {
        Log.d(TAG, "setDataSource ");
        this.pumpkinDataSource = pumpkinDataSource;
        this.headers = headers;
    }

    private void notifyPlayError() {
        // Errors are posted to the main thread and dropped when no view is current.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PumpkinVideoViewManager.getCurrentJzvd() != null) {
                    PumpkinVideoViewManager.getCurrentJzvd().onError(6, -1);
                }
            }
        });
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setSpeed(float speed) {
        instance().pumpkinMediaInterface.setSpeed(speed);
    }

    public void start() {
        instance().pumpkinMediaInterface.start();
    }
}
