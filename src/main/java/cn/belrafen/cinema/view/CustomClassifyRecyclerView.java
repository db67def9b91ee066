/*
 * Decides on each gesture who owns the touch by comparing how far the finger has moved from the
 * down point on each axis. On down it stops the parents from intercepting. On a move that has gone
 * further vertically than sideways it lifts that block, and the parent may then take the rest of
 * the gesture.
 */
package cn.belrafen.cinema.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 分类页里横向滑动的影片列表，嵌在竖向列表中。While the finger moves mostly sideways the
 * outer list may not take the touch; a mostly vertical move gives it back so the page scrolls.
 */
public class CustomClassifyRecyclerView extends RecyclerView {

    private float downX;
    private float downY;

    public CustomClassifyRecyclerView(Context context) {
        super(context);
    }

    public CustomClassifyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomClassifyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the base for every later move in this gesture.
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example: a move 30 px down and 10 px across lifts the block, while 10 down and
                // 30 across keeps it. Equal distances also keep it.
                if (dy > dx) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
