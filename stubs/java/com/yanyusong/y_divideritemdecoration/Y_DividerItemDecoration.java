/*
 * Stand-in for Y_DividerItemDecoration (com.yanyusong.y_divideritemdecoration), which no registry
 * serves. Written from the app's use: a RecyclerView decoration that gives each row a line of
 * one width (in dp) and colour on the sides the subclass names for that row, in the order left,
 * top, right, bottom.
 */
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int lineWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Y_DividerItemDecoration(Context context, int lineWidthDp, int color) {
        lineWidth = (int) (lineWidthDp * context.getResources().getDisplayMetrics().density + 0.5f);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /** For the row at this position: whether it has a line on its left, top, right and bottom. */
    public abstract boolean[] getItemSidesIsHaveOffsets(int itemPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        boolean[] sides = getItemSidesIsHaveOffsets(position);
        outRect.set(sides[0] ? lineWidth : 0, sides[1] ? lineWidth : 0,
                sides[2] ? lineWidth : 0, sides[3] ? lineWidth : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean[] sides = getItemSidesIsHaveOffsets(position);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            if (sides[0]) {
                canvas.drawRect(left - lineWidth, top, left, bottom, paint);
            }
            if (sides[1]) {
                canvas.drawRect(left - (sides[0] ? lineWidth : 0), top - lineWidth,
                        right + (sides[2] ? lineWidth : 0), top, paint);
            }
            if (sides[2]) {
                canvas.drawRect(right, top, right + lineWidth, bottom, paint);
            }
            if (sides[3]) {
                canvas.drawRect(left - (sides[0] ? lineWidth : 0), bottom,
                        right + (sides[2] ? lineWidth : 0), bottom + lineWidth, paint);
            }
        }
    }
}
