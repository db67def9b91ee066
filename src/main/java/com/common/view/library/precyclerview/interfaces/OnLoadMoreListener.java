package com.common.view.library.precyclerview.interfaces;

/**
 * Told when the list stops scrolling with its last row on screen.
 */
public interface OnLoadMoreListener {

    /**
     * A list shorter than a page has no footer; see RecyclerViewStateUtils.setFooterViewState.
     */
    void onLoadMore();
}
