/*
 * A ViewPager whose paging can be switched off at runtime: while setNeedInterceptOnTouch(true) is
 * in effect, both touch hooks return false without reaching the base class, so the pager neither
 * intercepts nor scrolls and events go to children or outer views. onTouchEvent also logs each
 * action it receives.
 */
package cn.welrafen.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belrafen.vcinemalibrary.utils.Log;

/**
 * 描述 : 可通过 setNeedInterceptOnTouch 控制是否处理触摸事件的 ViewPager
 */
public class ScrollViewPager extends ViewPager {


    /**
     * Defaults to false, so a new pager pages normally until setNeedInterceptOnTouch(true) is
     * called.
     */
    private boolean needInterceptOnTouch;

    private static final String touchLogTag = ScrollViewPager.class.getSimpleName() + " TEST_TOUCH";


    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewPager(Context context) {
        super(context);
    }

    /**
     * When needInterceptOnTouch is true the base class never sees the event (it would start a drag
     * of its own), so this returns false and children keep the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!needInterceptOnTouch && super.onInterceptTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The log runs for every event, even while paging is disabled, because it comes before the
        // flag check.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(touchLogTag, "onTouchEvent ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Log.d(touchLogTag, "onTouchEvent ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(touchLogTag, "onTouchEvent ACTION_MOVE");
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.d(touchLogTag, "onTouchEvent ACTION_CANCEL");
                break;
            default:
                Log.d(touchLogTag, "onTouchEvent " + ev.getAction());
                break;
        }
        // When the flag is set, the base class never sees the event, so an in-progress drag gets
        // no further moves; returning false also tells the parent this view did not consume the
        // event.
        if (!needInterceptOnTouch && super.onTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    /**
     * 是否拦截屏幕的点击事件
     *
     * @param needInterceptOnTouch 为true 的时候，不处理触摸事件，事件交给外层处理
     */
    public void setNeedInterceptOnTouch(boolean needInterceptOnTouch) {
        this.needInterceptOnTouch = needInterceptOnTouch;
    }
}
