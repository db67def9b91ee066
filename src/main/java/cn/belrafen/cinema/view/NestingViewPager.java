/*
 * ViewPager that stores the page passed to reMeasureCurrentPage in measuredPage and then requests
 * a new layout pass.
 */
package cn.belrafen.cinema.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NestingViewPager extends ViewPager {
    private int measuredPage = 0;

    public NestingViewPager(Context context) {
        super(context);
    }

    public NestingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reMeasureCurrentPage(int page) {
        measuredPage = page;
        requestLayout();
    }
}
