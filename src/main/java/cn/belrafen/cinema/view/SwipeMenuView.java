/*
 * Shows the content child at the padding origin with the menu children edge to edge beside it, and
 * reveals the menus by scrolling this view. For a left swipe scrollX runs from 0 to menuWidth, and
 * for a right swipe from -menuWidth to 0. onMeasure sums menuWidth, which layout, the drag clamp
 * and the release threshold all read. A drag is taken from the child in onInterceptTouchEvent,
 * moved in onTouchEvent, and settled open or shut by a ValueAnimator.
 */
package cn.belrafen.cinema.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单条目：第一个子 View 是内容，占满宽度；其余子 View 是菜单（如删除），排在内容旁边的屏幕外。
 * A sideways drag reveals the menu: to the left (menu on the right) with leftSwipe on, to the right
 * (menu on the left) with it off. On release the menu opens fully when more than half of it shows,
 * else it closes. While it is open a tap on the content closes it.
 */
public class SwipeMenuView extends ViewGroup {

    private static final long SETTLE_DURATION_MS = 200;

    private boolean leftSwipe = true;
    /**
     * Summed measured width of the visible menu children; it is 0 when there are none, which stops
     * any drag from starting.
     */
    private int menuWidth;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * Set once a horizontal drag passes the slop; on release it decides whether the menu settles
     * by position or simply closes.
     */
    private boolean dragging;
    private ValueAnimator settleAnimator;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLeftSwipe(boolean leftSwipe) {
        if (this.leftSwipe != leftSwipe) {
            this.leftSwipe = leftSwipe;
            // The old scroll would be on the wrong side of the new clamp range, so it is reset
            // before the menus change sides.
            quickClose();
            requestLayout();
        }
    }

    /**
     * Closes the menu at once, without animation.
     */
    public void quickClose() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        scrollTo(0, 0);
    }

    private boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY);
        menuWidth = 0;
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = menu.getLayoutParams();
            // A fixed width in the layout params is used exactly; wrap_content and match_parent
            // both measure the menu at its own natural width.
            int menuWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(menuWidthSpec, menuHeightSpec);
            menuWidth += menu.getMeasuredWidth();
        }
        // The view's own size comes from the content alone; the menus lie outside it and show only
        // when scrolled in.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        View content = getChildAt(0);
        int top = getPaddingTop();
        int left = getPaddingLeft();
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        // Menus right of the content for a left swipe, left of it for a right swipe.
        int x = leftSwipe ? content.getRight() : left - menuWidth;
        // For a right swipe with menuWidth 200 and no left padding, the menus fill -200 to 0 and
        // show fully when scrollX reaches -200.
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            menu.layout(x, top, x + menu.getMeasuredWidth(), top + menu.getMeasuredHeight());
            x += menu.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Each gesture resets the touch state here because a child may take the down event,
            // and this view's onTouchEvent would then never see it.
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // An open menu: a touch on the content is taken here, to close the menu.
                return isMenuOpen() && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                // Returning true once the drag starts takes the rest of the gesture from the
                // child, which receives a cancel.
                return checkDragStart(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || checkDragStart(event)) {
                    // Moving the finger left lowers x, so lastX minus x is positive and the scroll
                    // grows; for example, lastX 300 and x 260 add 40.
                    scrollTo(clampScroll(getScrollX() + (int) (lastX - event.getX())), 0);
                    lastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // With menuWidth 200, a release at scroll 120 (or -120) opens fully, and a
                    // release at 90 closes.
                    settle(Math.abs(getScrollX()) > menuWidth / 2);
                } else if (isMenuOpen()) {
                    // A tap with no drag on an open menu, such as one intercepted on the content,
                    // closes it.
                    settle(false);
                }
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastX = downX;
        dragging = false;
        // A new touch halts a settle in progress and leaves the scroll where the animation
        // stopped, so a drag can pick it up from there.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
    }

    private boolean checkDragStart(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Only a mostly horizontal move past the slop starts a drag, which leaves vertical moves
        // to a scrolling parent.
        if (!dragging && menuWidth > 0 && dx > touchSlop && dx > dy) {
            dragging = true;
            lastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    /**
     * Whether x (in this view's coordinates) falls on the part of the content that shows.
     */
    private boolean isOnContent(float x) {
        // Adding scrollX turns a point on screen into the content's coordinates: with scrollX 200,
        // a tap at x 50 lands at 250.
        float contentX = x + getScrollX();
        View content = getChildAt(0);
        return content != null && contentX >= content.getLeft() && contentX < content.getRight();
    }

    private int clampScroll(int scrollX) {
        if (leftSwipe) {
            return Math.max(0, Math.min(menuWidth, scrollX));
        }
        return Math.max(-menuWidth, Math.min(0, scrollX));
    }

    private void settle(boolean open) {
        int target = open ? (leftSwipe ? menuWidth : -menuWidth) : 0;
        settleAnimator = ValueAnimator.ofInt(getScrollX(), target);
        settleAnimator.setDuration(SETTLE_DURATION_MS);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        settleAnimator.start();
    }
}
