package cn.belrafen.cinema;

import android.view.View;

import org.junit.rules.ExternalResource;

import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.main.fragment.comment.fragment.RecommentCommentFragment;

import static org.junit.Assert.assertTrue;

/**
 * A test's app (a JUnit rule): started from its launcher against the backend's stand-in and signed
 * in through the sign-in screen with the phone given, stopped after the test.
 */
public final class SignedInApp extends ExternalResource {

    private final String phone;
    public AppTestSupport app;
    /** The main screen the sign-in led to. */
    public MainActivity main;

    public SignedInApp(String phone) {
        this.phone = phone;
    }

    @Override
    protected void before() throws Throwable {
        app = AppTestSupport.start();
        app.launch();
        main = (MainActivity) app.signIn(phone);
    }

    @Override
    protected void after() {
        app.stop();
    }

    /** Taps the comment tab of the bottom menu and answers its recommended page once Ann's review shows first. */
    public View recommendedReviews() {
        main.findViewById(R.id.layout_2).performClick();
        View recommended = app.untilPage(main, RecommentCommentFragment.class);
        assertTrue(app.untilText(recommended, "Best space thriller in years."));
        return recommended;
    }
}
