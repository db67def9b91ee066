package cn.belrafen.cinema.activity.collect.adapter;

import android.content.Context;
import android.view.View;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.history.adapter.BaseMovieSwipeAdapter;
import cn.belrafen.cinema.activity.history.adapter.MovieHistoryAdapter2;
import cn.belrafen.cinema.entity.favorite.Favorite;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The movies the user collected, in rows that swipe open to a delete button.
 */
public class MovieCollectAdapter extends BaseMovieSwipeAdapter<Favorite> {

    public MovieCollectAdapter(Context context) {
        // Keeps the context in mContext, a field declared by the base adapter.
        mContext = context;
    }

    @Override
    protected void bindRow(BaseViewHolder helper, Favorite item) {
        // Same poster, name, country, year, seed and score binding as the history rows.
        MovieHistoryAdapter2.bindMovie(helper, item.movie_name, item.movie_country, item.movie_year, item.movie_image_url,
                item.need_seed_desc_str, item.need_seed_number_str, item.movie_score);
        // A collected movie has no episode or watch progress to tell.
        helper.getView(R.id.txt_teleplay_reminder).setVisibility(View.GONE);
        helper.getView(R.id.view_time).setVisibility(View.GONE);
    }
}
