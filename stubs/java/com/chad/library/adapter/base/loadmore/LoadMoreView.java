/*
 * Stand-in for the load-more footer of BaseRecyclerViewAdapterHelper
 * (com.chad.library.adapter.base.loadmore), which no registry serves. A subclass names the
 * footer's layout and the three child views that show loading, a failed load and the end of the
 * list; the adapter shows the one that matches its load-more status.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    /** Shows the child for the current status and hides the other two. */
    public void convert(View footer) {
        show(footer, getLoadingViewId(), loadMoreStatus == STATUS_LOADING);
        show(footer, getLoadFailViewId(), loadMoreStatus == STATUS_FAIL);
        show(footer, getLoadEndViewId(), loadMoreStatus == STATUS_END);
    }

    private static void show(View footer, int id, boolean visible) {
        if (id == 0) {
            return;
        }
        View child = footer.findViewById(id);
        if (child != null) {
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
