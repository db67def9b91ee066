/*
 * Signs in straight to the mine tab and opens the personal information screen from the header
 * image. It then sets a new nickname, picks a gender from a dialog and saves. Last, it checks
 * three things: the screen finishes, the main screen shows the nickname, and the backend profile
 * holds both values.
 */
package cn.belrafen.cinema.activity.persioncenter;

import android.app.Activity;
import android.widget.EditText;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The personal information screen, opened from the head on the mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class PersonalInformationActivityTest {

    /**
     * Assigned inside the test, not in a setup method; tearDown stops whatever instance the test
     * started.
     */
    private AppTestSupport app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** A new nickname and gender are saved: the backend keeps them and the mine tab shows the nickname. */
    @Test
    public void aSavedNicknameAndGenderAreKeptAndShown() throws Exception {
        app = AppTestSupport.start();
        final MainActivity main = app.signInToMineTab("13800000000");
        main.findViewById(R.id.img_user_header).performClick();
        final Activity info = app.opened(PersonalInformationActivity.class);
        // Checks the nickname shown before any edit, so the later check proves the save changed
        // it.
        assertTrue(AppTestSupport.text(info).contains("昵称 | User 0000"));

        ((EditText) info.findViewById(R.id.et_nickname)).setText("Night Owl");
        info.findViewById(R.id.txt_gender).performClick();
        // Picks the dialog's second choice; the screen shows it at once, and the backend later
        // stores it as "2".
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_choice_two).performClick();
        assertTrue(AppTestSupport.text(info).contains("性别 | 女"));
        info.findViewById(R.id.txt_right).performClick();

        // Waits for both the finished screen and the refreshed mine tab, because the save
        // completes asynchronously.
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return info.isFinishing() && AppTestSupport.text(main).contains("Night Owl");
            }
        }));
        JsonObject kept = app.backend.profile(UserInfoGlobal.getInstance().getUserId());
        assertEquals("Night Owl", kept.get("user_nickname").getAsString());
        assertEquals("2", kept.get("user_gender").getAsString());
    }
}
