package com.common.view.library.precyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * In a grid, gives the refresh header, the added headers and the footer of an
 * LRecyclerViewAdapter the full row and every wrapped row one span.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final LRecyclerViewAdapter adapter;
    private final int spanCount;

    public HeaderSpanSizeLookup(LRecyclerViewAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isWrappedRow(position) ? 1 : spanCount;
    }
}
