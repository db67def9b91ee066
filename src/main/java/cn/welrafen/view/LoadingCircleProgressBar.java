/*
 * An indeterminate progress bar whose show and hide only toggle between VISIBLE and GONE; both
 * constructors turn on indeterminate mode so it spins rather than showing a progress value.
 */
package cn.welrafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning circle over the player while it prepares or buffers.
 */
public class LoadingCircleProgressBar extends ProgressBar {

    public LoadingCircleProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public LoadingCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
