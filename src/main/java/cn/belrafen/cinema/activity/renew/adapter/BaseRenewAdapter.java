/*
 * Base for the trailer-list adapters. It keeps the adapter position of the playing row, with -1
 * meaning none, and holds a ScrollViewPager that a containing view hands in for touch
 * coordination. It also declares the hooks subclasses fill in to name their view source and to
 * reset a row's player or play button.
 */
package cn.belrafen.cinema.activity.renew.adapter;

import android.support.annotation.Nullable;

import cn.welrafen.view.ScrollViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseRenewAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    protected int playPosition = -1;//正在播放的postion,委托给父类来管理

    public BaseRenewAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseRenewAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseRenewAdapter(@Nullable List<T> data) {
        super(data);
    }

    /**
     * pumpkinSmallVideoView 控制 ViewPager
     */
    protected ScrollViewPager viewPager;

    public abstract String getViewSource();

    public abstract void resetPlayerUI(int position, boolean isSmallWindow);//重置返回的时候是否是小窗口

    public abstract void resetImageViewPlayBtn(int position);

    /**
     * 暴露方法给子view绑定ViewPager
     *
     * @param viewPager
     */
    public void bindTouchControlViewPager(ScrollViewPager viewPager) {
        // This only stores the pager. Subclasses attach it to each row's player while binding
        // rows, so rows bound before this call stay unattached until they are rebound.
        this.viewPager = viewPager;
    }


    public int getNowPlayPosition() {
        return playPosition;
    }

    public void setNowPlayPosition(int position) {
        playPosition = position;
    }
}
