/*
 * Drives the main screen's classify tab with clicks and hand-built touch events, then checks the
 * joined text of the views it shows. Both tests open the tab from layout_1 before doing anything
 * else. The classifyList and category helpers look up the ClassifyFragment and its list rows
 * afresh on every call, so they always see the rows the list holds at that moment. The second test
 * stops the backend before pulling the list, so the categories it still finds must come from the
 * data kept by the first load.
 */
package cn.belrafen.cinema.activity.main.fragment.classify;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.SignedInAppTest;
import cn.belrafen.cinema.activity.classify.MovieClassifyActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The classify tab of the main screen, signed in from the app's start. */
public class ClassifyFragmentTest extends SignedInAppTest {

    /**
     * The tab lists the catalog's categories, with the count of recent films; a category opens
     * its films.
     */
    @Test
    public void categoriesFromTheStandInOpenTheirFilms() {
        main.findViewById(R.id.layout_1).performClick();
        // app.until keeps running the app until the check holds, so the assertion waits for the
        // categories to load; the numbers between names are the counts next to those categories.
        assertTrue(app.until(() -> AppTestSupport.text(main).contains(
                "分类 | Drama | Comedy | 2 | Sci-Fi | 2 | Thriller | 2 | Romance | 1 | Animation | 1 | Documentary")));

        View row = category("Sci-Fi");
        // category returns null when no row reads that name, so this check stops a null click
        // below.
        assertNotNull(row);
        row.performClick();
        assertTrue(app.until(() -> app.current() instanceof MovieClassifyActivity
                && AppTestSupport.text(app.current()).endsWith("Sci-Fi | 排序 | 30 seeds | 8.2 | Orbit Seven | 8.4 | Deep Blue Files")));
        assertFalse(AppTestSupport.text(app.current()).contains("The Long Harbor"));
    }

    /** A reload that fails (the backend is gone) shows the categories stored at the last load. */
    @Test
    public void aFailedReloadShowsTheStoredCategories() {
        main.findViewById(R.id.layout_1).performClick();
        // Documentary is the last category, so waiting for it means the first load has finished
        // before the backend is stopped.
        assertTrue(app.until(() -> category("Documentary") != null));

        app.backend.stop();
        // With the backend stopped, this pull's reload fails, which the toast text below confirms.
        pullDown(classifyList());
        assertTrue(app.until(() -> "网络异常，请检查网络设置".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(app.until(() -> AppTestSupport.text(main).contains(
                "分类 | Drama | Comedy | 2 | Sci-Fi | 2 | Thriller | 2 | Romance | 1 | Animation | 1 | Documentary")));
    }

    /** A user's pull of the list from its top. */
    private static void pullDown(View list) {
        // One down at y 10, then sixteen moves from y 60 to 810 in steps of 50, then up at 810: an
        // 800-pixel drag. Each event's time is now plus its y, so each one comes later than the
        // last.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 810; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, 100, 810, 0));
    }

    private ViewGroup classifyList() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClassifyFragment) {
                return fragment.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("no classify tab");
    }

    /** The row of the category list that reads name. */
    private View category(String name) {
        ViewGroup list = classifyList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.rl_classify);
            // Rows without rl_classify are skipped by the null check; contentEquals compares the
            // CharSequence with no toString.
            if (row != null && name.contentEquals(((TextView) row.findViewById(R.id.drawlayout_item_txt)).getText())) {
                return row;
            }
        }
        return null;
    }
}
