/*
 * Pages a fixed list of ImageViews. instantiateItem attaches the list's view at a position to the
 * pager and returns that view as the page key, and destroyItem detaches it again.
 */
package cn.belrafen.cinema.activity.moviecache.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * ImageView分页适配器
 */
public class VpAdapter extends PagerAdapter {

    private ArrayList<ImageView> images;

    public VpAdapter(ArrayList<ImageView> list) {
        this.images = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(images.get(position));
        return images.get(position);//将View对象作为参数返回
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, so comparing by identity matches a view to its page.
        return view == object;
    }

}
