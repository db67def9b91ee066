package cn.belrafen.cinema.activity.history.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.view.SwipeMenuView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belrafen.vcinemalibrary.base.ListBaseAdapter;

/**
 * Base for the movie lists whose rows swipe open to a delete button: the watch history and the
 * collection. A tap on the row, on its comment button or on delete reaches the owner with the
 * row's index in the data list; delete closes the row first.
 */
public abstract class BaseMovieSwipeAdapter<T> extends ListBaseAdapter<T> {
    /**
     * Null until the owner sets it; row clicks before then are dropped.
     */
    private onSwipeListener swipeListener;

    public interface onSwipeListener {
        void onDelete(int position);

        void onIssueComment(int position);

        void onItemView(int position);
    }

    public void setOnItemClickListener(onSwipeListener listener) {
        swipeListener = listener;
    }

    /**
     * Empties the rows without telling the list; the owner refreshes it.
     */
    public void cleanData() {
        mDataList.clear();
    }

    /**
     * Fills the row's views from its movie.
     */
    protected abstract void bindRow(BaseViewHolder helper, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since the
        // RecyclerView attaches the row itself.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_movie_historyandcollect, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holds because onCreateViewHolder only ever makes a BaseViewHolder.
        final BaseViewHolder helper = (BaseViewHolder) holder;
        bindRow(helper, mDataList.get(position));
        // The listeners are set again on every bind, so a reused view reports the index it was
        // last bound to, not an earlier row's.
        helper.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeListener != null) {
                    swipeListener.onItemView(position);
                }
            }
        });
        helper.getView(R.id.txt_write_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeListener != null) {
                    swipeListener.onIssueComment(position);
                }
            }
        });
        helper.getView(R.id.txt_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the row goes, so the view is not reused still open.
                ((SwipeMenuView) helper.getView(R.id.swipe_menu_view)).quickClose();
                if (swipeListener != null) {
                    swipeListener.onDelete(position);
                }
            }
        });
    }
}
