/*
 * Gives the adapter library's load-more footer the view_horizontal_load_more layout, plus the ids
 * of the loading, failed and ended views inside that layout. Each returned id has to exist in that
 * layout.
 */
package cn.belrafen.cinema.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import cn.belrafen.cinema.R;

/**
 * 横向列表末尾的加载更多：一个窄而高的尾巴，竖排显示加载中、加载失败或没有更多。
 */
public class HorizontalLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_horizontal_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
