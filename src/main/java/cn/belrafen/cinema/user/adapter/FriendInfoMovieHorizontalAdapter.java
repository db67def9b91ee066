/*
 * Renders one poster cell of a horizontal movie list: it sizes the cell from the screen, fills a
 * size template in the image URL, and shows optional flags for required seeds and for the score.
 * It also keeps a page number, starting at 1, for a caller that loads further pages into the list;
 * nothing in this class reads it.
 */
package cn.belrafen.cinema.user.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.commentchoosemovie.CommentChooseMovieInfo;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

/**
 * 影片横向列表adapter
 */

public class FriendInfoMovieHorizontalAdapter extends BaseQuickAdapter<CommentChooseMovieInfo, BaseViewHolder> {

    private int page=1;

    public FriendInfoMovieHorizontalAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentChooseMovieInfo item) {

        String url = item.movie_image_url;

        float rightAndLeftPadding =mContext.getResources().getDimension(R.dimen.space_14) * 4;

        int width = (int) (ScreenUtils.getScreenWidth(mContext) - rightAndLeftPadding) * 20 / 69;
        // Width comes from the shorter screen side, so portrait and landscape give the same poster
        // size: that side minus four space_14 gaps, times 24/71; for example, 1024 px after
        // padding gives 346 px.
        if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext)
                < ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
            width = (int) ((ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) - rightAndLeftPadding) * 24f / 71f);
        } else {
            width = (int) ((ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) - rightAndLeftPadding) * 24f / 71f);
        }
        // Height keeps an 82:119 ratio plus one pixel; for 346 px wide, 346*119/82 is 502 in
        // integer maths, so 503.
        int height = width * 119 / 82 + 1;

        // Fresh layout params on each bind, so the left margin given to position 0 does not stay
        // on a recycled cell at another position.
        RelativeLayout.LayoutParams serialLayoutParams = new RelativeLayout.LayoutParams(width, height);
        serialLayoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.space_7);
        // Only the first cell gets a left gap; every cell gets a right gap of the same size.
        if (helper.getAdapterPosition() == 0) {
            serialLayoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.space_7);
        }


        ImageView iv = (ImageView) helper.getView(R.id.img_serial1);
        iv.setLayoutParams(serialLayoutParams);

        // The bottom overlay matches the poster width, is 32dp tall and is pinned to the bottom
        // edge.
        RelativeLayout.LayoutParams mbLayoutParams =
                new RelativeLayout.LayoutParams(width, AppUtil.dp2px(mContext, 32f));
        mbLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        helper.getView(R.id.layout_mb).setLayoutParams(mbLayoutParams);

        // The URL template carries <width> and <height> markers, which are replaced with the
        // computed pixel size.
        url = url.replace("<width>", String.valueOf(width)).replace("<height>", String.valueOf(height));
        GlideUtils.loadImageViewLoadingFitCenter(mContext, url, iv,R.drawable.picdefault,R.drawable.picdefault);

        TextView tv_pumpkin_vod_flag = helper.getView(R.id.tv_pumpkin_vod_flag);
        try {
            // A non-numeric count throws NumberFormatException, caught below, which hides the flag
            // just as a zero or empty count does.
            if (!TextUtils.isEmpty(item.need_seed_number_str) && Integer.parseInt(item.need_seed_number_str) > 0) {
                tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                tv_pumpkin_vod_flag.setText(String.valueOf(item.need_seed_desc_str));
            } else {
                tv_pumpkin_vod_flag.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tv_pumpkin_vod_flag.setVisibility(View.GONE);
        }
        TextView tv_pumpkin_movie_score_flag=helper.getView(R.id.tv_pumpkin_movie_score_flag);
        if(!TextUtils.isEmpty(item.movie_score)){
            tv_pumpkin_movie_score_flag.setText(item.movie_score);
            tv_pumpkin_movie_score_flag.setVisibility(View.VISIBLE);
        }else {
            tv_pumpkin_movie_score_flag.setVisibility(View.GONE);
        }
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
