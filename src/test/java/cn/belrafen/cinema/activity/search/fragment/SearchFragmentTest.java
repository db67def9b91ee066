package cn.belrafen.cinema.activity.search.fragment;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.SignedInAppTest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The search page with its movie screening. No screen of the app shows SearchFragment, so after
 * the start and the sign-in it is shown in a plain screen of its own.
 */
public class SearchFragmentTest extends SignedInAppTest {

    /** Each condition chosen narrows the films to those of the catalog that meet every one. */
    @Test
    public void conditionsNarrowTheFilms() {
        // A bare AppCompatActivity hosts the fragment; setup takes it through to resumed.
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so movie_screen_view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchFragment()).commitNow();
        final View screen = host.findViewById(R.id.movie_screen_view);
        // Waits for both the conditions and the catalog's films to load.
        assertTrue(app.until(() -> AppTestSupport.text(host).contains("All | Japan | USA | France | UK | China | Korea")
                && AppTestSupport.text(host).contains("The Long Harbor")));

        AppTestSupport.find(screen, "Thriller").performClick();
        // Thriller keeps two films, which end the screen in this order.
        assertTrue(app.until(() -> AppTestSupport.text(host).endsWith("8.2 | Orbit Seven | 8.4 | Deep Blue Files")));
        assertFalse(AppTestSupport.text(host).contains("The Long Harbor"));

        AppTestSupport.find(screen, "UK").performClick();
        // UK together with Thriller leaves only Deep Blue Files, so conditions combine.
        assertTrue(app.until(() -> AppTestSupport.text(host).endsWith("2015 | 8.4 | Deep Blue Files")));
    }
}
