package cn.belrafen.cinema.activity.splash;

import android.app.Activity;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.login.MultifunctionActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Where the app's start sends a user: by whether one is signed in and whether the session holds. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * A user the backend knows; signing in with it lands on the main screen.
     */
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

    /**
     * A fresh install is sent to sign-in; signing in with the stand-in's code comes back to the
     * main screen signed in, and the next start goes from the splash to the main screen.
     */
    @Test
    public void notSignedInGoesToSignInAndComesBackSignedIn() {
        assertTrue(app.launch() instanceof MultifunctionActivity);

        assertTrue(app.signIn(PHONE) instanceof MainActivity);
        assertEquals(PHONE, LoginUserManager.getInstance().getUserInfo().user_phone);

        // Finishing the main screen makes the next launch go through the splash, so it checks the
        // kept sign-in and not a screen left open.
        app.current().finish();
        assertTrue(app.launch() instanceof MainActivity);
    }

    /** A fresh install's splash shows the start picture for its countdown, not an empty image. */
    @Test
    public void freshInstallSplashShowsStartPicture() {
        app.start(app.launcherIntent());
        // 300 ms brings the splash up while its countdown still runs, before it moves on.
        app.runFor(300);
        Activity splash = app.current();
        assertTrue(splash instanceof SplashActivity);
        // a bitmap drawable of no bitmap (setImageBitmap(null)) has no size
        assertTrue(((ImageView) splash.findViewById(R.id.img_splash)).getDrawable().getIntrinsicWidth() > 0);
    }

    /** A signed-in user whose session the backend ended (signed out elsewhere) is sent to sign-in. */
    @Test
    public void endedSessionGoesToSignIn() throws Exception {
        app.launch();
        Activity main = app.signIn(PHONE);
        main.finish();
        // Ends the session on the backend only, as a sign-out on another device would; the user
        // kept in the app is left as it was.
        app.post("user/logout", "{\"user_id\":" + LoginUserManager.getInstance().getUserInfo().user_id + "}");

        assertTrue(app.launch() instanceof MultifunctionActivity);
    }
}
