/*
 * Declares a ViewGroup whose constructors only pass their arguments up to ViewGroup, and which
 * measures and draws through the inherited behaviour.
 */
package cn.belrafen.cinema.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SearchHistoryViewGroup extends ViewGroup {
    public SearchHistoryViewGroup(Context context) {
        super(context);
    }

    public SearchHistoryViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHistoryViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The empty body means this group never calls layout on any child.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
