/*
 * Stand-in for BaseQuickAdapter of BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base),
 * which no registry serves. Written from the app's calls: a RecyclerView adapter over a list and
 * one item layout that the subclass fills in convert(), with an optional header row, an empty
 * view shown while the list is empty, a load-more footer, and item and child click listeners.
 * Positions given to and taken from the app are data indexes: the header row is added or taken
 * off here.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** The log tag of the adapters: the class's simple name. */
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 0x111;
    private static final int TYPE_LOADING = 0x222;
    private static final int TYPE_EMPTY = 0x555;

    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;

    private RecyclerView recyclerView;
    private View headerView;
    private View emptyView;
    private LoadMoreView loadMoreView;
    private RequestLoadMoreListener loadMoreListener;
    private int loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    /** Fills one row's views from its item. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the list and lets load-more start again. */
    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        boolean wasEmpty = mData.isEmpty();
        int start = mData.size();
        mData.addAll(newData);
        if (wasEmpty && emptyView != null) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
        }
    }

    /** Removes the item at this data index. */
    public void remove(int position) {
        // An out-of-range index is ignored here, while the library's remove passes it to the list,
        // which throws.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        if (mData.isEmpty() && emptyView != null) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position + getHeaderLayoutCount());
        }
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** The child view of the row at this data index, or null while that row is not laid out. */
    @Nullable
    public View getViewByPosition(int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position + getHeaderLayoutCount());
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    /** Shown in place of the rows while the list is empty. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /** One header row above the items. */
    public void setHeaderView(View header) {
        this.headerView = header;
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerView == null ? 0 : 1;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /** The listener is asked for more once the end of the list is shown. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        notifyDataSetChanged();
    }

    /** The requested page has arrived: the next end of the list asks again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /** There is nothing more: the footer shows the end and no more is asked. */
    public void loadMoreEnd() {
        setLoadMoreStatus(LoadMoreView.STATUS_END);
    }

    private void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        if (hasLoadMoreFooter()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    private boolean isEmptyShown() {
        return emptyView != null && mData.isEmpty();
    }

    private boolean hasLoadMoreFooter() {
        return loadMoreListener != null && loadMoreView != null && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return getHeaderLayoutCount() + 1;
        }
        return getHeaderLayoutCount() + mData.size() + (hasLoadMoreFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return TYPE_HEADER;
        }
        if (isEmptyShown()) {
            return TYPE_EMPTY;
        }
        return position - getHeaderLayoutCount() < mData.size() ? TYPE_ITEM : TYPE_LOADING;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        mContext = recyclerView.getContext();
    }

    // Every subclass in the app holds plain BaseViewHolders, so K is BaseViewHolder itself.
    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = wrap(parent, headerView, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case TYPE_EMPTY:
                view = wrap(parent, emptyView, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case TYPE_LOADING:
                view = loadMoreView.createView(parent);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
                break;
        }
        K holder = (K) new BaseViewHolder(view);
        holder.setAdapter(this);
        return holder;
    }

    private static View wrap(ViewGroup parent, View child, int height) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        frame.addView(child);
        return frame;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_LOADING) {
            requestMoreIfIdle();
            loadMoreView.setLoadMoreStatus(loadMoreStatus);
            loadMoreView.convert(holder.itemView);
            return;
        }
        if (type != TYPE_ITEM) {
            return;
        }
        final int dataPosition = position - getHeaderLayoutCount();
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition() - getHeaderLayoutCount();
                    if (onItemClickListener != null && at >= 0) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v, at);
                    }
                }
            });
        }
        convert(holder, mData.get(dataPosition));
        // With no LoadMoreView set, this stub shows no footer and asks for more when the last item
        // binds. The library instead falls back to its own default footer.
        if (loadMoreView == null && dataPosition == mData.size() - 1) {
            requestMoreIfIdle();
        }
    }

    private void requestMoreIfIdle() {
        if (loadMoreListener == null || loadMoreStatus != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        loadMoreStatus = LoadMoreView.STATUS_LOADING;
        final RequestLoadMoreListener listener = loadMoreListener;
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        };
        // The listener adds rows, which a RecyclerView refuses while it lays out: ask after it.
        if (recyclerView != null) {
            recyclerView.post(ask);
        } else {
            ask.run();
        }
    }

    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        int at = holder.getAdapterPosition() - getHeaderLayoutCount();
        if (onItemChildClickListener != null && at >= 0) {
            onItemChildClickListener.onItemChildClick(this, view, at);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
