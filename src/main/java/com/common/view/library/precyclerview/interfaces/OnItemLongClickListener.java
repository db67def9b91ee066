package com.common.view.library.precyclerview.interfaces;

import android.view.View;

/**
 * A long press on a row of the wrapped adapter; position is its index in that adapter.
 */
public interface OnItemLongClickListener {

    /**
     * As with taps, position ignores the refresh header and other added rows.
     */
    void onItemLongClick(View view, int position);
}
