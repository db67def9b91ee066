/*
 * Shows the wrapped adapter inside a longer list of rows and maps positions both ways with
 * innerOffset, the count of rows before the wrapped ones. Refresh-header, header and footer rows
 * use view types from 10000 up and FixedHolder holders built and bound here; every other type and
 * holder goes to the wrapped adapter with shifted positions. A click or long press on a wrapped
 * row is reported at the wrapped adapter's index, read at the moment of the tap. Each header or
 * footer change calls notifyDataSetChanged, as the positions of later rows shift.
 */
package com.common.view.library.precyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.view.library.precyclerview.interfaces.OnItemClickListener;
import com.common.view.library.precyclerview.interfaces.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's own adapter for an LRecyclerView: the rows are the refresh header (once the
 * LRecyclerView has given one), the added header views, the wrapped adapter's rows, then the
 * footer view if there is one. Changes the wrapped adapter reports are passed on at its offset.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /**
     * Header i gets type 10002 + i, so each header view has a holder type of its own and its frame
     * is never reused for a different header.
     */
    private static final int TYPE_HEADER_FIRST = 10002;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final List<View> headerViews = new ArrayList<>();
    private RefreshHeader refreshHeader;
    private View footerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    @SuppressWarnings("rawtypes")
    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.inner = innerAdapter;
        // Every change is re-sent innerOffset rows later. With a refresh header and 2 added
        // headers the offset is 3, so 2 rows inserted at 0 of the wrapped adapter become 2 rows
        // inserted at row 3.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + innerOffset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + innerOffset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + innerOffset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + innerOffset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is re-sent as a full change rather than shifted.
                notifyDataSetChanged();
            }
        });
    }

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    void setRefreshHeader(RefreshHeader refreshHeader) {
        this.refreshHeader = refreshHeader;
        // Adding row 0 shifts every other row, so all are rebound.
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // Headers are appended after any earlier ones, so the newest sits just before the wrapped
        // rows.
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    public void addFooterView(View view) {
        // Replaces any earlier footer: the list holds at most one.
        footerView = view;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        // Without a footer nothing is notified.
        if (footerView != null) {
            footerView = null;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    private int innerOffset() {
        // The rows before the wrapped ones: 1 for the refresh header once given, plus each added
        // header.
        return (refreshHeader != null ? 1 : 0) + headerViews.size();
    }

    /**
     * With isCallback false, the row of the wrapped adapter's position; with true, the wrapped
     * adapter's position of a row.
     */
    public int getAdapterPosition(boolean isCallback, int position) {
        // No bounds check: with offset 3, row 5 maps to index 2 and index 2 to row 5, while header
        // row 1 maps to -2.
        return isCallback ? position - innerOffset() : position + innerOffset();
    }

    /** Whether the row at this position is one of the wrapped adapter's. */
    boolean isWrappedRow(int position) {
        int at = position - innerOffset();
        // With offset 3 and 10 wrapped rows, rows 3 to 12 are wrapped; 0 to 2 are headers and 13
        // is the footer.
        return at >= 0 && at < inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        // The footer adds one row only while it is set.
        return innerOffset() + inner.getItemCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (refreshHeader != null && position == 0) {
            return TYPE_REFRESH_HEADER;
        }
        // Index among the added headers; without a refresh header, position 0 gives header 0.
        int header = position - (refreshHeader != null ? 1 : 0);
        if (header < headerViews.size()) {
            return TYPE_HEADER_FIRST + header;
        }
        if (isWrappedRow(position)) {
            return inner.getItemViewType(position - innerOffset());
        }
        // The only row left after the wrapped ones is the footer's.
        return TYPE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        // Fixed rows have no stable id.
        return isWrappedRow(position) ? inner.getItemId(position - innerOffset()) : RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            // The refresh header is the row itself, without a frame, so the layout height it
            // changes while pulled is the row's height.
            return new FixedHolder(detach(refreshHeader));
        }
        if (viewType == TYPE_FOOTER) {
            // Header and footer views go into a new frame each time; the view itself is moved from
            // any earlier frame.
            return new FixedHolder(wrap(parent, footerView));
        }
        if (viewType >= TYPE_HEADER_FIRST && viewType - TYPE_HEADER_FIRST < headerViews.size()) {
            return new FixedHolder(wrap(parent, headerViews.get(viewType - TYPE_HEADER_FIRST)));
        }
        // All remaining types belong to the wrapped adapter.
        return inner.onCreateViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        // Adding a view that already has a parent throws, so it is removed from its old one first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static View wrap(ViewGroup parent, View view) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        // Full width, with the height set by the wrapped view.
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(detach(view));
        return frame;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty payload list asks the wrapped adapter for a full bind.
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!isWrappedRow(position)) {
            bindFixedRow(holder, position);
            return;
        }
        // The wrapped adapter gets the holder it made, at its own position.
        inner.onBindViewHolder(holder, position - innerOffset(), payloads);
        if (onItemClickListener != null) {
            // Listeners are set on each bind, replacing whatever the holder had before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so a row shifted since binding still reports its current
                    // index; while the holder has no position getAdapterPosition gives -1, and the
                    // negative result is dropped.
                    int at = holder.getAdapterPosition() - innerOffset();
                    if (onItemClickListener != null && at >= 0) {
                        onItemClickListener.onItemClick(v, at);
                    }
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int at = holder.getAdapterPosition() - innerOffset();
                    if (onItemLongClickListener != null && at >= 0) {
                        onItemLongClickListener.onItemLongClick(v, at);
                    }
                    // Consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    /** A reused header or footer row shows the view that is now at its place. */
    private void bindFixedRow(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        View view = type == TYPE_FOOTER ? footerView
                : type >= TYPE_HEADER_FIRST ? headerViews.get(type - TYPE_HEADER_FIRST) : null;
        // Moves the view in only if it is not there already; this covers a footer replaced by
        // addFooterView, whose reused frame still holds the old view.
        if (view != null && holder.itemView instanceof FrameLayout && view.getParent() != holder.itemView) {
            ((FrameLayout) holder.itemView).removeAllViews();
            ((FrameLayout) holder.itemView).addView(detach(view));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Fixed holders were made here, not by the wrapped adapter, so its holder callbacks see
        // only holders it made.
        if (!(holder instanceof FixedHolder)) {
            inner.onViewRecycled(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            inner.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            inner.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Passed on as is, so the wrapped adapter still hears which RecyclerView it is shown in.
        inner.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        inner.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Marks the rows this adapter builds itself, so the holder callbacks can tell them from
     * wrapped rows.
     */
    private static final class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
