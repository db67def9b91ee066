/*
 * Tests playback rules through a PumpkinSmallVideoView in a bare Activity, in list-window mode,
 * with Robolectric's ShadowMediaPlayer supplying the media. Every source plays for ten minutes,
 * and on request the first player made fails at 40 seconds. play sets up the source, starts it,
 * gives the texture view a surface and runs the main looper until the view reports playing. The
 * tests cover which back end gets the URL, a user's pause versus the screen going away, retrying
 * after an error, and where a saved position near the end restarts. tearDown clears the shared
 * player state after each test.
 */
package cn.welrafen.vd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import cn.belrafen.cinema.pumpkinplayer.service.pcdn.PumpkinPcdnManager;
import cn.welrafen.service.IPlayerRecorder;
import cn.welrafen.view.PumpkinSmallVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The player's rules, through the list player the find and renew screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseVideoViewTest {

    private static final String URL = "http://127.0.0.1:8765/trailer/77.mp4";

    private PumpkinSmallVideoView videoView;
    /**
     * Players made so far; the provider below fails the first one at 40 s when asked to.
     */
    private final AtomicInteger players = new AtomicInteger();
    /**
     * Set only by the error test; the provider reads it each time a player asks for its media
     * info.
     */
    private boolean failFirstPlayerAt40s;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        PlayerTestSupport.setUpPlayer(context);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            ShadowMediaPlayer.MediaInfo info = PlayerTestSupport.tenMinuteVideo();
            // The create listener counts players, so 1 means the first one. The retry's second
            // player plays without the error.
            if (failFirstPlayerAt40s && players.get() == 1) {
                // The error fires 40000 ms into playback, with MEDIA_ERROR_IO as its extra.
                info.scheduleErrorAtOffset(40_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
            return info;
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.incrementAndGet());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        videoView = new PumpkinSmallVideoView(activity);
        activity.setContentView(videoView);
        videoView.addPcdnHandler(PumpkinPcdnManager.getInstance());
    }

    @After
    public void tearDown() {
        PlayerTestSupport.releasePlayer(videoView);
    }

    @Test
    public void theIjkBackEndPlaysTheUrlTheManagerHandsIt() throws Exception {
        // The static media interface is swapped before play so the manager uses this back end.
        BaseVideoView.setMediaInterface(new PumpkinMediaIjkplayer());

        play(new PumpkinDataSource(URL, "Trailer"));

        // Only the prefix is checked, so anything appended after the URL still passes.
        assertTrue(PumpkinMediaManager.instance().pumpkinMediaInterface.getDataSource().startsWith(URL));
        assertTrue(PumpkinMediaManager.instance().isPlaying());
    }

    @Test
    public void aPauseByTheUserOutlastsTheScreenGoingAwayButPlaybackResumes() throws Exception {
        play(new PumpkinDataSource(URL, "Trailer"));

        // A pause from the screen going away stops playback, and onResume must restart it because
        // the user did not pause.
        videoView.onPause();
        assertEquals(BaseVideoView.CURRENT_STATE_PAUSE, videoView.currentState);
        assertFalse(PumpkinMediaManager.instance().isPlaying());
        videoView.onResume();
        assertEquals(BaseVideoView.CURRENT_STATE_PLAYING, videoView.currentState);
        assertTrue(PumpkinMediaManager.instance().isPlaying());

        // Clicking start while playing is the user's pause; after it, a screen pause and resume
        // must leave playback paused.
        videoView.startButton.performClick();
        assertEquals(BaseVideoView.CURRENT_STATE_PAUSE, videoView.currentState);
        videoView.onPause();
        videoView.onResume();
        assertEquals(BaseVideoView.CURRENT_STATE_PAUSE, videoView.currentState);
        assertFalse(PumpkinMediaManager.instance().isPlaying());
    }

    @Test
    public void aRetryAfterAnErrorGoesOnFromWhereItFailed() throws Exception {
        failFirstPlayerAt40s = true;
        play(new PumpkinDataSource(URL, "Trailer"));

        // Advances the main looper 45 simulated seconds, past the error scheduled at 40.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(BaseVideoView.CURRENT_STATE_ERROR, videoView.currentState);

        // Clicking start in the error state retries; the new player needs its own surface before
        // it can play.
        videoView.startButton.performClick();
        PlayerTestSupport.surfaceAvailable();
        PlayerTestSupport.waitForState(videoView, BaseVideoView.CURRENT_STATE_PLAYING);
        // The retry must go on from the failure point, 40000 ms, not from zero.
        assertPlayingFrom(40_000);
    }

    @Test
    public void aSavedPositionNearTheEndStartsTenSecondsBeforeIt() throws Exception {
        videoView.setSupportPlayerRecord(true);
        videoView.addPlayRecorder(new IPlayerRecorder() {
            @Override
            public void saveProgress(long position, long duration) {
            }

            @Override
            public long getSavedProgress(int movieId, boolean cinemayProgress) {
                // Only movie 77 has a saved position: 595000 ms, five seconds before the 600000 ms
                // end.
                return movieId == 77 ? 595_000 : 0;
            }

            @Override
            public void clearSavedProgress(int movieId) {
            }
        });
        PumpkinDataSource source = new PumpkinDataSource(URL, "Trailer");
        // idFlag carries the 77 the recorder answers for.
        source.idFlag = 77;

        play(source);

        // 595000 lies within ten seconds of the end, so play starts at 600000 - 10000 = 590000.
        assertPlayingFrom(590_000);
    }

    /**
     * The controls' slide-in animation runs the clock on by its 300 ms once playing starts.
     */
    private void assertPlayingFrom(long position) {
        long now = videoView.getCurrentPositionWhenPlaying();
        // The window runs from position up to, but not including, position + 1000, which leaves
        // room for the animation's run-on.
        assertTrue("at " + now, now >= position && now < position + 1000);
    }

    private void play(PumpkinDataSource source) throws InterruptedException {
        videoView.setUp(source, BaseVideoView.SCREEN_WINDOW_LIST);
        videoView.playVideo();
        // surfaceAvailable uses the static textureView, so it has to come after playVideo.
        PlayerTestSupport.surfaceAvailable();
        PlayerTestSupport.waitForState(videoView, BaseVideoView.CURRENT_STATE_PLAYING);
    }
}
