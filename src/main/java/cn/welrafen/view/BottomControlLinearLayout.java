/*
 * A bar that switches between visible and gone, starting a slide-in or slide-out animation from
 * the library's anim resources on each real change. show and hide return early when the bar is
 * already in that state, so repeated calls replay no animation.
 */
package cn.welrafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.jzvd.R;

/**
 * 底部控制栏，从下方滑入、滑出
 */
public class BottomControlLinearLayout extends LinearLayout {

    public BottomControlLinearLayout(Context context) {
        super(context);
    }

    public BottomControlLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomControlLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both read as hidden.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        // Skipping a call while already up keeps a second tap from replaying the slide-in.
        if (isShowing()) {
            return;
        }
        setVisibility(VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_control_in));
    }

    public void hide() {
        if (!isShowing()) {
            return;
        }
        setVisibility(GONE);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_control_out));
    }
}
