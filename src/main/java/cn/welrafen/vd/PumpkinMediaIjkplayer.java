/*
 * Adapts an IjkMediaPlayer to the PumpkinMediaInterface contract and relays its events to
 * whichever video view is current. The player reports events to this object, which implements
 * every listener itself. Each callback posts a static notify method to the manager's main-thread
 * handler, and that method forwards the event to PumpkinVideoViewManager.getCurrentJzvd(), or
 * drops it when no view is current. prepare builds a fresh player, checks h264 hardware decoding
 * support, then sets options and listeners and starts async preparation. Playback starts by itself
 * once the player is prepared. setDataSource must come before prepare, and the control and query
 * methods need the player that prepare creates.
 */
package cn.welrafen.vd;

import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Surface;

import cn.welrafen.utils.VideoSupportUtil;

import com.belrafen.vcinemalibrary.utils.Log;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class PumpkinMediaIjkplayer extends PumpkinMediaInterface
        implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    private static final String logTag = "HorizontalActivity - " + PumpkinMediaIjkplayer.class.getSimpleName();
    /**
     * Set by either setDataSource overload. prepare reads it before creating the player, and
     * onPrepared reads it to decide whether to report preparation.
     */
    private String dataSource;
    /**
     * Created anew on each prepare call. Every control and query method dereferences it, so they
     * need prepare to have run first.
     */
    private IjkMediaPlayer player;
    /**
     * Created on the first prepare and reused by every later one.
     */
    private VideoSupportUtil supportUtil;

    /**
     * The notify methods run on the main thread, posted there by the listener callbacks below.
     * Each one looks up the current view again and does nothing when there is none.
     */
    static final void notifySeekComplete() {
        if (PumpkinVideoViewManager.getCurrentJzvd() != null) {
            PumpkinVideoViewManager.getCurrentJzvd().onSeekComplete();
        }
    }

    static final void notifyBufferProgress(int percent) {
        if (PumpkinVideoViewManager.getCurrentJzvd() != null) {
            PumpkinVideoViewManager.getCurrentJzvd().setBufferProgress(percent);
        }
    }

    static final void notifyInfo(int info, int extra) {
        if (PumpkinVideoViewManager.getCurrentJzvd() == null) {
            return;
        }

        // Rendering of the first video frame is delivered to the view as its prepared event. Every
        // other info code passes through unchanged with its extra.
        if (info == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            PumpkinVideoViewManager.getCurrentJzvd().onPrepared();
        } else {
            PumpkinVideoViewManager.getCurrentJzvd().onInfo(info, extra);
        }
    }

    static final void notifyAutoCompletion() {
        if (PumpkinVideoViewManager.getCurrentJzvd() != null) {
            PumpkinVideoViewManager.getCurrentJzvd().onAutoCompletion();
        }
    }

    static final void notifyError(int what, int extra) {
        if (PumpkinVideoViewManager.getCurrentJzvd() != null) {
            PumpkinVideoViewManager.getCurrentJzvd().onError(what, extra);
        }
    }

    static final void notifyVideoSizeChanged() {
        if (PumpkinVideoViewManager.getCurrentJzvd() != null) {
            PumpkinVideoViewManager.getCurrentJzvd().onVideoSizeChanged();
        }
    }

    static final void notifyPrepared() {
        if (PumpkinVideoViewManager.getCurrentJzvd() != null) {
            PumpkinVideoViewManager.getCurrentJzvd().onPrepared();
        }
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // Each player callback only posts the matching notify method to the manager's main-thread
        // handler, so the view is always updated on that handler's thread.
        PumpkinMediaManager.instance().mainThreadHandler.post(() -> notifyBufferProgress(percent));
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        PumpkinMediaManager.instance().mainThreadHandler.post(() -> notifyAutoCompletion());
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        PumpkinMediaManager.instance().mainThreadHandler.post(() -> notifyError(what, extra));
        // Returning true marks the error as handled, so under the IMediaPlayer listener contract
        // the player does not follow it with a completion callback.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        PumpkinMediaManager.instance().mainThreadHandler.post(() -> notifyInfo(what, extra));
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Playback starts as soon as preparation ends, without waiting for start(). Only sources
        // whose lowercased URL contains "mp3" report prepared here, e.g. "song.MP3" matches and
        // "movie.m3u8" does not. Other sources reach the view's onPrepared through the
        // rendering-start info event.
        player.start();
        if (this.getDataSource().toLowerCase().contains("mp3")) {
            PumpkinMediaManager.instance().mainThreadHandler.post(() -> notifyPrepared());
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        PumpkinMediaManager.instance().mainThreadHandler.post(() -> notifySeekComplete());
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {


    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        // The size is read from the player rather than from the callback arguments, and stored on
        // the manager singleton before the view is told. The view can therefore read the new
        // values, and the manager resets both to 0 on each prepare.
        PumpkinMediaManager.instance().currentVideoWidth = iMediaPlayer.getVideoWidth();
        PumpkinMediaManager.instance().currentVideoHeight = iMediaPlayer.getVideoHeight();
        PumpkinMediaManager.instance().mainThreadHandler.post(() -> notifyVideoSizeChanged());
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void prepare(final OnPrepareListener listener) {
        // An empty source reports failure and returns without preparing.
        if (TextUtils.isEmpty(dataSource)) {
            listener.prepareFail(1);
            return;
        }

        if (supportUtil == null) {
            supportUtil = new VideoSupportUtil();
        }

        // A new player is created on every call. The h264 check below configures and prepares this
        // player inside its result callback.
        player = new IjkMediaPlayer();

        supportUtil.isSupportCodec("h264", new VideoSupportUtil.OnFindResultListener() {
            @Override
            public void onResult(boolean isSupport) {
                // Hardware MediaCodec decoding, including resolution changes, is turned on only
                // when h264 support is found. Otherwise the player keeps its default decoding.
                if (isSupport) {
                    //有硬解
                    Log.d(logTag, "支持 h264 类型的硬解码");
                    player.setOption(4, "mediacodec", 1L);
                    player.setOption(4, "mediacodec-handle-resolution-change", 1L);
                } else {
                    Log.d(logTag, "不支持 h264 类型的硬解码");
                }
                // These seek and probing options are set in both cases. The 10240-byte probe size
                // limits how much input is read to detect the stream format.
                player.setOption(4, "enable-accurate-seek", 1L);
                player.setOption(1, "probesize", 10240L);
                player.setOption(1, "fflags", "fastseek");
                // Listeners are attached before the source is set and preparation begins, so every
                // event from preparation reaches this object.
                player.setOnPreparedListener(PumpkinMediaIjkplayer.this);
                player.setOnVideoSizeChangedListener(PumpkinMediaIjkplayer.this);
                player.setOnCompletionListener(PumpkinMediaIjkplayer.this);
                player.setOnErrorListener(PumpkinMediaIjkplayer.this);
                player.setOnInfoListener(PumpkinMediaIjkplayer.this);
                player.setOnBufferingUpdateListener(PumpkinMediaIjkplayer.this);
                player.setOnSeekCompleteListener(PumpkinMediaIjkplayer.this);
                player.setOnTimedTextListener(PumpkinMediaIjkplayer.this);
                try {
                    player.setDataSource(dataSource);
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setScreenOnWhilePlaying(true);
                    // prepareAsync returns at once, so prepareComplete fires before the player is
                    // actually prepared; the real prepared state arrives later in onPrepared. Only
                    // an IOException reaches prepareFail.
                    player.prepareAsync();
                    listener.prepareComplete();
                } catch (IOException e) {
                    listener.prepareFail(1);
                }
            }
        });
    }

    @Override
    public void release() {
        // Before any prepare, player is still null and this does nothing.
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void seekTo(long timeMs) {
        // Targets under one second are raised to 1000 ms. For example, seekTo(0) and seekTo(500)
        // both become seekTo(1000), negative values are raised the same way, and 1500 passes
        // through unchanged.
        if (timeMs < 1000) {
            Log.d(logTag, "IJK SEEK TIME = " + timeMs);
            //ijk 最少 seek 到 1s 的位置
            timeMs = 1000;
        }

        player.seekTo(timeMs);
    }

    @Override
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        this.dataSource = url;

    }

    @Override
    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() {
        player.start();
    }

}
