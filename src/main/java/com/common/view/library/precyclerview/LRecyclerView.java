/*
 * Adds pull-to-refresh, load-more and an empty view to a RecyclerView whose adapter is an
 * LRecyclerViewAdapter. setAdapter hands the RefreshHeader made in the constructor to that
 * wrapper, which shows it as row 0. onTouchEvent then grows or shrinks the header with the finger,
 * and on release the header decides whether a refresh starts. Load more is checked in
 * onScrollStateChanged when scrolling stops, and is held back while the header is refreshing, so
 * the two never run together. An adapter observer keeps the empty view in step with the wrapped
 * adapter's row count.
 */
package com.common.view.library.precyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.common.view.library.precyclerview.interfaces.OnLoadMoreListener;
import com.common.view.library.precyclerview.interfaces.OnRefreshListener;

/**
 * A RecyclerView for an LRecyclerViewAdapter that refreshes on a pull down from its top and asks
 * for the next page when it stops scrolling with its last row on screen. The refresh header stays
 * open until refreshComplete(); the footer row is left to RecyclerViewStateUtils.
 */
public class LRecyclerView extends RecyclerView {

    /**
     * The header grows by half the finger's travel: a 40 px drag down adds 20 px of header.
     */
    private static final float DRAG_RATE = 2f;

    private final RefreshHeader refreshHeader;
    private LRecyclerViewAdapter wrapAdapter;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LScrollListener lScrollListener;
    private View emptyView;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private int refreshProgressStyle;
    /**
     * -1 means no gesture is being tracked; it is reset on every action other than down and move.
     */
    private float lastY = -1;

    /**
     * Watches the wrapper, which passes on the wrapped adapter's changes, so inserts and removals
     * there update the empty view; moves arrive as onChanged because the wrapper reports them as a
     * full change.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Made once and kept for the view's life; each LRecyclerViewAdapter set later shows this
        // same header.
        refreshHeader = new RefreshHeader(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Stops watching the old wrapper, so a replaced adapter can no longer toggle the empty
        // view.
        if (wrapAdapter != null) {
            wrapAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        // Any other adapter is shown as given, with no refresh header and no empty-view handling.
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (wrapAdapter != null) {
            // Given before super.setAdapter, so the header row is already counted when the list
            // first lays out.
            wrapAdapter.setRefreshHeader(refreshHeader);
            wrapAdapter.registerAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        checkEmpty();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        this.lScrollListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /** Kept; 0, the only style the app asks for, is the header's plain spinner. */
    public void setRefreshProgressStyle(int style) {
        this.refreshProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        refreshHeader.setArrowImageResource(resId);
    }

    /**
     * With true, opens the refresh header and tells the refresh listener, as a pull would (without
     * a listener there is no refresh to show: nothing opens); false closes it.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            refreshComplete();
            return;
        }
        if (!pullRefreshEnabled || refreshListener == null) {
            return;
        }
        // Opens the header to full height with its spinner before the listener runs, as a released
        // pull would.
        refreshHeader.setRefreshing();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void refreshComplete() {
        // Closes the header to zero height and re-arms the pull; load more, held back while
        // refreshing, works again from the next idle scroll state.
        refreshHeader.refreshComplete();
    }

    public void removeFooter() {
        if (wrapAdapter != null) {
            wrapAdapter.removeFooterView();
        }
    }

    /** While the wrapped adapter has no rows this view is hidden and the empty view shown. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Applied at once, so an empty view set after the adapter still matches the current rows.
        checkEmpty();
    }

    private void checkEmpty() {
        if (emptyView == null || wrapAdapter == null) {
            return;
        }
        // Counts only the wrapped adapter's rows, so a list showing only headers or a footer still
        // counts as empty and is hidden.
        boolean empty = wrapAdapter.getInnerAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    private boolean isOnTop() {
        // Counts the list as at its top while the header view, the first row, is held by a parent,
        // which the RecyclerView gives it while that row is laid out.
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Catches a move whose down went elsewhere, so the first delta is 0 rather than measured
        // from -1.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                // A pull down opens the header; an upward move only shrinks it while it is open,
                // otherwise it scrolls the list as usual. Nothing changes while a refresh is
                // showing.
                if (pullRefreshEnabled && isOnTop() && !refreshHeader.isRefreshing()
                        && (deltaY > 0 || refreshHeader.getVisibleHeight() > 0)) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0) {
                        // While the header shows, the event stops here, so the list does not
                        // scroll under the finger as the header resizes.
                        return false;
                    }
                }
                break;
            default:
                // Up, cancel and any pointer change all end the pull. releaseAction either locks a
                // header pulled past its full height open and reports true, or snaps it shut.
                lastY = -1;
                if (pullRefreshEnabled && isOnTop() && refreshHeader.releaseAction() && refreshListener != null) {
                    refreshListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (lScrollListener == null) {
            return;
        }
        lScrollListener.onScrolled(dx, dy);
        // Positive dy moves the rows up, towards the end; a dy of 0 calls neither.
        if (dy > 0) {
            lScrollListener.onScrollUp();
        } else if (dy < 0) {
            lScrollListener.onScrollDown();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (lScrollListener != null) {
            lScrollListener.onScrollStateChanged(state);
        }
        // Load more is asked only when scrolling settles, a listener is set, it is enabled and no
        // refresh is showing.
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || !loadMoreEnabled
                || refreshHeader.isRefreshing()) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        // itemCount counts the wrapper's rows, headers and footer included. With 25 rows, 10 laid
        // out and row 24 last visible, 24 >= 24 and 25 > 10, so the next page is asked for; with 3
        // rows all on screen, 3 > 3 fails, so a list that fits the screen never asks.
        if (lastVisiblePosition(layoutManager) >= itemCount - 1 && itemCount > layoutManager.getChildCount()) {
            loadMoreListener.onLoadMore();
        }
    }

    private static int lastVisiblePosition(LayoutManager layoutManager) {
        // GridLayoutManager also takes this branch, as a subclass of LinearLayoutManager.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            // With null the manager makes the array itself, one entry per span; the largest
            // position across the spans is used.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        // Any other manager gives -1; as childCount is then above 0, the test in
        // onScrollStateChanged never passes, so no load more.
        return -1;
    }

    /** Scroll events of the list: up means the rows move up, towards its end. */
    public interface LScrollListener {

        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        /**
         * Called with each new scroll state before the load-more check runs.
         */
        void onScrollStateChanged(int state);
    }
}
