/*
 * Stand-in for RefreshLayout of SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api),
 * which no registry serves: what the app calls on a refresh layout handed to its listener.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * These methods return void here, where the library returns the RefreshLayout so calls can be
 * chained.
 */
public interface RefreshLayout {

    /** Ends a refresh the listener was asked for. */
    void finishRefresh();

    /** Ends a load-more the listener was asked for. */
    void finishLoadMore();

    /** With true the end of the list asks for no more. */
    void setNoMoreData(boolean noMoreData);

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    void setEnableLoadMoreWhenContentNotFull(boolean enabled);

    void setEnableOverScrollDrag(boolean enabled);
}
