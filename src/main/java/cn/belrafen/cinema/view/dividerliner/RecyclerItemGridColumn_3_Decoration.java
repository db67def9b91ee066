package cn.belrafen.cinema.view.dividerliner;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrafen.vcinemalibrary.utils.DipUtil;

/**
 * 三列网格的间隔：列与列、行与行之间空出 space dp，外沿不留，三列一样宽。
 */
public class RecyclerItemGridColumn_3_Decoration extends ColorGapDecoration {

    private static final int COLUMNS = 3;

    private final int space;
    private final boolean includeEdge;

    /**
     * @param space the gap in dp
     * @param color the gap's colour
     */
    public RecyclerItemGridColumn_3_Decoration(Context context, int space, int color) {
        this(context, space, color, false);
    }

    /**
     * @param includeEdge whether the outer edges get the gap too
     */
    RecyclerItemGridColumn_3_Decoration(Context context, int space, int color, boolean includeEdge) {
        super(color);
        // Converted from dp to px once, here.
        this.space = DipUtil.dip2px(context, space);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items with no adapter position get no gap.
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Assumes three spans and every item taking one cell.
        int column = position % COLUMNS;
        // Each column gives up the same width in total, so the three stay equally wide.
        if (includeEdge) {
            // With space 30 px, left/right offsets are 30/10, 20/20 and 10/30: every column gives
            // up 40, and neighbours add up to 30.
            outRect.left = space - column * space / COLUMNS;
            outRect.right = (column + 1) * space / COLUMNS;
            // Only the first row has a top gap; every row has one below.
            outRect.top = position < COLUMNS ? space : 0;
            outRect.bottom = space;
        } else {
            // With space 30 px, left/right offsets are 0/20, 10/10 and 20/0: every column gives up
            // 20, and neighbours add up to 30.
            outRect.left = column * space / COLUMNS;
            outRect.right = space - (column + 1) * space / COLUMNS;
            outRect.top = position >= COLUMNS ? space : 0;
            outRect.bottom = 0;
        }
    }
}
