package com.common.view.library.precyclerview.interfaces;

/**
 * Told when the list was pulled down past its refresh header, or set refreshing by the app.
 */
public interface OnRefreshListener {

    /**
     * The header then stays open with its spinner until RefreshHeader.refreshComplete is called.
     */
    void onRefresh();
}
