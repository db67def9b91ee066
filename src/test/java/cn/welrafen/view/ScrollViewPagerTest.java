/*
 * Checks when ScrollViewPager turns a horizontal swipe into a page change. newPager builds a
 * two-page pager filling 1000 by 500 px of a live activity, with pages that either take touches or
 * not, and swipeLeft drags a finger 800 px leftwards across it. Without
 * setNeedInterceptOnTouch(true) the swipe reaches page 1; with it the pager stays on page 0, and
 * over touch-taking pages it keeps no scroll offset either.
 */
package cn.welrafen.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class ScrollViewPagerTest {

    @Test
    public void aPagerThatLeavesTouchesToOuterViewsDoesNotPage() {
        ScrollViewPager plain = newPager(false);
        swipeLeft(plain);
        // The default pager handles the swipe itself and moves to the second page.
        assertEquals(1, plain.getCurrentItem());

        ScrollViewPager held = newPager(false);
        held.setNeedInterceptOnTouch(true);
        swipeLeft(held);
        assertEquals(0, held.getCurrentItem());
    }

    /** Over pages that take the touch, a held pager neither drags nor pages. */
    @Test
    public void aHeldPagerDoesNotDragOverPagesThatTakeTheTouch() {
        ScrollViewPager held = newPager(true);
        held.setNeedInterceptOnTouch(true);
        swipeLeft(held);
        // No horizontal offset is left after the gesture, so the pager was not dragged.
        assertEquals(0, held.getScrollX());
        assertEquals(0, held.getCurrentItem());
    }

    private static ScrollViewPager newPager(final boolean clickablePages) {
        // A started activity gives the pager a window, so it is measured and laid out as on a real
        // screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollViewPager pager = new ScrollViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                // Clickable pages accept the down event, so the rest of the gesture reaches the
                // pager only through its intercept step.
                page.setClickable(clickablePages);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager, new ViewGroup.LayoutParams(1000, 500));
        // Running the main looper's queued work lets the pager lay out and create its pages before
        // any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    private static void swipeLeft(ScrollViewPager pager) {
        // From x 900 to x 100 in eight 100 px moves, 100 ms apart, at a fixed y of 250: far past
        // half of the 1000 px width.
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 900, 250, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, 900 - i * 100, 250, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 900, MotionEvent.ACTION_UP, 100, 250, 0));
    }
}
