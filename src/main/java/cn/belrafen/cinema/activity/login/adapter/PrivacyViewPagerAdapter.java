/*
 * Shows a prepared list of views as ViewPager pages: instantiateItem adds the view at a position
 * to the pager and returns that same view as the page key, destroyItem removes it again, and
 * isViewFromObject matches the two by identity. Titles come from a fixed two-entry array.
 */
package cn.belrafen.cinema.activity.login.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 隐私保护页面的Viewpager适配器
 */

public class PrivacyViewPagerAdapter extends PagerAdapter {
    Context context;
    List<View> views;
    String[] titles = {"服务条款","隐私保护指引"};

    public PrivacyViewPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the two titles, such as a third view, gets an empty title.
        if(titles == null) return "";
        if(position < titles.length) return titles[position];
        else return "";
    }
}
