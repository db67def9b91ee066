package cn.belrafen.cinema;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What a user's finger does on a screen, for tests: the views it taps, the rows and lists it pulls. */
public final class Gestures {

    private Gestures() {
    }

    /** The first shown view with the id under root, in the order the screen lays them out; fails if none. */
    public static View find(View root, int id) {
        View found = findOrNull(root, id);
        if (found == null) {
            throw new AssertionError("no shown view " + root.getResources().getResourceEntryName(id));
        }
        return found;
    }

    private static View findOrNull(View view, int id) {
        // A hidden or gone view ends the search down its branch, so a matching view inside an
        // invisible group is never returned, even if it is itself marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first, in child order: the first match in layout order wins over a nearer
            // match in a later branch.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findOrNull(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list the view sits in (the row is what a tap on the list's item hits). */
    public static View row(View inRow) {
        View view = inRow;
        // Stops at the view whose direct parent is the RecyclerView. Outside any RecyclerView the
        // walk runs past the root and throws instead of returning.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A finger pulls the list down from its top and lets go (pull-to-refresh). */
    public static void pullDown(View list) {
        // All events share one down time. Ten moves of 60 px each, 10 ms apart, carry the finger
        // from y 10 to 610: a 600 px pull over 200 ms at a fixed x of 100.
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 200, MotionEvent.ACTION_UP, 100, 610, 0));
    }

    /** The content of the popup window shown last (a menu that slid up). */
    public static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup may already be dismissed, so being the last one made is not enough.
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no popup shown");
        }
        return popup.getContentView();
    }
}
