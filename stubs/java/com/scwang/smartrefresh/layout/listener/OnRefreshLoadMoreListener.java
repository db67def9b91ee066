/*
 * Stand-in for OnRefreshLoadMoreListener of SmartRefreshLayout 1.x
 * (com.scwang.smartrefresh.layout.listener), which no registry serves.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    /** The content was pulled down past the header. */
    void onRefresh(RefreshLayout refreshLayout);

    /** The end of the content was reached. */
    void onLoadMore(RefreshLayout refreshLayout);
}
