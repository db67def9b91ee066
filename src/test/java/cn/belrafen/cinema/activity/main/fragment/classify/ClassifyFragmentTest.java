package cn.belrafen.cinema.activity.main.fragment.classify;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.classify.MovieClassifyActivity;
import cn.belrafen.cinema.activity.main.MainActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The classify tab of the main screen, signed in from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ClassifyFragmentTest {

    private AppTestSupport app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.start();
        app.launch();
        main = (MainActivity) app.signIn("13800000000");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The tab lists the catalog's categories, with the count of recent films; a category opens
     * its films.
     */
    @Test
    public void categoriesFromTheStandInOpenTheirFilms() {
        main.findViewById(R.id.layout_1).performClick();
        assertTrue(app.until(() -> AppTestSupport.text(main).contains(
                "分类 | Drama | Comedy | 2 | Sci-Fi | 2 | Thriller | 2 | Romance | 1 | Animation | 1 | Documentary")));

        View row = category("Sci-Fi");
        assertNotNull(row);
        row.performClick();
        assertTrue(app.until(() -> app.current() instanceof MovieClassifyActivity
                && AppTestSupport.text(app.current()).endsWith("Sci-Fi | 排序 | 30 seeds | 8.2 | Orbit Seven | 8.4 | Deep Blue Files")));
        assertFalse(AppTestSupport.text(app.current()).contains("The Long Harbor"));
    }

    /** The row of the category list that reads name. */
    private View category(String name) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClassifyFragment) {
                ViewGroup list = fragment.getView().findViewById(R.id.list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i).findViewById(R.id.rl_classify);
                    if (row != null && name.contentEquals(((TextView) row.findViewById(R.id.drawlayout_item_txt)).getText())) {
                        return row;
                    }
                }
            }
        }
        return null;
    }
}
