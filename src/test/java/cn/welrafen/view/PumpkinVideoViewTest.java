/*
 * Drives a full-screen PumpkinVideoView inside a Robolectric activity through playback, progress
 * reports, a switch between two chip rates and episode changes. It checks the view's state, its
 * listeners' calls and the text its controls show. setUp gives each test a fresh player and view,
 * and tearDown releases the player. The first test moves the paused main looper's clock to stand
 * for time played, then waits in real time for the progress timer. The second test removes the
 * active network to check which episodes may still play.
 */
package cn.welrafen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belrafen.cinema.pumpkinplayer.service.pcdn.PumpkinPcdnManager;
import cn.jzvd.R;
import cn.welrafen.entity.PumpkinSeries;
import cn.welrafen.vd.BaseVideoView;
import cn.welrafen.vd.PlayerTestSupport;
import cn.welrafen.vd.PumpkinDataSource;
import cn.welrafen.vd.PumpkinMediaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PumpkinVideoViewTest {

    private static final String SD_URL = "http://127.0.0.1:8765/movie/1001_sd.mp4";
    private static final String HD_URL = "http://127.0.0.1:8765/movie/1001_hd.mp4";

    private Activity activity;
    private PumpkinVideoView videoView;

    @Before
    public void setUp() {
        PlayerTestSupport.setUpPlayer(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        videoView = new PumpkinVideoView(activity);
        // Making the view the activity's content attaches it to a window, where the clicks, popups
        // and findViewById lookups below act on it.
        activity.setContentView(videoView);
        videoView.addPcdnHandler(PumpkinPcdnManager.getInstance());
    }

    @After
    public void tearDown() {
        // Releasing the player after each test keeps the shared media manager from carrying one
        // test's data source into the next.
        PlayerTestSupport.releasePlayer(videoView);
    }

    @Test
    public void playsAChipRateReportsProgressAndKeepsThePositionOnASwitch() throws Exception {
        PumpkinDataSource source = new PumpkinDataSource();
        // A LinkedHashMap keeps insertion order, so the SD url is chip rate 0, which plays first,
        // and the HD url is rate 1, the row picked below.
        LinkedHashMap<String, String> urls = new LinkedHashMap<>();
        urls.put("标清_300M", SD_URL);
        urls.put("高清_800M", HD_URL);
        source.setUrlMap(urls);
        source.title = "The Movie";
        source.idFlag = 1001;
        // 600 s is why the total reads 10:00, and why 30 s of play puts the progress bar at 5 (30
        // of 600 is 5 in a hundred).
        source.movieDuration = 600;
        final List<String> events = new ArrayList<>();
        // One-element arrays let the listeners below hand values back to the test, since inner
        // classes and lambdas capture only effectively final locals.
        final long[] lastProgress = new long[1];
        final long[] positionAtSwitch = new long[1];
        videoView.setOnChipRateChangeListener(new PumpkinVideoView.OnChipRateChangeListener() {
            @Override
            public void chipRateStart(int oldChipRate, String newChipRateIntHeight) {
                events.add("start " + oldChipRate + " " + newChipRateIntHeight);
                // The position taken as the switch starts is the lower bound the resumed position
                // is checked against.
                positionAtSwitch[0] = videoView.getCurrentPositionWhenPlaying();
            }

            @Override
            public void onChipRateComplete(String newChipRateIntHeight) {
                events.add("complete " + newChipRateIntHeight);
            }
        });
        videoView.setOnProgressChangeListener((keepStatus, position, duration) -> lastProgress[0] = position);
        videoView.setSupportChipRateMode(true);

        videoView.setUp(source, BaseVideoView.SCREEN_WINDOW_FULLSCREEN);
        videoView.playVideo();
        // Without a surface the view cannot get past preparing.
        assertEquals(BaseVideoView.CURRENT_STATE_PREPARING, videoView.currentState);
        // The system hands the texture view its surface.
        PlayerTestSupport.surfaceAvailable();
        PlayerTestSupport.waitForState(videoView, BaseVideoView.CURRENT_STATE_PLAYING);
        long started = videoView.getCurrentPositionWhenPlaying();
        assertTrue(PumpkinMediaManager.instance().pumpkinMediaInterface.getDataSource().startsWith(SD_URL));
        assertEquals(View.GONE, videoView.findViewById(R.id.layout_loading_frame).getVisibility());

        // Half a minute of playing, then the 300 ms progress timer reports it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The sleep lasts longer than one 300 ms timer period in real time, and the idle then runs
        // what the timer posted to the main looper.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        // started is under a second, as the 00:30 text shows, so the report is exactly the 30 000
        // ms the looper clock moved.
        assertEquals(started + 30_000, lastProgress[0]);
        assertEquals("00:30", videoView.currentTimeTextView.getText().toString());
        assertEquals("10:00", videoView.totalTimeTextView.getText().toString());
        assertEquals(5, videoView.progressBar.getProgress());

        // The user picks the second chip rate in the chip rate window.
        videoView.findViewById(R.id.chip_rate).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rates = window.getContentView().findViewById(R.id.listView);
        // Row 1 is the second key, the HD rate, and clicking its item view picks it as a user tap
        // would.
        View row = rates.getAdapter().getView(1, null, rates);
        row.findViewById(R.id.video_item).performClick();
        // The state changes as soon as the row is clicked, before the new url plays.
        assertEquals(BaseVideoView.CURRENT_STATE_PREPARING_CHANGING_URL, videoView.currentState);
        PlayerTestSupport.waitForState(videoView, BaseVideoView.CURRENT_STATE_PLAYING);

        assertTrue(PumpkinMediaManager.instance().pumpkinMediaInterface.getDataSource().startsWith(HD_URL));
        assertTrue(positionAtSwitch[0] >= started + 30_000);
        // The new url goes on from there; only the controls' animations have played since.
        long resumed = videoView.getCurrentPositionWhenPlaying();
        // The 1000 ms window allows for the time the controls' animations took.
        assertTrue(resumed >= positionAtSwitch[0] && resumed < positionAtSwitch[0] + 1000);
        // The old rate comes as its index, 0, and the new one as the key's text before the
        // underscore; start precedes complete and each fires once.
        assertEquals("[start 0 高清, complete 高清]", events.toString());
        assertEquals("高清", ((TextView) videoView.findViewById(R.id.chip_rate)).getText().toString());
    }

    @Test
    public void theNextEpisodeNeedsTheNetworkUnlessItIsDownloaded() {
        List<PumpkinSeries> series = new ArrayList<>();
        for (int no = 1; no <= 3; no++) {
            series.add(new PumpkinSeries(500 + no, no, "第" + no + "集"));
        }
        series.get(2).setCache(true);
        final List<String> events = new ArrayList<>();
        videoView.setOnSeriesChangeListener(new PumpkinVideoView.OnSeriesChangeListener() {
            @Override
            public void playNextSeriesOk(boolean showTips) {
                events.add("next ok " + showTips);
            }

            @Override
            public void onSeriesChanged(PumpkinSeries changed) {
                events.add("changed " + changed.getsNo());
            }

            @Override
            public void onSeriesChangedNoCacheNoNetwork() {
                events.add("no network");
            }
        });
        // With 1 as the last argument the first episode is current, since the next one played is
        // number 2.
        videoView.setSeriesMode(true, series, 1);

        // onSeriesChanged fires before playNextSeriesOk, which gets the showTips flag as passed.
        videoView.playNextSeries(true);
        assertEquals("[changed 2, next ok true]", events.toString());
        assertFalse(videoView.isLastSeries());

        // Offline, episode 3 still plays from its download.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Episode 3 plays offline because it is marked cached.
        videoView.playNextSeries(false);
        assertEquals("[changed 2, next ok true, changed 3, next ok false]", events.toString());
        assertTrue(videoView.isLastSeries());

        // Going back to episode 1, which is not downloaded, is refused while offline.
        videoView.findViewById(R.id.change_series).performClick();
        SeriesGridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.series_grid_view);
        // Position 0 is episode 1, which is not cached, so offline the view only reports no
        // network and stays on episode 3.
        grid.performItemClick(null, 0, 0);
        assertEquals("[changed 2, next ok true, changed 3, next ok false, no network]", events.toString());
        assertTrue(videoView.isLastSeries());
    }
}
