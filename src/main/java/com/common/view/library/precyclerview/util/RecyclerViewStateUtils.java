package com.common.view.library.precyclerview.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.view.library.precyclerview.LRecyclerViewAdapter;
import com.common.view.library.precyclerview.view.LoadingFooter;

/**
 * Reads and sets the LoadingFooter row of a list whose adapter is an LRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /** The footer's state, Normal while the list has no footer. */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LRecyclerViewAdapter adapter = wrapAdapter(recyclerView);
        // instanceof is false for null too, so no footer and another kind of footer both read as
        // Normal.
        if (adapter != null && adapter.getFooterView() instanceof LoadingFooter) {
            return ((LoadingFooter) adapter.getFooterView()).getState();
        }
        return LoadingFooter.State.Normal;
    }

    /** Sets the state of the footer the list has; a list with no footer keeps none. */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LRecyclerViewAdapter adapter = wrapAdapter(recyclerView);
        // Never adds a footer; only the overloads below do.
        if (adapter != null && adapter.getFooterView() instanceof LoadingFooter) {
            ((LoadingFooter) adapter.getFooterView()).setState(state);
        }
    }

    /**
     * Shows the footer in this state, adding it if needed, once the list holds at least
     * pageSize rows: a list shorter than that has had its last page and shows no footer. For
     * NetWorkError a tap on the footer calls errorListener.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        LRecyclerViewAdapter adapter = wrapAdapter(recyclerView);
        // Counts only the inner adapter's rows: with pageSize 10, 7 rows return here and 10 rows
        // get the footer.
        if (adapter == null || adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        showFooter(recyclerView, adapter, state, errorListener);
    }

    /**
     * As setFooterViewState, but for lists such as the pay records whose last page may be short:
     * the footer is shown whatever the number of rows.
     */
    public static void setPayRecordFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                                   LoadingFooter.State state, View.OnClickListener errorListener) {
        LRecyclerViewAdapter adapter = wrapAdapter(recyclerView);
        if (adapter == null) {
            return;
        }
        showFooter(recyclerView, adapter, state, errorListener);
    }

    private static void showFooter(RecyclerView recyclerView, LRecyclerViewAdapter adapter,
                                   LoadingFooter.State state, View.OnClickListener errorListener) {
        LoadingFooter footer;
        // An existing footer is reused, so repeated calls never stack a second one.
        if (adapter.getFooterView() instanceof LoadingFooter) {
            footer = (LoadingFooter) adapter.getFooterView();
        } else {
            footer = new LoadingFooter(recyclerView.getContext());
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        // Cleared for every other state, so a tap on a Loading or TheEnd footer runs nothing.
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        // Must follow setOnClickListener, which makes a view clickable whenever it gets a
        // listener; this leaves it clickable only for NetWorkError with one.
        footer.setClickable(state == LoadingFooter.State.NetWorkError && errorListener != null);
    }

    private static LRecyclerViewAdapter wrapAdapter(RecyclerView recyclerView) {
        // A null list or another adapter gives null, and every caller then does nothing.
        if (recyclerView != null && recyclerView.getAdapter() instanceof LRecyclerViewAdapter) {
            return (LRecyclerViewAdapter) recyclerView.getAdapter();
        }
        return null;
    }
}
