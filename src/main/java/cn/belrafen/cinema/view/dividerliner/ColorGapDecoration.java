/*
 * Paints, behind every child the RecyclerView currently holds, the space between the child's own
 * rectangle and its decorated bounds in one colour; subclasses set that space through
 * getItemOffsets.
 */
package cn.belrafen.cinema.view.dividerliner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Paints the gaps that a decoration leaves around each item in one colour; a transparent colour
 * paints nothing.
 */
abstract class ColorGapDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    /**
     * Reused for every child on every draw, so onDraw allocates nothing.
     */
    private final Rect bounds = new Rect();

    ColorGapDecoration(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A fully transparent colour would draw nothing, so the loop is skipped.
        if (Color.alpha(paint.getColor()) == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int left = child.getLeft() + Math.round(child.getTranslationX());
            int top = child.getTop() + Math.round(child.getTranslationY());
            int right = child.getRight() + Math.round(child.getTranslationX());
            int bottom = child.getBottom() + Math.round(child.getTranslationY());
            // The top and bottom strips span the full decorated width, including corners; the side
            // strips fill only between them, so no area is painted twice.
            c.drawRect(bounds.left, bounds.top, bounds.right, top, paint);
            c.drawRect(bounds.left, bottom, bounds.right, bounds.bottom, paint);
            c.drawRect(bounds.left, top, left, bottom, paint);
            c.drawRect(right, top, bounds.right, bottom, paint);
        }
    }
}
