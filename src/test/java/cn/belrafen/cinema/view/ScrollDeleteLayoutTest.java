package cn.belrafen.cinema.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollDeleteLayoutTest {

    @Test
    public void aRightwardSwipeScrollsTheRowOpenOnceFromRest() {
        ScrollDeleteLayout row = newRow();

        touch(row, MotionEvent.ACTION_DOWN, 100, 20);
        touch(row, MotionEvent.ACTION_MOVE, 160, 25);
        touch(row, MotionEvent.ACTION_MOVE, 260, 25);

        assertEquals(-60, row.getScrollX());

        ScrollDeleteLayout other = newRow();
        touch(other, MotionEvent.ACTION_DOWN, 300, 20);
        touch(other, MotionEvent.ACTION_MOVE, 200, 20);
        assertEquals(0, other.getScrollX());
    }

    private static ScrollDeleteLayout newRow() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        ScrollDeleteLayout row = new ScrollDeleteLayout(app);
        row.addView(new TextView(app));
        row.addView(new TextView(app));
        parent.addView(row);
        return row;
    }

    private static void touch(ScrollDeleteLayout row, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        row.dispatchTouchEvent(event);
        event.recycle();
    }
}
