package cn.welrafen.vd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.welrafen.utils.PumpkinStaticManager;

import com.belrafen.vcinemalibrary.singleton.PumpkinManager;
import com.belrafen.vcinemalibrary.utils.SPUtils;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * The player tests' surroundings: the settings, a Wi-Fi network, playable media and the shared
 * player's static state.
 */
public final class PlayerTestSupport {

    private PlayerTestSupport() {
    }

    /**
     * Settings and Wi-Fi for the app; every source plays ten minutes unless the test answers
     * otherwise through ShadowMediaPlayer.setMediaInfoProvider.
     */
    public static void setUpPlayer(Context context) {
        SPUtils.init(context);
        PumpkinManager.mContext = context;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is the active one unless a test replaces it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> tenMinuteVideo());
    }

    /**
     * A ten-minute video whose first frame renders as it starts playing.
     */
    public static ShadowMediaPlayer.MediaInfo tenMinuteVideo() {
        // Duration 600 000 ms, with no preparation delay.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600_000, 0);
        // Rendering start comes 1 ms into playback, so it arrives as soon as play begins.
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        return info;
    }

    /**
     * The system hands the texture view startVideo made its surface.
     */
    public static void surfaceAvailable() {
        // textureView is null before playing starts and after releasePlayer; calling this then
        // throws.
        PumpkinMediaManager.textureView.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
    }

    /**
     * Runs the main looper, a millisecond of play at a time, until the view reaches the state;
     * the url signing and the media thread answer from other threads.
     */
    public static void waitForState(BaseVideoView view, int state) throws InterruptedException {
        // A 5 s wall-clock bound. Each round moves the fake clock only 1 ms, keeping the position
        // near where play began, and sleeps 10 ms so the other threads can post their results.
        long end = System.currentTimeMillis() + 5000;
        while (view.currentState != state && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(10);
        }
        assertEquals(state, view.currentState);
        // Runs whatever is already posted without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stops the view's timer and clears the shared player, the floors and the switches.
     */
    public static void releasePlayer(BaseVideoView view) {
        // All of this is static and outlives the test. Each reset here would otherwise leak into
        // the next test.
        view.cancelProgressTimer();
        PumpkinVideoViewManager.setFirstFloor(null);
        PumpkinVideoViewManager.setSecondFloor(null);
        PumpkinMediaManager.instance().mMediaHandlerThread.quit();
        PumpkinMediaManager.instance().release();
        PumpkinMediaManager.textureView = null;
        PumpkinMediaManager.savedSurfaceTexture = null;
        PumpkinStaticManager.isShowMobileTip = false;
        BaseVideoView.ON_PLAY_PAUSE_TMP_STATE = 0;
    }
}
