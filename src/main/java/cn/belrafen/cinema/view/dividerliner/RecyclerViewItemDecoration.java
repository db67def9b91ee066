/*
 * Reserves a gap of height pixels below each list item except the last, so gaps show only between
 * items; the colour goes to the superclass.
 */
package cn.belrafen.cinema.view.dividerliner;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向列表的分割线：每个条目下面一条 height 像素高的线，最后一条下面没有。
 */
public class RecyclerViewItemDecoration extends ColorGapDecoration {

    private final int height;

    /**
     * @param height the line's height in pixels
     * @param color  the line's colour
     */
    public RecyclerViewItemDecoration(int height, int color) {
        super(color);
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Example with 5 items: positions 0 to 3 get the gap and 4 gets none. A view with no
        // adapter position (-1) also gets none.
        outRect.set(0, 0, 0, position >= 0 && position < itemCount - 1 ? height : 0);
    }
}
