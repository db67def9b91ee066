package cn.belrafen.cinema.activity.commentdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.SignedInAppTest;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;

import static cn.belrafen.cinema.Gestures.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A review opened from the comment tab: its replies, a reply written, a reply liked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough that the lists lay out all their rows
public class CommentDetailActivityTest extends SignedInAppTest {

    /**
     * Unique text, so the sent reply can be found in the list and ordered against the reply
     * already there.
     */
    private static final String REPLY = "Agreed, the ending lands.";


    /**
     * Ann's review shows with Dee's reply; the reply sent comes first and counts; liking Dee's
     * reply counts at once, and the backend keeps both: opened again, the review shows them.
     */
    @Test
    public void repliesShowAReplyIsAddedAndALikeCounts() {
        CommentDetailActivity detail = openFirstReview();
        // The reply already kept by the backend must show before the count is read; "1" counts
        // only that reply.
        assertTrue(app.untilText(detail.findViewById(R.id.list), "The ending!"));
        assertEquals("1", text(detail.findViewById(R.id.list), R.id.comment_detail_num));

        ((EditText) detail.findViewById(R.id.edit_comment_response)).setText(REPLY);
        detail.findViewById(R.id.btn_send_comment_response).performClick();
        assertTrue(app.untilText(detail.findViewById(R.id.list), REPLY));
        // Sending adds one to the count, 1 to 2, without reopening the screen.
        assertEquals("2", text(detail.findViewById(R.id.list), R.id.comment_detail_num));
        String replies = AppTestSupport.text(detail.findViewById(R.id.list));
        // Both texts are asserted present above, so neither index is -1; the newer reply sits
        // above the older one.
        assertTrue(replies, replies.indexOf(REPLY) < replies.indexOf("The ending!"));

        View deesReply = replyRow(detail, "The ending!");
        assertEquals("0", text(deesReply, R.id.txt_reply_like_num));
        deesReply.findViewById(R.id.ll_reply_like).performClick();
        // Read right after the click with no wait: the row counts the like at once.
        assertEquals("1", text(deesReply, R.id.txt_reply_like_num));
        // Gives the like's request time to reach the backend before the screen closes, so the
        // reopened review can read it back.
        app.runFor(500);

        detail.onBackPressed();
        detail = openFirstReview();
        assertTrue(app.untilText(detail.findViewById(R.id.list), REPLY));
        assertEquals("1", text(replyRow(detail, "The ending!"), R.id.txt_reply_like_num));
        // The new reply starts unliked, so the like went to the right row.
        assertEquals("0", text(replyRow(detail, REPLY), R.id.txt_reply_like_num));
    }

    /**
     * A review opened from its film's page, offline: its header never comes, and a tap on share
     * or on send (with a reply written) does nothing; the review stays open.
     */
    @Test
    public void shareAndSendWaitForTheReview() {
        find(recommendedReviews(), R.id.layout_comment_movie_detail).performClick();
        MovieDetailAndCommentActivity film = app.untilFront(MovieDetailAndCommentActivity.class);
        assertNotNull(film);
        assertTrue(app.untilText(film.getWindow().getDecorView(), "Best space thriller in years."));
        // Stopped only after the film page has filled, so the review screen is the first to get no
        // answer.
        app.backend.stop();
        find(film.getWindow().getDecorView(), R.id.ll_comment_message).performClick();
        CommentDetailActivity detail = app.untilFront(CommentDetailActivity.class);
        assertNotNull(detail);
        // Lets the review's request fail before the taps.
        app.runFor(1000);

        assertTrue(detail.findViewById(R.id.img_right).isShown());
        detail.findViewById(R.id.img_right).performClick();
        ((EditText) detail.findViewById(R.id.edit_comment_response)).setText(REPLY);
        detail.findViewById(R.id.btn_send_comment_response).performClick();
        app.runFor(500);
        // Neither tap left or replaced the review screen.
        assertSame(detail, app.current());
    }

    /** Taps the replies of the first recommended review (Ann's) and answers its screen. */
    private CommentDetailActivity openFirstReview() {
        View recommended = recommendedReviews();
        find(recommended, R.id.ll_recommend_message).performClick();
        CommentDetailActivity detail = app.untilFront(CommentDetailActivity.class);
        assertNotNull(detail);
        assertTrue(app.untilText(detail.getWindow().getDecorView(), "Best space thriller in years."));
        return detail;
    }

    /** The row of the review's list that shows the reply. */
    private static View replyRow(CommentDetailActivity detail, String reply) {
        ViewGroup list = detail.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only reply rows hold txt_reply_content; other rows are skipped even when their text
            // matches.
            if (row.findViewById(R.id.txt_reply_content) != null && AppTestSupport.text(row).contains(reply)) {
                return row;
            }
        }
        // Fails here instead of answering null, so callers can use the row directly.
        throw new AssertionError("no reply " + reply);
    }

    /**
     * Text of the TextView with id inside in; the view must exist and be a TextView.
     */
    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
