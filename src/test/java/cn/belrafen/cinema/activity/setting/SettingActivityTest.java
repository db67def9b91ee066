/*
 * Drives the settings screen of the mine tab through Robolectric against the app's test backend.
 * The first test walks the screen's entries in a fixed order, cache place, clearing the cache,
 * about, privacy and sign-out, all reached from the same settings activity, so sign-out has to
 * come last. The second test runs the update check twice and, through an ActivityController,
 * destroys the screen while the second check is still waiting for its answer. Each test assigns
 * app itself, and tearDown stops it after every test.
 */
package cn.belrafen.cinema.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.PhoneOnWifiApplication;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.login.LoginActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.privacy.PrivacyRulesActivity;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.view.customdialog.CheckVersionDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen of the mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp", application = PhoneOnWifiApplication.class)
public class SettingActivityTest {

    /**
     * Assigned at the start of each test by AppTestSupport.start() and stopped by tearDown.
     */
    private AppTestSupport app;

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The cache place lists the phone's storage with its room, ticked; clearing the cache drops
     * the kept home page; about and privacy open; signing out ends the backend's session and
     * shows the sign-in screen with nobody signed in.
     */
    @Test
    public void settingsOpenTheirPagesClearTheCacheAndSignOut() throws Exception {
        app = AppTestSupport.start();
        MainActivity main = app.signInToMineTab("13800000000");
        // Kept before sign-out because afterwards UserInfoGlobal answers 0, as the end of the test
        // checks; final so that the polling callback can read it.
        final int user = UserInfoGlobal.getInstance().getUserId();
        main.findViewById(R.id.txt_setting).performClick();
        final Activity settings = app.opened(SettingActivity.class);
        // A fresh settings screen names phone storage as its cache place.
        assertTrue(AppTestSupport.text(settings).contains("缓存位置 | 手机存储"));

        settings.findViewById(R.id.rl_moviecache).performClick();
        Activity path = app.opened(MovieCachePathActivity.class);
        RecyclerView storages = path.findViewById(R.id.storage_recyclerView);
        // Only one storage is offered, so its row is child 0, and its visible tick shows it is the
        // chosen one.
        assertEquals(1, storages.getChildCount());
        View phone = storages.getChildAt(0);
        assertTrue(AppTestSupport.text(path), AppTestSupport.text(path).contains("手机存储 | 可用6.0GB，共8.0GB"));
        assertEquals(View.VISIBLE, phone.findViewById(R.id.img_storage_check).getVisibility());
        back(path);

        // Checked first so that the null after clearing proves the clear removed this entry, not
        // that it was never there.
        assertTrue(SPUtils.getInstance().readObject("HOME_LISTVIEW_DATE") != null);
        settings.findViewById(R.id.clear_cache).performClick();
        // Clearing reports in two steps: the in-progress toast within 300 ms, then the finished
        // toast once another 3000 ms have run.
        app.runFor(300);
        assertEquals(settings.getString(R.string.clear_cache_doing), ShadowToast.getTextOfLatestToast());
        app.runFor(3000);
        assertEquals(settings.getString(R.string.clear_cache_finish), ShadowToast.getTextOfLatestToast());
        assertNull(SPUtils.getInstance().readObject("HOME_LISTVIEW_DATE"));

        settings.findViewById(R.id.about_me).performClick();
        Activity about = app.opened(AboutActivity.class);
        assertTrue(AppTestSupport.text(about).contains("版本 4.6.1"));
        back(about);
        settings.findViewById(R.id.rl_privacy_rule).performClick();
        back(app.opened(PrivacyRulesActivity.class));

        // The session must exist before sign-out for the later poll to show that sign-out ended
        // it.
        assertTrue(app.backend.signedIn(user));
        settings.findViewById(R.id.exit_login).performClick();
        // Sign-out first asks for confirmation in a dialog; only its confirm button goes on to
        // sign out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        app.opened(LoginActivity.class);
        assertTrue(settings.isFinishing());
        // The backend hears of the sign-out asynchronously, so it is polled rather than checked
        // once; the local user data is expected cleared afterwards.
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !app.backend.signedIn(user);
            }
        }));
        assertNull(LoginUserManager.getInstance().getUserInfo());
        assertEquals(0, UserInfoGlobal.getInstance().getUserId());
    }

    /**
     * With a newer version on the stand-in, the check-update button shows the update dialog; a
     * check whose screen is left before the answer shows none.
     */
    @Test
    public void anUpdateCheckLeftBeforeItsAnswerShowsNoDialog() throws Exception {
        app = AppTestSupport.start();
        MainActivity main = app.signInToMineTab("13800000000");
        // Setting the installed version code to 1 makes the version the backend reports newer, so
        // the check offers an update.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 1;
        // Built directly rather than opened from the mine tab, so the test holds the controller
        // and can end the screen's lifecycle itself.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.check_update).performClick();
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof CheckVersionDialog;
            }
        }));
        // Dismissed so that the dialog seen after the next click is a new one.
        ShadowDialog.getLatestDialog().dismiss();

        settings.get().findViewById(R.id.check_update).performClick();
        // The newest dialog right after the second click, before any answer has arrived.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The screen is torn down before the answer to the second check is handled.
        settings.pause().stop().destroy();
        app.runFor(1000);
        // Still the same newest dialog after a second of running, so the late answer opened no
        // update dialog.
        assertTrue(ShadowDialog.getLatestDialog() == progress);
    }

    /**
     * Leaves a screen by its title bar's left button and checks, after 300 ms, that it is no
     * longer the current one.
     */
    private void back(Activity screen) {
        screen.findViewById(R.id.left_button).performClick();
        app.runFor(300);
        assertFalse(app.current() == screen);
    }
}
