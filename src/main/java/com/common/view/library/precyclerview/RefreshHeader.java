package com.common.view.library.precyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.view.library.precyclerview.progressindicator.AVLoadingIndicatorView;

/**
 * The first row of an LRecyclerView: no height until the list is pulled down from its top, then
 * as tall as the pull, with an arrow; let go past its full height it stays open with a spinner
 * until the refresh completes.
 */
class RefreshHeader extends LinearLayout {

    private final int fullHeight;
    private final ImageView arrow;
    private final AVLoadingIndicatorView spinner;
    private boolean refreshing;

    RefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 56 dp in pixels, truncated: at density 2.0 that is 112 px, the height a pull must pass
        // to refresh.
        fullHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        // Height 0 keeps the row empty and takes no space until a pull gives it height.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        arrow = new ImageView(context);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        spinner = new AVLoadingIndicatorView(context);
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        addView(spinner, new LayoutParams(size, size));
        spinner.setVisibility(GONE);
    }

    void setArrowImageResource(int resId) {
        arrow.setImageResource(resId);
    }

    boolean isRefreshing() {
        return refreshing;
    }

    int getVisibleHeight() {
        return getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Clamped, so an upward drag past closed leaves 0 and never a negative height.
        params.height = Math.max(0, height);
        setLayoutParams(params);
    }

    /** Follows the finger while the list is pulled at its top. */
    void onMove(float delta) {
        // While refreshing, the header stays at fullHeight and drags don't move it.
        if (refreshing) {
            return;
        }
        setVisibleHeight(getVisibleHeight() + (int) delta);
        // Flips only once the pull is strictly taller than fullHeight, the same test releaseAction
        // uses.
        arrow.setRotation(getVisibleHeight() > fullHeight ? 180 : 0);
    }

    /** Let go: returns true when the pull went far enough to start a refresh. */
    boolean releaseAction() {
        if (refreshing) {
            // A second release during a refresh returns false, so the caller doesn't start
            // another.
            return false;
        }
        if (getVisibleHeight() > fullHeight) {
            setRefreshing();
            return true;
        }
        setVisibleHeight(0);
        return false;
    }

    void setRefreshing() {
        refreshing = true;
        arrow.setVisibility(GONE);
        spinner.setVisibility(VISIBLE);
        setVisibleHeight(fullHeight);
    }

    void refreshComplete() {
        refreshing = false;
        spinner.setVisibility(GONE);
        arrow.setVisibility(VISIBLE);
        // Reset so the next pull starts at rotation 0, whatever the last one left.
        arrow.setRotation(0);
        setVisibleHeight(0);
    }
}
