/*
 * A horizontal LinearLayout that scrolls its content left when dragged left, showing the children
 * placed after the first. dispatchTouchEvent asks the parent not to intercept on every event, so
 * an enclosing scrolling list does not take the gesture. onTouchEvent compares each event with the
 * one before it, and scrolls only while the layout is unscrolled.
 */
package cn.belrafen.cinema.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import cn.belrafen.cinema.utils.Log;

/**
 * Description:左右滑动删除的layout,监听左右滑动
 */
public class ScrollDeleteLayout extends LinearLayout{
    private static final String TAG = "ScrollDeleteLayout";
    /**
     * Updated at the end of every event, so each move's delta is measured from the previous event
     * rather than from the down point.
     */
    private int lastTouchX = 0;
    private int lastTouchY = 0;
    private int scrollOffset = 0;

    public ScrollDeleteLayout(Context context) {
        super(context);
    }

    public ScrollDeleteLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDeleteLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //requestDisallowInterceptTouchEvent true，子控件需要事件，父控件不能拦截   相反 父控件可以拦截
        getParent().requestDisallowInterceptTouchEvent(true);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int childCount = getChildCount();
        for (int i = 1; i < childCount; i++) {
            getChildAt(i).getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算偏移量
                int deltaX = x - lastTouchX;
                int deltaY = y - lastTouchY;
                //本次偏移量，大于上一次偏移量，向右， 小于上一次偏移量 向左
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    Log.d(TAG,"  scroll deltaX = " + deltaX);
                    Log.d(TAG," getScrollX x = " + getScrollX());
                    //只有向左滑动且尚未滚动时才滚动
                    if (deltaX > 0 ) {
                        break;
                    }
                    // Only one scroll happens per open. For example, after a down at x=300, a move
                    // to 290 scrolls by 10; a following move to 280 finds getScrollX() already at
                    // 10 and does nothing.
                    if(getScrollX() == 0) {
                        // A leftward delta scrolls by a positive amount, moving the content
                        // left to show the children after the first.
                        scrollBy(-deltaX, 0);   // 设置滚动
                    }else {
                        break;
                    }
                }
                break;
            default:
                break;
        }
        lastTouchX = x;
        lastTouchY = y;
        // The position is stored before the base LinearLayout handling runs, whichever branch was
        // taken.
        return super.onTouchEvent(event);
    }

}
