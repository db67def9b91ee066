/*
 * Drives the app from launch through sign-in to the mine tab's history screen, against a test
 * backend that AppTestSupport starts before each test and stops after it. The first test plays an
 * episode as a paid user, waits until the backend keeps a play record, and then checks the history
 * row. The second test posts two play records straight to the backend, deletes one row on screen,
 * and checks that LitePal's local History table keeps only the other film.
 */
package cn.belrafen.cinema.activity.history;

import android.app.Activity;
import android.view.View;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.moviedetail.FilmSteps;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.entity.history.History;
import cn.welrafen.vd.PlayerTestSupport;

import static org.junit.Assert.assertEquals;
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
        // The user id is read from the signed-in session, so the paid flag can only be set after
        // signIn returns.
        app.backend.setPaid(UserInfoGlobal.getInstance().getUserId(), true);
        MovieDetailAndCommentActivity detail = app.openFromHome(main, "Tea House");
        // The player gets a ten-minute video as its data source, and the test backs out of it at
        // once.
        FilmSteps.play(app, detail, dataSource -> PlayerTestSupport.tenMinuteVideo()).onBackPressed();
        // Both conditions must hold before leaving the detail page: being back on it and the
        // backend having kept a play record.
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.current() == detail && !app.backend.kept("play_record").isEmpty();
            }
        }));
        detail.onBackPressed();
        // Waits for the screen that follows the detail page, which is the main screen.
        FilmSteps.next(app, detail);
        main.findViewById(R.id.layout_4).performClick();
        // Gives the mine tab half a second to show before its history entry is tapped.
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
        // On failure, the message is the history screen's whole text.
        assertTrue(AppTestSupport.text(history), shown);
    }

    /** Of two films watched (on another device of the user's), deleting the newer from the history keeps the other's row on the device. */
    @Test
    public void deletingAFilmKeepsTheOtherFilmsRow() throws Exception {
        app.launch();
        final Activity main = app.signIn("13800000000");
        int userId = UserInfoGlobal.getInstance().getUserId();
        // The records are posted directly, as if from another device, so nothing is played here.
        app.post("user/user_movie_play_record", "{\"user_id\":" + userId + ",\"movie_id\":101,\"play_length\":60000}");
        app.post("user/user_movie_play_record", "{\"user_id\":" + userId + ",\"movie_id\":102,\"play_length\":60000}");
        main.findViewById(R.id.layout_4).performClick();
        app.runFor(500);
        main.findViewById(R.id.txt_history).performClick();
        final Activity history = FilmSteps.next(app, main);
        // Waits until both films show and both records have reached the local History table.
        assertTrue(app.until(() -> AppTestSupport.text(history).contains("Paper Lanterns")
                && AppTestSupport.text(history).contains("The Long Harbor") && LitePal.findAll(History.class).size() == 2));
        View row = FilmSteps.textView(history.getWindow().getDecorView(), R.id.movie_name, "Paper Lanterns");
        // Climbs from the film's name up through its parents to the row that holds the delete
        // button.
        while (row.findViewById(R.id.txt_delete) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.txt_delete).performClick();
        assertTrue(app.until(() -> !AppTestSupport.text(history).contains("Paper Lanterns") && LitePal.findAll(History.class).size() == 1));
        // A further half second passes so that a late change to the table would show up in the
        // checks below; deleting Paper Lanterns must leave movie 101.
        app.runFor(500);
        List<History> kept = LitePal.findAll(History.class);
        assertEquals(1, kept.size());
        assertEquals(101, kept.get(0).movie_id);
    }
}
