/*
 * Stand-in for GlideViewPager of viewpagerlib (com.zhengsr.viewpagerlib.view), which no registry
 * serves: a pager of pages filled from a PageBean, moved by the user's swipes.
 */
package com.zhengsr.viewpagerlib.view;

import android.content.Context;
import android.util.AttributeSet;

public class GlideViewPager extends PageViewPager {

    public GlideViewPager(Context context) {
        this(context, null);
    }

    public GlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
