package cn.belrafen.cinema.activity.history.adapter;

import android.content.Context;

import cn.belrafen.cinema.entity.history.History;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The movies the user watched, in rows that swipe open to a delete button.
 */
public class MovieHistoryAdapter extends BaseMovieSwipeAdapter<History> {

    /**
     * Kept here because onCreateViewHolder inflates through mContext.
     */
    public MovieHistoryAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected void bindRow(BaseViewHolder helper, History item) {
        // Shares the row filling with MovieHistoryAdapter2, so both history lists show a movie the
        // same way.
        MovieHistoryAdapter2.bindHistory(helper, item);
    }
}
