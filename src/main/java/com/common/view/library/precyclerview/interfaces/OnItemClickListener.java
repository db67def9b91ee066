package com.common.view.library.precyclerview.interfaces;

import android.view.View;

/**
 * A tap on a row of the wrapped adapter; position is its index in that adapter.
 */
public interface OnItemClickListener {

    /**
     * The refresh header is the list's first row, so position differs from the list's row.
     */
    void onItemClick(View view, int position);
}
