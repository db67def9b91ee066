package cn.belrafen.cinema.activity.search;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.SignedInAppTest;
import cn.belrafen.cinema.activity.main.fragment.classify.ClassifyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen as the app reaches it: the home tab's search button, then the classify tab's. */
public class SearchActivity2Test extends SignedInAppTest {

    /**
     * Hot searches show; a typed word suggests the catalog's film, whose search lists it; a film
     * the catalog lacks offers the wish, which the stand-in keeps; the next visit shows both
     * searches in the history, newest first.
     */
    @Test
    public void searchListsTheCatalogKeepsHistoryAndSendsAWish() {
        // Hot searches show before anything is typed.
        final SearchActivity2 search = openSearch();
        assertTrue(app.until(() -> AppTestSupport.text(search).contains("Hot films | Hot teleplays | 1 | North Face")));

        searchBySuggestion(search, "Harbor", "The Long Harbor");
        // Once results show, the hot searches are gone.
        assertFalse(AppTestSupport.text(search).contains("North Face"));

        EditText box = search.findViewById(R.id.search_edit);
        box.setText("Zzqx");
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box); // the box the user types in holds the focus
        // Only ACTION_DOWN of Enter is sent; it searches the typed word.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(app.until(() -> AppTestSupport.text(search).contains("猜你喜欢 | 没有找到相关影片 | 我要求片")));
        View wish = search.findViewById(R.id.img_heart);
        // The wish button must be on screen, not merely in the layout.
        assertTrue(wish.isShown());
        wish.performClick();
        assertTrue(app.until(() -> AppTestSupport.text(search).contains("已求片")));
        // One wish kept, named by the word typed.
        assertEquals(1, app.backend.kept("wish").size());
        assertTrue(app.backend.kept("wish").get(0).toString().contains("\"movie_name\":\"Zzqx\""));

        // Cancel closes the screen; the history must outlast it to show on the next visit.
        search.findViewById(R.id.cancel_btn).performClick();
        assertTrue(app.until(() -> app.current() == main));
        final SearchActivity2 again = openSearch();
        // Newest first: Zzqx ahead of The Long Harbor.
        assertTrue(app.until(() -> AppTestSupport.text(again).contains("搜索历史 | 清除 | Zzqx | The Long Harbor | Hot films")));
    }

    /** A word searched again is kept once in the history, as the newest. */
    @Test
    public void aRepeatedSearchIsKeptOnceAsTheNewest() {
        SearchActivity2 search = openSearch();
        searchBySuggestion(search, "Harbor", "The Long Harbor");
        searchBySuggestion(search, "Comet", "Little Comet");
        // "Harbo" leads to the same film, so the history keeps The Long Harbor once, moved ahead
        // of Little Comet.
        searchBySuggestion(search, "Harbo", "The Long Harbor");

        search.findViewById(R.id.cancel_btn).performClick();
        assertTrue(app.until(() -> app.current() == main));
        final SearchActivity2 again = openSearch();
        assertTrue(app.until(() -> AppTestSupport.text(again).contains("搜索历史 | 清除 | The Long Harbor | Little Comet | Hot films")));
    }

    /** A word of the history, tapped while the box holds another word, shows its results, with no suggestions over them. */
    @Test
    public void aHistoryWordTappedShowsItsResultsAlone() {
        final SearchActivity2 search = openSearch();
        searchBySuggestion(search, "Harbor", "The Long Harbor");
        EditText box = search.findViewById(R.id.search_edit);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        box.setText("Zzqx"); // nothing is suggested: the history shows again, the word stays in the box
        final View history = search.findViewById(R.id.view_search_history);
        // The history must show again with the earlier search in it before that search is tapped.
        assertTrue(app.until(() -> history.isShown() && AppTestSupport.find(history, "The Long Harbor") != null));

        AppTestSupport.find(history, "The Long Harbor").performClick();
        assertTrue(app.until(() -> AppTestSupport.text(search).contains("搜索结果")
                && AppTestSupport.text(search).endsWith("The Long Harbor")));
        app.runFor(1500); // past the wait before suggestions are asked for
        // No suggestion list shows over the results.
        assertFalse(search.findViewById(R.id.recyclerview_entry).isShown());
    }

    /** The home tab's search button leads to the classify tab, whose search button opens the screen. */
    private SearchActivity2 openSearch() {
        // The home tab's button is tapped only when main is in front. Otherwise the classify tab
        // must already be the visible one.
        if (app.current() == main) {
            main.findViewById(R.id.search_btn).performClick();
        }
        // A one-element array lets the lambda hand the button out.
        final View[] button = new View[1];
        assertTrue(app.until(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Only a visible ClassifyFragment counts; one that is added but not shown is
                // skipped.
                if (fragment instanceof ClassifyFragment && fragment.isVisible()) {
                    button[0] = fragment.getView().findViewById(R.id.img_right);
                }
            }
            return button[0] != null;
        }));
        button[0].performClick();
        assertTrue(app.until(() -> app.current() instanceof SearchActivity2));
        return (SearchActivity2) app.current();
    }

    /** Types a word, waits for the film among the suggestions and picks it; waits for its results. */
    private void searchBySuggestion(final Activity search, String typed, final String film) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(typed);
        final RecyclerView suggestions = search.findViewById(R.id.recyclerview_entry);
        // Exactly one suggestion, and it is the film. contentEquals compares the CharSequence as
        // shown.
        assertTrue(app.until(() -> suggestions.isShown() && suggestions.getChildCount() == 1
                && film.contentEquals(((TextView) suggestions.getChildAt(0).findViewById(R.id.txt_entry)).getText())));
        suggestions.getChildAt(0).performClick();
        assertTrue(app.until(() -> {
            String shown = AppTestSupport.text(search);
            // The results end with the film, so it is the last text on the screen.
            return shown.contains("搜索结果") && shown.endsWith(film);
        }));
    }
}
