/*
 * Wraps one MediaPlayer per prepare. setDataSource only stores the url and headers; prepare builds
 * a fresh player with this object as its every listener and starts asynchronous preparation; the
 * playback methods then act on that player. Each MediaPlayer event is posted through
 * PumpkinMediaManager's main-thread handler to PumpkinMediaIjkplayer's static notify methods.
 * Calls must come in the order setDataSource, prepare, then the rest, since only prepare creates
 * mediaPlayer.
 */
package cn.welrafen.vd;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;

import com.belrafen.vcinemalibrary.singleton.PumpkinManager;
import com.belrafen.vcinemalibrary.utils.Log;

import java.util.Map;

/**
 * The back end on Android's MediaPlayer. Like the IJK one it builds a player on every prepare,
 * starts it once prepared and reports readiness when the first frame renders (or at once for an
 * mp3); its callbacks reach the current view on the main thread.
 */
public class PumpkinMediaSystem extends PumpkinMediaInterface implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private static final String logTag = "HorizontalActivity - " + PumpkinMediaSystem.class.getSimpleName();
    /**
     * Stored by setDataSource and read by prepare and onPrepared; a null or empty value makes
     * prepare fail with type 1.
     */
    private String dataSource;
    private Map<String, String> headers;
    /**
     * Null until the first prepare, and each prepare replaces it with a new player. Before that,
     * getCurrentPosition and getDuration return 0, while the other playback calls need it set.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void prepare(OnPrepareListener listener) {
        // An empty or null url fails before any player is built, so the previous mediaPlayer stays
        // in place.
        if (TextUtils.isEmpty(dataSource)) {
            listener.prepareFail(1);
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        // The listeners are attached before prepareAsync, so onPrepared and onError are in place
        // by the time the player can fire them.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setDataSource(PumpkinManager.mContext, Uri.parse(dataSource), headers);
            mediaPlayer.prepareAsync();
            // prepareComplete means preparation has begun, not finished; playback itself starts
            // later, in onPrepared.
            listener.prepareComplete();
        } catch (Exception e) {
            Log.d(logTag, "setDataSource " + e);
            // If setDataSource or prepareAsync throws (for example, an unparsable uri), it is
            // reported as the same type 1 as an empty url.
            listener.prepareFail(1);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void seekTo(long time) {
        // MediaPlayer takes the position as an int of milliseconds, so the long is narrowed.
        mediaPlayer.seekTo((int) time);
    }

    @Override
    public void setDataSource(String dataSource) {
        setDataSource(dataSource, null);
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        // Only stored here; nothing reaches MediaPlayer until the next prepare, so a new url needs
        // a new prepare.
        this.dataSource = url;
        this.headers = headers;
    }

    @Override
    public void setSpeed(float speed) {
        PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
        playbackParams.setSpeed(speed);
        mediaPlayer.setPlaybackParams(playbackParams);
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts as soon as preparation ends, with no separate start call from the view.
        mp.start();
        // An audio source draws no frame, so it is ready as soon as it starts.
        if (dataSource.toLowerCase().contains("mp3")) {
            PumpkinMediaManager.instance().mainThreadHandler.post(() -> PumpkinMediaIjkplayer.notifyPrepared());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        PumpkinMediaManager.instance().mainThreadHandler.post(() -> PumpkinMediaIjkplayer.notifyAutoCompletion());
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        PumpkinMediaManager.instance().mainThreadHandler.post(() -> PumpkinMediaIjkplayer.notifyBufferProgress(percent));
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        PumpkinMediaManager.instance().mainThreadHandler.post(() -> PumpkinMediaIjkplayer.notifySeekComplete());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        PumpkinMediaManager.instance().mainThreadHandler.post(() -> PumpkinMediaIjkplayer.notifyError(what, extra));
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        PumpkinMediaManager.instance().mainThreadHandler.post(() -> PumpkinMediaIjkplayer.notifyInfo(what, extra));
        // Returning false leaves the info unhandled at the MediaPlayer level; the what and extra
        // codes are still posted to notifyInfo.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Width and height are stored before posting, so notifyVideoSizeChanged already sees the
        // new size when it runs on the main thread.
        PumpkinMediaManager.instance().currentVideoWidth = width;
        PumpkinMediaManager.instance().currentVideoHeight = height;
        PumpkinMediaManager.instance().mainThreadHandler.post(() -> PumpkinMediaIjkplayer.notifyVideoSizeChanged());
    }
}
