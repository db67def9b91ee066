package com.common.view.library.precyclerview.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning loading indicator of the list's refresh header and of the app's loading screens:
 * an indeterminate progress bar that turns while it is shown.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        // Null attributes: an instance made in code takes the ProgressBar default style.
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indeterminate, so no progress value is ever needed; it animates whenever it is visible.
        setIndeterminate(true);
    }
}
