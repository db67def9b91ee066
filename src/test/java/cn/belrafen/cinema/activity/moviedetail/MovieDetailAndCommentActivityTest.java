package cn.belrafen.cinema.activity.moviedetail;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A film's detail page, opened from the home tab after the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough that the home list lays out all its rows
public class MovieDetailAndCommentActivityTest {

    /**
     * A fresh app for each test, started in setUp and stopped in tearDown, so no test sees
     * another's sign-in or screens.
     */
    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Tea House, a teleplay of the catalog's Family evening row: its name, description and one season of five episodes. */
    @Test
    public void aTeleplaysCardOpensItsDetail() {
        app.launch();
        final MovieDetailAndCommentActivity detail = app.openFromHome(app.signIn("13800000000"), "Tea House");
        // The description arrives after the page opens, so the title and episodes are read only
        // once it shows.
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.text(detail).contains("Regulars and rumors at a tea house in an old lane.");
            }
        }));
        assertEquals("Tea House", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
        String text = AppTestSupport.text(detail);
        // The page text is the failure message, so a mismatch shows everything that was on the
        // page.
        assertTrue(text, text.contains("5 episodes | Episode 1 40分钟 | Episode 2 40分钟"));
    }

    /**
     * Tea House's episode list, opened from its episode title by a user who may cache none of its
     * episodes: a tap on an episode closes the list and opens the player on it.
     */
    @Test
    public void anEpisodePickedFromTheListPlays() {
        app.launch();
        MovieDetailAndCommentActivity detail = app.openFromHome(app.signIn("13800000000"), "Tea House");
        // The episode title is tapped only once Episode 2 shows, so that the list has its
        // episodes.
        assertTrue(app.untilText(detail.getWindow().getDecorView(), "Episode 2"));
        detail.findViewById(R.id.txt_teleplay_episode_title).performClick();
        // The 300 ms run lets the dialog show before getLatestDialog reads it.
        app.runFor(300);
        Dialog episodes = ShadowDialog.getLatestDialog();
        RecyclerView grid = episodes.findViewById(R.id.teleplay_episode_recyclerview);
        // Adapter position 1 is the second episode. Its holder exists only because the grid has
        // already been laid out.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_teleplay_num).performClick();
        // The list is closed at once by the tap, before the app is run on to the player.
        assertFalse(episodes.isShowing());
        assertNotNull(app.untilFront(HorizontalActivity.class));
    }

    /** The share button of The Long Harbor's page opens the share sheet, each target named. */
    @Test
    public void theShareSheetNamesItsTargets() {
        app.launch();
        MovieDetailAndCommentActivity detail = app.openFromHome(app.signIn("13800000000"), "The Long Harbor");
        detail.findViewById(R.id.ll_share).performClick();
        app.runFor(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        // An exact match: these targets in this order, and nothing else on the sheet.
        assertEquals("微信 | 朋友圈 | 微信收藏 | 新浪微博 | 取消", AppTestSupport.text(sheet.getWindow().getDecorView()));
    }
}
