/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves.
 * Written from the app's calls: a layout around one scrolling content view. Pulling the content
 * down from its top past the header asks the listener to refresh; reaching the end of the content
 * (by scrolling, or by pulling up at the end) asks it to load more. Each stays in progress until
 * the matching finish call; setNoMoreData(true) stops further load-more requests.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Turns pulls and scrolling into refresh and load-more requests. Its header and footer are plain
 * indeterminate spinners that appear and vanish at once, where SmartRefreshLayout shows animated
 * header and footer views.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private final int indicatorHeight;
    private View content;
    private ProgressBar header;
    private ProgressBar footer;
    private OnRefreshLoadMoreListener listener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean enableOverScrollDrag = true;
    private boolean disableContentWhenRefresh;
    private boolean footerFollowWhenLoadFinished = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;

    private float downY;
    private boolean dragging;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
        header = addIndicator(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footer = addIndicator(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        watchContentEnd();
    }

    private ProgressBar addIndicator(int gravity) {
        ProgressBar bar = new ProgressBar(getContext());
        bar.setIndeterminate(true);
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(indicatorHeight, indicatorHeight, gravity));
        return bar;
    }

    private void watchContentEnd() {
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMoreIfAllowed();
                    }
                }
            });
        } else if (content != null) {
            content.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                        startLoadMoreIfAllowed();
                    }
                }
            });
        }
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
    }

    /** With false the content moves only for a pull that can refresh or load more. */
    @Override
    public void setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
    }

    /** With true the content takes no touches while a refresh is in progress. */
    public void setDisableContentWhenRefresh(boolean disabled) {
        disableContentWhenRefresh = disabled;
    }

    /** Taken and kept: this layout draws no end-of-list footer for it to move. */
    public void setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        footerFollowWhenLoadFinished = enabled;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /**
     * Hides the header and puts the content back at once, where SmartRefreshLayout closes the
     * header with an animation after a short delay.
     */
    @Override
    public void finishRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
        moveContent(0);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        footer.setVisibility(GONE);
        moveContent(0);
    }

    private boolean contentFull() {
        return content != null && (content.canScrollVertically(-1) || content.canScrollVertically(1));
    }

    private boolean canLoadMore() {
        return listener != null && enableLoadMore && !noMoreData && !loading && !refreshing
                && (enableLoadMoreWhenContentNotFull || contentFull());
    }

    private void startLoadMoreIfAllowed() {
        if (!canLoadMore()) {
            return;
        }
        loading = true;
        footer.setVisibility(VISIBLE);
        listener.onLoadMore(this);
    }

    private void startRefresh() {
        refreshing = true;
        header.setVisibility(VISIBLE);
        moveContent(indicatorHeight);
        listener.onRefresh(this);
    }

    private void moveContent(float to) {
        offset = to;
        if (content != null) {
            content.setTranslationY(to);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshing && disableContentWhenRefresh) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !content.canScrollVertically(-1) && (enableRefresh || enableOverScrollDrag)) {
                    dragging = true;
                } else if (dy < -touchSlop && !content.canScrollVertically(1)
                        && ((enableLoadMore && !noMoreData) || enableOverScrollDrag)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float to = (ev.getY() - downY) * DRAG_RATE;
                moveContent(Math.max(-2 * indicatorHeight, Math.min(2 * indicatorHeight, to)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (offset >= indicatorHeight && enableRefresh && listener != null) {
            startRefresh();
        } else if (offset <= -indicatorHeight && canLoadMore()) {
            moveContent(0);
            startLoadMoreIfAllowed();
        } else {
            moveContent(0);
        }
    }
}
