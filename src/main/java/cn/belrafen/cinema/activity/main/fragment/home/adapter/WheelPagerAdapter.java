/*
 * Serves a fixed list of prebuilt views to a ViewPager, and each page's key object is the view
 * itself.
 */
package cn.belrafen.cinema.activity.main.fragment.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the home page's wheel banner, one view each.
 */
public class WheelPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public WheelPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, so identity comparison matches a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A view can have only one parent, so it must leave the container before the pager adds it
        // again.
        container.removeView((View) object);
    }
}
