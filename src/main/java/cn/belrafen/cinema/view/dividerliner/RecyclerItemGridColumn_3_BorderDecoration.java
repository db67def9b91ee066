package cn.belrafen.cinema.view.dividerliner;

import android.content.Context;

/**
 * 三列网格的间隔，外沿也留：网格四周和条目之间都空出 space dp，三列一样宽。
 */
public class RecyclerItemGridColumn_3_BorderDecoration extends RecyclerItemGridColumn_3_Decoration {

    /**
     * @param space the gap in dp
     * @param color the gap's colour
     */
    public RecyclerItemGridColumn_3_BorderDecoration(Context context, int space, int color) {
        // Same as the base grid, but the outer edges get the gap too.
        super(context, space, color, true);
    }
}
