/*
 * Part of the stand-in for viewpagerlib's pagers (com.zhengsr.viewpagerlib.view), which no
 * registry serves: a ViewPager whose pages are one layout filled from a PageBean's data objects,
 * with the PageBean's indicator following the shown page.
 */
package com.zhengsr.viewpagerlib.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.NormalIndicator;

import java.util.List;

abstract class PageViewPager extends ViewPager {

    PageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows one page of layoutId per data object; the listener fills each page's view. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setPageListener(PageBean bean, final int layoutId, final PageHelperListener listener) {
        final List<?> datas = bean.getDatas();
        final NormalIndicator indicator = bean.getIndicator();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
                listener.getItemView(page, datas.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (indicator != null) {
            indicator.setCount(datas.size());
            addOnPageChangeListener(new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    indicator.select(position);
                }
            });
        }
        onPagesSet(datas.size());
    }

    void onPagesSet(int count) {
    }
}
