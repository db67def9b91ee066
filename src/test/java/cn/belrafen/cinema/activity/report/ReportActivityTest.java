/*
 * Reports a review and checks that the report reaches the backend. The test opens the menu of a
 * review in the comment tab's recommended list and picks its report entry. On the report screen it
 * picks a reason and types words, then sends them. It then checks that the screen closes back to
 * the same main screen and that the backend kept exactly one report with the review, the reason
 * and the words.
 */
package cn.belrafen.cinema.activity.report;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.SignedInAppTest;
import cn.belrafen.cinema.activity.main.MainActivity;

import static cn.belrafen.cinema.Gestures.find;
import static cn.belrafen.cinema.Gestures.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Reporting someone's review from the comment tab. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest extends SignedInAppTest {


    /**
     * The first recommended review's menu offers the report; the report screen names Ann, and the
     * reason picked with the words added reaches the backend for her review; the screen closes.
     */
    @Test
    public void reportOfAReviewIsKeptByTheBackend() {
        View recommended = recommendedReviews();
        find(recommended, R.id.image_comment_recomment_more).performClick();
        // The menu opens as a popup rather than in a screen, so its confirm entry is read from the
        // popup's view.
        View menu = popup();
        assertEquals("举报", AppTestSupport.text(menu.findViewById(R.id.txt_comment_menu_confirm)));
        menu.findViewById(R.id.txt_comment_menu_confirm).performClick();

        ReportActivity report = app.untilFront(ReportActivity.class);
        assertNotNull(report);
        assertTrue(AppTestSupport.text(report).contains("举报 @Ann"));
        ((RadioGroup) report.findViewById(R.id.rg_report_reason)).getChildAt(3).performClick();
        ((EditText) report.findViewById(R.id.et_report_content)).setText("Tells the twist.");
        // The screen's right-hand title text sends the report.
        report.getTv_right().performClick();

        // The same main instance in front shows that the report screen closed and no new main
        // screen was started.
        assertTrue(app.untilFront(MainActivity.class) == main);
        List<Object> kept = app.backend.kept("report");
        assertEquals(1, kept.size());
        String sent = kept.get(0).toString();
        assertTrue(sent, sent.contains("\"comment_id\":\"c3\"") && sent.contains("\"type\":1"));
        // The fourth reason (index 3) is sent as the text 剧透, and the typed words go in unchanged.
        assertTrue(sent, sent.contains("\"inform_reason\":\"剧透\"") && sent.contains("\"inform_content\":\"Tells the twist.\""));
    }
}
