package cn.belrafen.cinema.activity.main.fragment.comment.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.BackendStandIn;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.Gestures;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.SignedInAppTest;
import cn.belrafen.cinema.activity.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The comment tab's three lists as Ann (who follows Bo and Chen) sees them after signing in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough that each list lays out all its rows
public class CommentLobbyTest extends SignedInAppTest {

    @Override
    protected String phone() {
        // The user who follows two others.
        return "13800000001";
    }

    /**
     * Recommended puts the picked and most liked reviews first, newest lists them by date, and
     * followed lists only the reviews of the users Ann follows; each page shows when its tab is tapped.
     */
    @Test
    public void tabsListRecommendedNewestAndFollowedReviews() {
        main.findViewById(R.id.layout_2).performClick();

        String recommended = pageText(0, RecommentCommentFragment.class);
        assertInOrder(recommended, "Best space thriller in years.", "The last twenty minutes on the ferry", "Slow start, but worth it.");

        String newest = pageText(1, NewestCommentFragment.class);
        assertInOrder(newest, "The last twenty minutes on the ferry", "Slow start, but worth it.", "Best space thriller in years.",
                "Season two is even better.", "Beautiful photography.", "Funny and warm.");

        String followed = pageText(2, AttentionFragment.class);
        assertInOrder(followed, "The last twenty minutes on the ferry", "Slow start, but worth it.", "Funny and warm.");
        assertFalse(followed.contains("Season two is even better."));
        assertFalse(followed.contains("Best space thriller in years."));
    }

    /**
     * A pull of the recommended reviews while the backend is away fails and shows the empty
     * notice; once the backend is back, the next pull hides the notice over the reviews.
     */
    @Test
    public void aPullAfterAFailedOneShowsTheReviewsAgain() throws Exception {
        final View recommended = recommendedReviews();
        final View empty = recommended.findViewById(R.id.empty_layout);
        // Read before stop, so the new backend listens on the port the app already uses.
        int port = app.backend.port();
        app.backend.stop();
        Gestures.pullDown(recommended.findViewById(R.id.recomment_recycler));
        // A failed pull shows the empty notice.
        assertTrue(app.until(() -> empty.isShown()));

        BackendStandIn again = new BackendStandIn(port).start();
        try {
            Gestures.pullDown(recommended.findViewById(R.id.recomment_recycler));
            assertTrue(app.until(() -> !empty.isShown()));
            assertTrue(AppTestSupport.text(recommended).contains("Best space thriller in years."));
        } finally {
            // Stops the second backend even when an assertion fails, freeing the port.
            again.stop();
        }
    }

    /** Taps the comment tab's title at position and answers the text of its page once it is filled. */
    private String pageText(int position, Class<? extends Fragment> page) {
        // The tab strip's first child holds the title views, one per page.
        ViewGroup titles = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_comment_tabs)).getChildAt(0);
        titles.getChildAt(position).performClick();
        // The title tap moves the pager at once.
        assertEquals(position, ((ViewPager) main.findViewById(R.id.main_comment_pager)).getCurrentItem());
        View shown = app.untilPage(main, page);
        // This review is in all three lists, so its showing means the page is filled.
        assertTrue(app.untilText(shown, "Funny and warm."));
        return AppTestSupport.text(shown);
    }

    private static void assertInOrder(String text, String... parts) {
        // Starts at -1, so the first part need only be present. A missing part gives -1 and fails.
        // A part found before the one before it fails too, and so does a repeated part.
        int at = -1;
        for (String part : parts) {
            int next = text.indexOf(part);
            assertTrue(part + " after the one before in: " + text, next > at);
            at = next;
        }
    }
}
