package cn.belrafen.cinema.receiver;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.activity.login.MultifunctionActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.main.fragment.classify.CatagoryFragment;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Push notifications the user opens, from the app's start: the push services tell the app's
 * receivers with their broadcasts, and NotificationBarEvent opens the page they name.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationBarEventTest {

    private static final String PHONE = "13800000000";

    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Pushes of both web types, and no other, are taken for web pages. */
    @Test
    public void webPushesAreTakenForWebPages() {
        assertTrue(NotificationBarEvent.contentIsWeb("{\"t\":\"41\",\"v\":\"/pages/seed_rule\"}"));
        assertTrue(NotificationBarEvent.contentIsWeb("{\"t\":\"42\",\"v\":\"/pages/seed_rule\"}"));
        assertFalse(NotificationBarEvent.contentIsWeb("{\"t\":\"1\",\"v\":\"103\"}"));
    }

    /** An Aliyun notification of a film, opened by a signed-in user, opens the film's page. */
    @Test
    public void anOpenedFilmNotificationOpensTheFilm() {
        app.launch();
        app.signIn(PHONE);
        openAliyun("{\"t\":\"1\",\"v\":\"103\"}");
        MovieDetailAndCommentActivity detail = app.opened(MovieDetailAndCommentActivity.class);
        assertTrue(app.until(AppTestSupport.shows(detail, "导演：Mark Ellison"))); // Orbit Seven's
    }

    /** Opened while the sign-in screen shows, the notification waits for the sign-in and then opens. */
    @Test
    public void aNotificationOpenedAtSignInOpensAfterIt() {
        app.launch();
        openAliyun("{\"t\":\"1\",\"v\":\"103\"}");
        app.runFor(500);
        assertTrue(app.current() instanceof MultifunctionActivity);

        app.signIn(PHONE);
        MovieDetailAndCommentActivity detail = app.opened(MovieDetailAndCommentActivity.class);
        assertTrue(app.until(AppTestSupport.shows(detail, "导演：Mark Ellison"))); // Orbit Seven's
    }

    /** A paid user's JPush notification of a category opens the category tab on that category. */
    @Test
    public void aPaidUsersCategoryNotificationOpensTheCategory() throws Exception {
        app.backend.setPaid(1, true); // Ann
        app.launch();
        app.signIn("13800000001");
        // The push server sends the jump as escaped JSON within the extras; category 3 is Sci-Fi,
        // whose films are Orbit Seven (8.2) and Deep Blue Files (8.4).
        String jump = "{\\\"extend_type\\\":\\\"1\\\",\\\"extend_info\\\":\\\"3\\\"}";
        app.app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.app.getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, "New films")
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("jump_type", "2").put("jump_value", jump).toString()));
        assertTrue(app.until(() -> app.current() instanceof MainActivity
                && category((MainActivity) app.current()).startsWith("Sci-Fi | 30 seeds | 8.2 | 8.4")));
    }

    /** The push account is the user who signed in, not the nobody the splash bound on a fresh install. */
    @Test
    public void signingInBindsThePushAccountToTheUser() {
        app.launch();
        app.signIn(PHONE);
        assertEquals(String.valueOf(UserInfoGlobal.getInstance().getUserId()),
                app.app.getSharedPreferences("ams_global", 0).getString("MPS_ACCOUNT", null));
    }

    /** The Aliyun push service's broadcast that the user opened a notification with these extras. */
    private void openAliyun(String extraMap) {
        app.app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.app.getPackageName())
                .putExtra("extraMap", extraMap));
    }

    /** The text of the category page shown on the main screen, "" if none shows. */
    private static String category(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CatagoryFragment && fragment.isVisible()) {
                return AppTestSupport.text(fragment.getView());
            }
        }
        return "";
    }
}
