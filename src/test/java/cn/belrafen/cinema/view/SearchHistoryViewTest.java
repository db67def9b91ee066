/*
 * Checks how SearchHistoryView places its child tags in rows: a tag that would pass the width
 * starts a new row, each row is as tall as its tallest tag, row heights add up, an optional limit
 * measures only three rows, and a wrapped width follows the widest row. Every test adds plain
 * views of fixed size through tag and sizes the view through layout or a direct measure.
 */
package cn.belrafen.cinema.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryViewTest {

    @Test
    public void tagsWrapOntoTheNextRowWhenTheyDoNotFit() {
        SearchHistoryView view = new SearchHistoryView(RuntimeEnvironment.getApplication());
        // 400 + 400 = 800 fits the 1000 px width, but a third tag would reach 1200, so it wraps:
        // the second tag sits at left 400, the third at left 0 and top 60, and the height is 60 +
        // 60 = 120.
        View[] tags = {tag(view, 400, 60), tag(view, 400, 60), tag(view, 400, 60)};

        layout(view, 1000);

        assertEquals(120, view.getMeasuredHeight());
        assertEquals(400, tags[1].getLeft());
        assertEquals(0, tags[1].getTop());
        assertEquals(0, tags[2].getLeft());
        assertEquals(60, tags[2].getTop());
    }

    @Test
    public void eachRowIsAsTallAsItsOwnTallestTag() {
        SearchHistoryView view = new SearchHistoryView(RuntimeEnvironment.getApplication());
        // Each 600 px tag takes its own row, as two would need 1200 of 1000 px; rows of 80, 40 and
        // 40 give tops 0, 80 and 120 and a height of 160.
        tag(view, 600, 80);
        View second = tag(view, 600, 40);
        View third = tag(view, 600, 40);

        layout(view, 1000);

        // The measured height counts each row at its own height, and the rows are laid out so.
        assertEquals(160, view.getMeasuredHeight());
        assertEquals(80, second.getTop());
        assertEquals(120, third.getTop());
        assertEquals(view.getMeasuredHeight(), third.getBottom());
    }

    /**
     * Four rows of tags overflow the three rows; limited, only the first three are measured, and
     * turning the limit on asks for a new layout.
     */
    @Test
    public void limitedToThreeRowsOnlyTheFirstThreeAreMeasured() {
        SearchHistoryView view = new SearchHistoryView(RuntimeEnvironment.getApplication());
        tag(view, 600, 10);
        tag(view, 600, 20);
        tag(view, 600, 30);
        tag(view, 600, 40);

        layout(view, 1000);
        // Unlimited, all four rows count: 10 + 20 + 30 + 40 = 100.
        assertEquals(100, view.getMeasuredHeight());
        assertTrue(view.isOverFlow());

        view.setIsLimitLine(true);
        // Turning the limit on must ask for a layout, or the old measurement of 100 would stay.
        assertTrue(view.isLayoutRequested());
        layout(view, 1000);
        // Limited, only the first three rows count: 10 + 20 + 30 = 60.
        assertEquals(60, view.getMeasuredHeight());
    }

    /** Wrapping its content, the view is as wide as its widest row, not as the last rows it wrapped. */
    @Test
    public void aWrappedViewIsAsWideAsItsWidestRow() {
        SearchHistoryView view = new SearchHistoryView(RuntimeEnvironment.getApplication());
        tag(view, 900, 60);
        tag(view, 600, 60);
        tag(view, 500, 60);

        // At most 1000 px wide: 900 + 600 and 600 + 500 both pass 1000, so each tag takes its own
        // row, and the widest row, 900, sets the width rather than the last row's 500.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(900, view.getMeasuredWidth());
    }

    private static View tag(SearchHistoryView parent, int width, int height) {
        View tag = new View(parent.getContext());
        // MarginLayoutParams built from a width and a height carry zero margins, so positions
        // follow from the sizes alone.
        parent.addView(tag, new ViewGroup.MarginLayoutParams(width, height));
        return tag;
    }

    private static void layout(SearchHistoryView view, int width) {
        // An exact width fixes where rows break; an unspecified height lets the view report the
        // rows' total.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
