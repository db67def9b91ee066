package cn.belrafen.cinema.activity.collect;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The favorites screen of the mine tab, after the app's start and a film collected on its detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough that the home list lays out all its rows
public class MovieCollectActivity2Test {

    private AppTestSupport app;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** North Face, collected on its detail page, is kept by the backend and listed; deleting its row removes it there. */
    @Test
    public void aCollectedFilmIsListedUntilDeleted() {
        app.launch();
        main = app.signIn("13800000000");
        MovieDetailAndCommentActivity detail = app.openFromHome(main, "North Face");
        app.until(() -> AppTestSupport.text(detail).contains("收藏"));
        detail.findViewById(R.id.ll_collect).performClick();
        // The backend keeps each collect request it gets. Wait for the first one to arrive.
        assertTrue(app.until(() -> !app.backend.kept("collection_movie").isEmpty()));
        JsonObject sent = (JsonObject) app.backend.kept("collection_movie").get(0);
        // The request must name North Face by id 105 and carry state 1.
        assertEquals("105", sent.get("movie_id").getAsString());
        assertEquals("1", sent.get("state").getAsString());
        detail.onBackPressed();
        FilmSteps.next(app, detail);

        final Activity favorites = openFavorites();
        assertTrue(app.until(() -> AppTestSupport.text(favorites).contains("North Face | UK/2015")));
        View row = FilmSteps.textView(favorites.getWindow().getDecorView(), R.id.movie_name, "North Face");
        // Climbs until a parent holds the delete button, which is the film's row. If none holds
        // it, the walk runs past the root and throws.
        while (row.findViewById(R.id.txt_delete) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.txt_delete).performClick();
        assertTrue(app.until(() -> !AppTestSupport.text(favorites).contains("North Face")));
        favorites.onBackPressed();
        FilmSteps.next(app, favorites);
        final Activity again = openFavorites();
        // A wait on absence would pass before the list even loaded. Instead the list gets a fixed
        // two seconds, then must still lack the film. On failure the message shows the screen's
        // text.
        app.runFor(2000);
        assertFalse(AppTestSupport.text(again), AppTestSupport.text(again).contains("North Face"));
    }

    /** Taps the favorites entry of the mine tab and answers the screen it opens. */
    private Activity openFavorites() {
        main.findViewById(R.id.layout_4).performClick();
        // Gives the mine tab's page time to show before its favorites entry is tapped.
        app.runFor(500);
        main.findViewById(R.id.txt_collect).performClick();
        Activity favorites = FilmSteps.next(app, main);
        assertTrue(favorites instanceof MovieCollectActivity2);
        return favorites;
    }
}
