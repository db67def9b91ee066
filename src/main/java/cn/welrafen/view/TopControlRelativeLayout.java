/*
 * A top bar that slides in and out with two animations loaded from resources. Each animation sets
 * visibility when it starts (VISIBLE for show, GONE for hide) and clears itself when it ends, so
 * getAnimation returns null once nothing is running. show runs only when the bar is not visible;
 * hide runs only when it is visible and idle, so a second hide cannot restart one in progress.
 */
package cn.welrafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.jzvd.R;

/**
 * 顶部控制栏，带显示和隐藏动画
 */

public class TopControlRelativeLayout extends RelativeLayout {

    private Animation showAnimation;
    private Animation hideAnimation;

    public TopControlRelativeLayout(Context context) {
        super(context);
        initAnimations();
    }

    public TopControlRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    public TopControlRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimations();
    }

    private void initAnimations() {

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.up_to_down_translate);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is set when the slide starts, so a show that begins from GONE becomes
                // visible at once.
                TopControlRelativeLayout.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation on end lets hide's null check see that the bar is idle
                // again.
                TopControlRelativeLayout.this.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.down_to_up_translate2);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility becomes GONE as soon as the hide starts, so a show called during the
                // hide is allowed through.
                TopControlRelativeLayout.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TopControlRelativeLayout.this.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    public void show() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        startAnimation(showAnimation);
    }


    public void hide() {

        // The null-animation check stops hide from interrupting a running show or restarting
        // itself.
        if (getVisibility() == VISIBLE && getAnimation() == null) {
            startAnimation(hideAnimation);
        }
    }
}
