package cn.belrafen.cinema.activity.base;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a screen's whole window content so that a drag from the left edge to the right slides
 * the screen away and closes it. A drag released before a third of the width slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Width of the left strip a drag must start in, in dp. */
    private static final int EDGE_SIZE_DP = 20;

    private final Activity activity;
    private final int edgeSize;
    private final int touchSlop;
    private boolean enableGesture = true;

    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        // Converts dp to pixels, rounded: 20 dp at density 3 gives 60 px.
        this.edgeSize = (int) (EDGE_SIZE_DP * activity.getResources().getDisplayMetrics().density + 0.5f);
        // Moves shorter than the system touch slop count as taps, not drags.
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /** Turns the swipe on or off; a screen whose content itself drags sideways turns it off. */
    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    /** Moves the window's content into this layout, which then takes its place. */
    void attachToActivity() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        // Returns early on a repeat call once this layout is the decor's first child.
        if (content == null || content == this) {
            return;
        }
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Intercepts only a drag that starts inside the edge strip, passes the slop and
                // runs more rightward than vertical. Once this returns true, the children get
                // ACTION_CANCEL and later events come to onTouchEvent.
                if (downX <= edgeSize && dx > touchSlop && dx > Math.abs(dy)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no child took the down event, the gesture arrives here rather than through the
        // intercept path. Claiming the down keeps the moves coming so a drag can still start.
        if (enableGesture && !dragging && downX <= edgeSize) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float mx = ev.getX() - downX;
                dragging = mx > touchSlop && mx > Math.abs(ev.getY() - downY);
                if (!dragging) {
                    return true;
                }
            }
        }
        if (!enableGesture || !dragging) {
            return super.onTouchEvent(ev);
        }
        View content = getChildAt(0);
        // Movement left of the start point is clamped to 0, so the content never slides past the
        // left edge.
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Closing needs an UP past a third of the width; on a 1080 px screen that is more
                // than 360 px. CANCEL always slides back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    content.setTranslationX(getWidth());
                    activity.finish();
                    // No exit animation, since the content has already been moved off screen.
                    activity.overridePendingTransition(0, 0);
                } else {
                    content.animate().translationX(0).start();
                }
                return true;
            default:
                return true;
        }
    }
}
