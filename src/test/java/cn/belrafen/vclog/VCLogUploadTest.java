package cn.belrafen.vclog;

import android.app.Activity;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.setting.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's logs, collected while it is used and uploaded to the log server as its settings time them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class VCLogUploadTest {

    private AppTestSupport app;

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The log server's settings (a batch of 20, every minute) replace the app's own (30, ten
     * minutes). The app's start-up log goes up once the user acts after signing in; the signed-in
     * user's actions go up as one batch as soon as 20 logs are collected.
     */
    @Test
    public void theStartUpLogAndEachBatchOfTheUsersActionsGoUp() throws Exception {
        app = AppTestSupport.start();
        MainActivity main = app.signInToMineTab("13800000000");
        // After sign-in the server's values apply: a batch of 20 and 60000 ms, one minute.
        assertEquals(20, VCLogGlobal.CFG_MAX_LOG_NUM);
        assertEquals(60000, VCLogGlobal.CFG_MAX_WAIT_TIME);
        main.findViewById(R.id.txt_setting).performClick();
        Activity settings = app.opened(SettingActivity.class);
        String user = String.valueOf(UserInfoGlobal.getInstance().getUserId());
        JsonObject batch = null;
        // The minute's timer runs on the wall clock, so on a slow machine it may send a part first.
        for (int clicks = 0; batch == null && clicks <= 2 * VCLogGlobal.CFG_MAX_LOG_NUM; clicks++) {
            settings.findViewById(R.id.clear_cache).performClick(); // each click logs "S5"
            // 150 ms lets each click's log and any upload finish before the server's log is read.
            app.runFor(150);
            for (JsonObject frame : frames()) {
                // Only the signed-in user's frames with exactly 20 actions count; a timed partial
                // batch has fewer.
                if (user.equals(frame.getAsJsonObject("t").get("t_12").getAsString())
                        && frame.getAsJsonArray("a").size() == VCLogGlobal.CFG_MAX_LOG_NUM) {
                    batch = frame;
                }
            }
        }
        assertTrue("a full batch of the user's went up", batch != null);
        JsonArray actions = batch.getAsJsonArray("a");
        // The batch's last action is from the clear-cache clicks.
        JsonObject last = actions.get(actions.size() - 1).getAsJsonObject();
        assertEquals("2", last.get("a_t").getAsString());
        assertEquals("S5", last.get("a_1").getAsString());
        boolean startUp = false;
        for (JsonObject frame : frames()) {
            for (JsonElement action : frame.getAsJsonArray("a")) {
                // A start-up log carries a_t "0" and may be in any frame, so every frame is
                // searched.
                startUp |= "0".equals(action.getAsJsonObject().get("a_t").getAsString());
            }
        }
        assertTrue("the start-up log went up", startUp);
    }

    /** What the log server got so far, opened. */
    private List<JsonObject> frames() throws Exception {
        List<JsonObject> frames = new ArrayList<>();
        for (Object upload : app.backend.kept("log")) {
            // Uploads are opened the same way the log server does. One not in that form throws
            // here.
            frames.add(new Gson().fromJson(VCLogGlobalTest.open((byte[]) upload), JsonObject.class));
        }
        return frames;
    }
}
