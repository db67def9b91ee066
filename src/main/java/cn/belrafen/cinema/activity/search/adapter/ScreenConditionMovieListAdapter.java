package cn.belrafen.cinema.activity.search.adapter;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.search.ScreenDataResponseBody;
import cn.belrafen.cinema.utils.MovieFlagUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Movies that match the chosen screening conditions, in a grid of three posters.
 */
public class ScreenConditionMovieListAdapter extends BaseQuickAdapter<ScreenDataResponseBody.ContentBean, BaseViewHolder> {
    private int itemPadding;

    /**
     * @param itemPadding the gap in dp around each poster, the one the grid's decoration leaves
     */
    public ScreenConditionMovieListAdapter(int layoutResId, int itemPadding) {
        super(layoutResId);
        // Kept in dp and passed to bindPoster unconverted.
        this.itemPadding = itemPadding;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenDataResponseBody.ContentBean item) {
        // The poster sizing is shared with SearchMoviesAdapter2, so both grids lay out posters
        // alike.
        SearchMoviesAdapter2.bindPoster(helper, itemPadding, item.getMovie_name(), item.getMovie_image_url());
        // Both flags are set on every bind, because recycled rows keep whatever the last bind
        // left.
        MovieFlagUtils.bindSeedFlag(helper.getView(R.id.tv_pumpkin_vod_flag), item.getNeed_seed_desc_str(), item.getNeed_seed_number_str());
        MovieFlagUtils.bindScoreFlag(helper.getView(R.id.tv_pumpkin_movie_score_flag), item.getMovie_score());
    }
}
