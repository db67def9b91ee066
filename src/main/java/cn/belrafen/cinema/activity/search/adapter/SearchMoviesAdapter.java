package cn.belrafen.cinema.activity.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.utils.MovieFlagUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belrafen.vcinemalibrary.base.ListBaseAdapter;

import java.util.Collection;

/**
 * Movies of the search page, three posters a row: the results, the related movies, the
 * recommendations when nothing was found, and each country's movies.
 * <p>
 * A tap hands back the movie with two numbers the owner gave: the type of the movies last added
 * (0 results, 1 recommendations) and the page type (2 for a country's movies).
 */
public class SearchMoviesAdapter extends ListBaseAdapter<Favorite> {
    /** The gap in dp around each poster. */
    private static final int ITEM_PADDING = 14;

    /**
     * Read when a tap happens, so rows added earlier report the type of the latest addAll.
     */
    private int type;
    private int pageType;
    private onSearchItemClickListener itemClickListener;

    public SearchMoviesAdapter(Context context) {
        mContext = context;
    }

    /**
     * The type is stored before the rows are added, so their taps already report it.
     */
    public void addAll(Collection<Favorite> list, int type) {
        this.type = type;
        addAll(list);
    }

    /**
     * This sets the page type, not the type that addAll stores.
     */
    public void setType(int pageType) {
        this.pageType = pageType;
    }

    public void setOnItemClickListener(onSearchItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent here; the RecyclerView attaches the row itself.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseViewHolder helper = (BaseViewHolder) holder;
        final Favorite item = mDataList.get(position);
        // Sized like SearchMoviesAdapter2's cells, with the fixed ITEM_PADDING gap.
        SearchMoviesAdapter2.bindPoster(helper, ITEM_PADDING, item.movie_name, item.movie_image_url);
        MovieFlagUtils.bindSeedFlag(helper.getView(R.id.tv_pumpkin_vod_flag), item.need_seed_desc_str, item.need_seed_number_str);
        MovieFlagUtils.bindScoreFlag(helper.getView(R.id.tv_pumpkin_movie_score_flag), item.movie_score);
        // Set again on every bind because a holder is reused for other movies.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time, so it follows moves since binding; it may
                    // be -1 (RecyclerView.NO_POSITION) once the row has left the data.
                    itemClickListener.onSearchItemViewClick(item, helper.getAdapterPosition(), type, pageType);
                }
            }
        });
    }

    public interface onSearchItemClickListener {
        void onSearchItemViewClick(Favorite favorite, int position, int type, int pageType);
    }
}
