/*
 * Checks the swipe-to-reveal behaviour of ScrollDeleteLayout under Robolectric. A row is built
 * with a 1000-pixel content child and a 200-pixel menu child, then measured and laid out inside a
 * 1000x100 parent. Synthetic touches are sent to it through dispatchTouchEvent. A leftward drag
 * must scroll the row so the menu, fixed past the right edge, comes on screen, and a rightward
 * drag must leave it unscrolled.
 */
package cn.belrafen.cinema.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollDeleteLayoutTest {

    @Test
    public void aLeftwardSwipeBringsTheDeleteMenuIntoView() {
        ScrollDeleteLayout row = newRow();
        View menu = row.getChildAt(1);

        touch(row, MotionEvent.ACTION_DOWN, 600, 20);
        touch(row, MotionEvent.ACTION_MOVE, 480, 25);
        // This second move goes a further 180 pixels left, yet the scroll asserted below stays at
        // the 120 taken from 600 to 480, so the row does not follow every move.
        touch(row, MotionEvent.ACTION_MOVE, 300, 25);

        // The first move decides the offset; the menu, laid out past the right edge, now shows.
        assertEquals(120, row.getScrollX());
        // Scrolling shifts the drawing, not the child, so the menu keeps its laid-out left of 1000
        // and shows at 1000 - 120 = 880.
        assertEquals(1000, menu.getLeft());
        assertEquals(880, menu.getLeft() - row.getScrollX());

        ScrollDeleteLayout other = newRow();
        // A fresh row dragged 100 pixels to the right, from 300 to 400, must stay at scroll 0.
        touch(other, MotionEvent.ACTION_DOWN, 300, 20);
        touch(other, MotionEvent.ACTION_MOVE, 400, 20);
        assertEquals(0, other.getScrollX());
    }

    private static ScrollDeleteLayout newRow() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        ScrollDeleteLayout row = new ScrollDeleteLayout(app);
        row.addView(new TextView(app), new LinearLayout.LayoutParams(1000, 100));
        row.addView(new TextView(app), new LinearLayout.LayoutParams(200, 100));
        // The row gets a parent and a full measure and layout pass so its children have real
        // bounds for getLeft.
        parent.addView(row, new FrameLayout.LayoutParams(1000, 100));
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 100);
        return row;
    }

    private static void touch(ScrollDeleteLayout row, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with metaState 0; the event is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        row.dispatchTouchEvent(event);
        event.recycle();
    }
}
