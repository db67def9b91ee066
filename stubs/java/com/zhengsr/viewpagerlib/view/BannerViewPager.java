/*
 * Stand-in for BannerViewPager of viewpagerlib (com.zhengsr.viewpagerlib.view), which no registry
 * serves: a pager of banners filled from a PageBean that, while it is on screen and has more than
 * one page, turns to the next page (back to the first after the last) every few seconds.
 */
package com.zhengsr.viewpagerlib.view;

import android.content.Context;
import android.util.AttributeSet;

public class BannerViewPager extends PageViewPager {

    private static final long TURN_INTERVAL_MS = 3000;

    private int pageCount;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 1) {
                setCurrentItem((getCurrentItem() + 1) % pageCount);
                postDelayed(this, TURN_INTERVAL_MS);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void onPagesSet(int count) {
        pageCount = count;
        restartTurning();
    }

    private void restartTurning() {
        removeCallbacks(turn);
        if (pageCount > 1 && isAttachedToWindow()) {
            postDelayed(turn, TURN_INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
