/*
 * Sends feedback from the settings of the mine tab and checks what the backend keeps. The test
 * starts and signs in the app itself, then goes from the mine tab's settings into the feedback
 * screen and submits typed text. It waits for the screen to finish, then checks the thank-you
 * toast. Last, it checks that the backend kept one feedback that carries the signed-in user's id
 * at the top level and the text inside its body.
 */
package cn.belrafen.cinema.activity.setting;

import android.app.Activity;
import android.widget.EditText;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The feedback screen, opened from the settings of the mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FeedBackActivityTest {

    /**
     * Set only inside the test by start, and stopped after each test.
     */
    private AppTestSupport app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** A written feedback reaches the backend under the user's id, is thanked for, and the screen closes. */
    @Test
    public void aSentFeedbackIsKeptByTheBackend() throws Exception {
        app = AppTestSupport.start();
        MainActivity main = app.signInToMineTab("13800000000");
        main.findViewById(R.id.txt_setting).performClick();
        app.opened(SettingActivity.class).findViewById(R.id.rl_i_will_tell).performClick();
        final Activity feedback = app.opened(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("Episode 2 stutters on Wi-Fi");
        // The counter shows the typed length over a limit of 200: "Episode 2 stutters on Wi-Fi" is
        // 27 characters.
        assertTrue(AppTestSupport.text(feedback).contains("27/200"));
        feedback.findViewById(R.id.btn_feedback_submit).performClick();

        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.isFinishing();
            }
        }));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.backend.kept("feedback").size());
        // Gson turns whatever object the backend kept into a JSON tree, so the test can read its
        // fields by name.
        JsonObject sent = new Gson().toJsonTree(app.backend.kept("feedback").get(0)).getAsJsonObject();
        assertEquals(UserInfoGlobal.getInstance().getUserId(), sent.get("user_id").getAsInt());
        assertEquals("Episode 2 stutters on Wi-Fi", sent.getAsJsonObject("body").get("feedback_content").getAsString());
    }
}
