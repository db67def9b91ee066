package com.common.view.library.precyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The linear layout manager of lists laid out inside other scrolling views. Like every
 * LinearLayoutManager of this support library it measures a wrap_content list to its rows.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        // Vertical and not reversed: rows run top to bottom from the first one.
        this(context, VERTICAL, false);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Passes straight through and adds no measuring of its own.
        super(context, orientation, reverseLayout);
    }
}
