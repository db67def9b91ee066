package cn.welrafen.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list's layout manager whose scrolling a playing video view turns off while a
 * horizontal drag on it seeks.
 */
public class DispatchTouchLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public DispatchTouchLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Turning scrolling off only narrows the super answer; turning it on again gives that
        // answer back unchanged.
        return scrollEnabled && super.canScrollVertically();
    }
}
