package cn.belrafen.cinema;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.main.fragment.comment.fragment.RecommentCommentFragment;

import static org.junit.Assert.assertTrue;

/**
 * The base of tests that begin at the app's start and sign in: the stand-in started, the app
 * launched, the user signed in through the sign-in screen, the main screen in front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough that lists lay out all their rows
public abstract class SignedInAppTest {

    protected AppTestSupport app;
    protected MainActivity main;

    /** The phone of the user who signs in. */
    protected String phone() {
        return "13800000000";
    }

    /** What the test sets up once the stand-in runs, before the app starts. */
    protected void beforeLaunch() {
    }

    /**
     * Final, so every subclass gets the same order: start, the subclass's setup, launch, then sign
     * in.
     */
    @Before
    public final void startSignedIn() throws Exception {
        app = AppTestSupport.start();
        beforeLaunch();
        app.launch();
        // Throws if signing in leaves any screen other than the main one in front.
        main = (MainActivity) app.signIn(phone());
    }

    @After
    public final void stopApp() {
        app.stop();
    }

    /** Taps the comment tab of the bottom menu and answers its recommended page once Ann's review shows first. */
    protected View recommendedReviews() {
        main.findViewById(R.id.layout_2).performClick();
        View recommended = app.untilPage(main, RecommentCommentFragment.class);
        // Waiting for this review means the page's list has loaded before the page is handed back.
        assertTrue(app.untilText(recommended, "Best space thriller in years."));
        return recommended;
    }
}
