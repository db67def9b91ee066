package cn.belrafen.cinema.activity.history;

import android.app.Activity;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.moviedetail.FilmSteps;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.welrafen.vd.PlayerTestSupport;

import static org.junit.Assert.assertTrue;

/** The history screen of the mine tab, after the app's start and a film played. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough that the home list lays out all its rows
public class MovieHistoryActivity2Test {

    private AppTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The first episode of Tea House, played by a paid user, shows in the history with the episode reached. */
    @Test
    public void anEpisodePlayedShowsInTheHistory() {
        app.launch();
        final Activity main = app.signIn("13800000000");
        app.backend.setPaid(UserInfoGlobal.getInstance().getUserId(), true);
        MovieDetailAndCommentActivity detail = app.openFromHome(main, "Tea House");
        FilmSteps.play(app, detail, dataSource -> PlayerTestSupport.tenMinuteVideo()).onBackPressed();
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.current() == detail && !app.backend.kept("play_record").isEmpty();
            }
        }));
        detail.onBackPressed();
        FilmSteps.next(app, detail);
        main.findViewById(R.id.layout_4).performClick();
        app.runFor(500);
        main.findViewById(R.id.txt_history).performClick();
        final Activity history = FilmSteps.next(app, main);
        assertTrue(history instanceof MovieHistoryActivity2);
        boolean shown = app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.text(history).contains("Tea House | China/2018 | Episode 1 | 观看至1%");
            }
        });
        assertTrue(AppTestSupport.text(history), shown);
    }
}
