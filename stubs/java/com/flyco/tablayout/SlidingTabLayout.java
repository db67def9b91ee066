/*
 * Stand-in for SlidingTabLayout of FlycoTabLayout (com.flyco.tablayout), which no registry
 * serves. Written from the app's calls: a scrolling row of tabs, one per page of a ViewPager.
 * A tab is the page's title, or the view the pager's adapter makes when it is a
 * CustomTabProvider. Tapping a tab shows its page; the tab of the shown page is marked selected
 * (CustomTabProvider tabs are told through tabSelect/tabUnselect).
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Tab views sit in one LinearLayout child with equal weights, and currentTab, which only
 * markSelected sets, is shared by the tap handling and by onDraw. A tap on the tab that is already
 * selected is reported as a reselect, and onDraw paints the indicator under that tab. Until
 * setViewPager is called, setCurrentTab only moves the mark.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The indicator is always 2dp high and this fixed color, and attrs go only to the scroll
        // view. The library's SlidingTabLayout instead reads these from its tl_ attributes.
        indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(0xFFFF6A00);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Builds one tab per page of the pager's adapter and follows the pager's page. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        buildTabs();
    }

    public void setCurrentTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        markSelected(position);
    }

    private void buildTabs() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof CustomTabProvider) {
                tab = ((CustomTabProvider) adapter).getCustomTabView(tabs, i);
            } else {
                TextView title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                title.setPadding(padding, 0, padding, 0);
                title.setText(adapter.getPageTitle(i));
                tab = title;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        markSelected(viewPager.getCurrentItem());
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        viewPager.setCurrentItem(position);
        markSelected(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    private void markSelected(int position) {
        currentTab = position;
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            if (adapter instanceof CustomTabProvider) {
                if (selected) {
                    ((CustomTabProvider) adapter).tabSelect(tab);
                } else {
                    ((CustomTabProvider) adapter).tabUnselect(tab);
                }
            } else if (tab instanceof TextView) {
                ((TextView) tab).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(currentTab);
        if (tab == null || tabs.getChildCount() == 0) {
            return;
        }
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }

    /** A pager adapter that makes its own tab views and shows their selection itself. */
    public interface CustomTabProvider {

        View getCustomTabView(ViewGroup parent, int position);

        void tabSelect(View tabView);

        void tabUnselect(View tabView);
    }
}
