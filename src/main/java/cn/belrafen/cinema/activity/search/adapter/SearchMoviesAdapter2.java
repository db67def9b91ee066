package cn.belrafen.cinema.activity.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.utils.MovieFlagUtils;
import cn.belrafen.cinema.utils.ResolutionUtil;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

/**
 * Movies a search found, in a grid of three posters.
 */
public class SearchMoviesAdapter2 extends BaseQuickAdapter<Favorite, BaseViewHolder> {
    private int itemPadding;

    /**
     * @param itemPadding the gap in dp around each poster, the one the grid's decoration leaves
     */
    public SearchMoviesAdapter2(int layoutResId, int itemPadding) {
        super(layoutResId);
        this.itemPadding = itemPadding;
    }

    @Override
    protected void convert(BaseViewHolder helper, Favorite item) {
        bindPoster(helper, itemPadding, item.movie_name, item.movie_image_url);
        MovieFlagUtils.bindSeedFlag(helper.getView(R.id.tv_pumpkin_vod_flag), item.need_seed_desc_str, item.need_seed_number_str);
        MovieFlagUtils.bindScoreFlag(helper.getView(R.id.tv_pumpkin_movie_score_flag), item.movie_score);
    }

    /**
     * Sizes a cell of a three-poster grid to a third of the shorter screen side less four gaps,
     * with the poster at 82:119, and fills in the poster and the name. The cell's layout holds a
     * fl_content frame with the imageView poster, and the textView name under it.
     */
    static void bindPoster(BaseViewHolder helper, int itemPadding, String name, String imageUrl) {
        Context context = helper.itemView.getContext();
        // The shorter side keeps the cell size the same in portrait and landscape.
        int side = Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        // Three posters take a gap on each side and between them, four in all. For example, a 1080
        // px side and 14 dp at density 3 (42 px) give (1080 - 168) / 3 = 304 px.
        int width = (side - 4 * ResolutionUtil.dp2px(context, itemPadding)) / 3;
        // 304 px wide gives 304 * 119 / 82 = 441 px high, integer division rounding down.
        int height = width * 119 / 82;
        // The height wraps so the name under the poster fits.
        helper.itemView.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // LinearLayout params, so fl_content's parent in the cell's layout must be a LinearLayout.
        helper.getView(R.id.fl_content).setLayoutParams(new LinearLayout.LayoutParams(width, height));
        helper.setText(R.id.textView, name);
        // The image is asked for at the cell's size, with picdefault given for both fallback
        // images.
        GlideUtils.loadImageViewLoading(context, GlideUtils.getHandleWHUrl(imageUrl, width, height),
                helper.getView(R.id.imageView), R.drawable.picdefault, R.drawable.picdefault);
    }
}
