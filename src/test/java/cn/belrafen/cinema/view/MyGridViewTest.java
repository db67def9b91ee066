/*
 * Checks the grid's touch handling. A down and an up reach its touch listener, but a move does
 * not, though the grid still reports the move as handled.
 */
package cn.belrafen.cinema.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyGridViewTest {

    @Test
    public void theGridSwallowsMovesButNotTaps() {
        MyGridView grid = new MyGridView(RuntimeEnvironment.getApplication());
        final List<Integer> seen = new ArrayList<>();
        grid.setOnTouchListener((v, event) -> {
            seen.add(event.getAction());
            return true;
        });

        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The move goes 190 px down. Dispatch returns true for it, yet the listener never sees it,
        // as the final list shows.
        assertTrue(grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 200, 0)));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 200, 0));

        assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), seen);
    }
}
