/*
 * Drives the swipe list with raw touch events on its first row, whose content view sits beside a
 * 200 px action area. The test reads the content's left margin. A slide past half the action width
 * snaps the row fully open, and the next down snaps it shut and lets clicks through again.
 */
package cn.belrafen.cinema.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QQListViewTest {

    @Test
    public void aLeftSlidePastHalfTheActionWidthOpensTheRowAndTheNextTouchClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        QQListView list = new QQListView(app, Robolectric.buildAttributeSet().build());
        list.setAdapter(new RowAdapter());
        // The list is measured and laid out at 1080 by 1000, so the adapter's rows exist as
        // children before any touch.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        LinearLayout.LayoutParams content = (LinearLayout.LayoutParams) row.getChildAt(0).getLayoutParams();

        // Down at x 600, then a move to 350, is a 250 px slide left. It shows as a margin of -125,
        // half of that distance.
        touch(list, MotionEvent.ACTION_DOWN, 600, 20);
        touch(list, MotionEvent.ACTION_MOVE, 350, 22);
        assertEquals(-125, content.leftMargin);
        // The release comes at -125, past half of the 200 px area (-100). So the row snaps to
        // -200, fully open, and clicks are held back.
        touch(list, MotionEvent.ACTION_UP, 350, 22);

        assertEquals(-200, content.leftMargin);
        assertFalse(list.canClick());

        // A new down on the open row closes it with no move. The margin goes back to 0 and clicks
        // are allowed again.
        touch(list, MotionEvent.ACTION_DOWN, 600, 20);
        assertEquals(0, content.leftMargin);
        assertTrue(list.canClick());
    }

    /**
     * Calls onTouchEvent directly, so dispatch and interception are skipped. Each event uses one
     * time for both its down time and its event time, and it is recycled after use.
     */
    private static void touch(QQListView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.onTouchEvent(event);
        event.recycle();
    }

    /** Rows of a content view and a 200 px action area beside it. */
    private static class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The content comes first, at the full list width of 1080, then the 200 px action
            // area. That is why the test reads the content's params at child 0.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(1080, 100));
            row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(200, 100));
            return row;
        }
    }
}
