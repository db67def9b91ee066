package cn.belrafen.cinema.activity.videoplay;

import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.google.gson.JsonObject;

import org.junit.After;
import org.litepal.LitePal;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.moviedetail.FilmSteps;
import cn.belrafen.cinema.entity.history.History;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.welrafen.vd.PlayerTestSupport;
import cn.welrafen.vd.PumpkinMediaManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Playing a film from its detail page, after the app's start: what an unpaid and a paid user get. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough that the home list lays out all its rows
public class HorizontalActivityTest {

    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.start();
        // Every test here starts from the app's launch, as a user's would.
        app.launch();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Orbit Seven costs 30 seeds: Ann, of the stand-in's users, is unpaid and holds none (seeds are
     * bought), so she gets its trailer with the seed tip, and at the trailer's end the tip that the
     * seeds do not suffice.
     */
    @Test
    public void anUnpaidUserGetsTheTrailerAndTheSeedTip() {
        MovieDetailAndCommentActivity detail = app.openFromHome(app.signIn("13800000001"), "Orbit Seven");
        // a three-second trailer that buffers once as it starts
        final HorizontalActivity player = FilmSteps.play(app, detail, dataSource -> {
            // 3000 ms long, with no preparing delay.
            ShadowMediaPlayer.MediaInfo trailer = new ShadowMediaPlayer.MediaInfo(3000, 0);
            // Rendering starts at 1 ms; buffering runs from 100 ms to 200 ms.
            trailer.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            trailer.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
            trailer.scheduleInfoAtOffset(200, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            return trailer;
        });
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用南瓜籽看完整版，立即点播".equals(((TextView) player.findViewById(R.id.tv_tip_small_video)).getText().toString());
            }
        }));
        // The address played is the trailer's; the paid user's film further down plays from
        // "/media/101_".
        assertTrue(String.valueOf(PumpkinMediaManager.instance().getCurrentUrl()).contains("/media/t103_"));
        // Waits out the 3000 ms trailer, after which the second tip shows.
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.text(player).contains("南瓜籽不足，无法点播本片");
            }
        }));
    }

    /** A paid user plays The Long Harbor itself; leaving the player keeps its play record with the position reached and sends it. */
    @Test
    public void aPaidUserPlaysTheFilmAndItsRecordIsSent() {
        app.signIn("13800000000");
        int userId = UserInfoGlobal.getInstance().getUserId();
        // Marked paid on the backend after sign-in, so the film's play address is granted.
        app.backend.setPaid(userId, true);
        final HorizontalActivity player = FilmSteps.play(app, app.openFromHome(app.current(), "The Long Harbor"),
                dataSource -> PlayerTestSupport.tenMinuteVideo());
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Shown texts are joined with " | "; "00:02" means at least two seconds of the ten
                // minutes have played.
                return AppTestSupport.text(player).contains("The Long Harbor | 00:02 | 10:00");
            }
        }));
        assertTrue(String.valueOf(PumpkinMediaManager.instance().getCurrentUrl()).contains("/media/101_"));
        // Leaving the player is what keeps the record and sends it.
        player.onBackPressed();
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !app.backend.kept("play_record").isEmpty();
            }
        }));
        // The record kept on the device; 00:02 shown means play_length is at least 2000 ms.
        History kept = LitePal.select().where("movie_id = ?", "101").find(History.class).get(0);
        assertTrue(kept.play_length >= 2000);
        JsonObject record = (JsonObject) app.backend.kept("play_record").get(0);
        assertEquals("101", record.get("movie_id").getAsString());
        assertEquals(String.valueOf(userId), record.get("user_id").getAsString());
        // The sent length must be the very length kept on the device.
        assertEquals(String.valueOf(kept.play_length), record.get("play_length").getAsString());
    }

    /**
     * A paid user's film plays; once the player has the film's seek preview, a tap at the middle of
     * the seek bar shows the frame of that time, and the film plays on from about 05:00.
     */
    @Test
    public void aTapAtTheMiddleOfTheSeekBarShowsThePreviewAndPlaysFromThere() {
        app.signIn("13800000000");
        app.backend.setPaid(UserInfoGlobal.getInstance().getUserId(), true);
        final HorizontalActivity player = FilmSteps.play(app, app.openFromHome(app.current(), "The Long Harbor"),
                dataSource -> PlayerTestSupport.tenMinuteVideo());
        final TextView time = player.findViewById(R.id.current);
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold before the tap: play has begun, and the log says the seek preview
                // is there; without it the tap shows no frame.
                return time.getText().toString().startsWith("00:0") && ShadowLog.getLogs().stream()
                        .anyMatch(log -> log.msg.equals("查看是否有缩略图 true"));
            }
        }));
        SeekBar bar = player.findViewById(R.id.bottom_seek_progress);
        long now = SystemClock.uptimeMillis();
        // The middle of the track, padding excluded: a 300 px bar with 20 px padding each side
        // gives x = 20 + 260 / 2 = 150.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        // Down shows the preview frame; the up 50 ms later makes the seek.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        ImageView preview = player.findViewById(R.id.progress_thumb);
        assertTrue(preview.isShown());
        assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight() > 0);
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        assertTrue(time.getText().toString(), app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Half of 10:00, allowing a few seconds of play after the seek.
                return time.getText().toString().matches("05:0\\d");
            }
        }));
    }

    /**
     * The Long Harbor needs membership and has no seeds: the stand-in refuses the unpaid user its
     * play address, and the player that got none closes when the user presses the back key.
     */
    @Test
    public void leavingThePlayerOfARefusedAddressClosesIt() {
        final MovieDetailAndCommentActivity detail = app.openFromHome(app.signIn("13800000000"), "The Long Harbor");
        PlayerTestSupport.setUpPlayer(app.app);
        detail.findViewById(R.id.layout_play_video).performClick();
        final HorizontalActivity player = app.opened(HorizontalActivity.class);
        // 1000 ms lets the refused address request come back before the back key.
        app.runFor(1000);
        // A down and an up, as a device sends the back key.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isDestroyed();
            }
        }));
        assertSame(detail, app.current());
    }

    /** The player of a film whose play address cannot be fetched (the backend is away) tells the user so. */
    @Test
    public void aPlayAddressOutOfReachIsToldToTheUser() {
        app.signIn("13800000000");
        app.backend.setPaid(UserInfoGlobal.getInstance().getUserId(), true);
        MovieDetailAndCommentActivity detail = app.openFromHome(app.current(), "The Long Harbor");
        PlayerTestSupport.setUpPlayer(app.app);
        // Stopped after the detail page loaded and before the play tap, so only the play address
        // request fails.
        app.backend.stop();
        detail.findViewById(R.id.layout_play_video).performClick();
        app.opened(HorizontalActivity.class);
        final String told = app.app.getString(R.string.net_error_check_net);
        assertTrue(app.until(() -> told.equals(ShadowToast.getTextOfLatestToast())));
    }
}
