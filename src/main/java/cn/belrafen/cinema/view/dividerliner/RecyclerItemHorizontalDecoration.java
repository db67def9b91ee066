/*
 * Adds space pixels to the right of each item except the last, and paints that gap through
 * ColorGapDecoration.
 */
package cn.belrafen.cinema.view.dividerliner;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrafen.vcinemalibrary.utils.DipUtil;

/**
 * 横向列表的间隔：相邻两个条目之间空出 space dp，首尾不留。
 */
public class RecyclerItemHorizontalDecoration extends ColorGapDecoration {

    private final int space;

    /**
     * @param space the gap in dp
     * @param color the gap's colour
     */
    public RecyclerItemHorizontalDecoration(Context context, int space, int color) {
        super(color);
        this.space = DipUtil.dip2px(context, space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With five items, positions 0 to 3 get the gap and 4 gets none; a view with no adapter
        // position (-1), or a list with no adapter, gets none.
        outRect.set(0, 0, position >= 0 && position < itemCount - 1 ? space : 0, 0);
    }
}
