package cn.belrafen.cinema.activity.commentfilm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.SignedInAppTest;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.main.fragment.comment.fragment.NewestCommentFragment;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;

import static cn.belrafen.cinema.Gestures.find;
import static cn.belrafen.cinema.Gestures.pullDown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A review written on a film's page, reached from the comment tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough that the lists lay out all their rows
public class IssueCommentActivityTest extends SignedInAppTest {

    private static final String REVIEW = "A quiet, sharp film about work.";


    /**
     * The film of the first recommended review opens; its review button opens the writing screen
     * for that film; the review sent shows in the film's reviews and, kept by the backend, at the
     * top of the newest reviews once that list is pulled down.
     */
    @Test
    public void reviewWrittenOnFilmPageShowsInNewestList() {
        View recommended = recommendedReviews();
        find(recommended, R.id.layout_comment_movie_detail).performClick();
        MovieDetailAndCommentActivity film = app.untilFront(MovieDetailAndCommentActivity.class);
        assertNotNull(film);
        // Waits for the film's page to fill before looking for its review button.
        assertTrue(app.untilText(film.getWindow().getDecorView(), "A repair crew finds a station"));
        final View issueButton = film.findViewById(R.id.issue_comment);
        // The button may show only after the page loads; clicking earlier would open nothing.
        assertTrue(app.until(() -> issueButton.isShown()));

        issueButton.performClick();
        IssueCommentActivity issue = app.untilFront(IssueCommentActivity.class);
        // The writing screen names the film it was opened for.
        assertTrue(AppTestSupport.text(issue).contains("Orbit Seven"));
        ((EditText) issue.findViewById(R.id.et_comment_content)).setText(REVIEW);
        // The title bar's right text sends the review.
        issue.getTv_right().performClick();

        // Sending returns to the same film page, not a new one.
        assertTrue(app.untilFront(MovieDetailAndCommentActivity.class) == film);
        // Waits for the new review's row before reading the page text.
        assertTrue(app.untilText(film.getWindow().getDecorView(), "User 0000 | 20"));
        assertTrue(AppTestSupport.text(film).contains(REVIEW));
        film.onBackPressed();
        assertTrue(app.untilFront(MainActivity.class) == main);

        // The tab strip's first child holds the title views; index 1 is the newest list.
        ViewGroup titles = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_comment_tabs)).getChildAt(0);
        titles.getChildAt(1).performClick();
        View newest = app.untilPage(main, NewestCommentFragment.class);
        assertTrue(app.untilText(newest, "The last twenty minutes"));
        // Without the pull, the list keeps what it loaded before the review was sent.
        pullDown(newest.findViewById(R.id.recomment_recycler));
        assertTrue(app.untilText(newest, REVIEW));
        String text = AppTestSupport.text(newest);
        // Both indexes are found, so this holds only if the new review sits above the older one.
        assertTrue(text, text.indexOf(REVIEW) < text.indexOf("The last twenty minutes"));
    }
}
