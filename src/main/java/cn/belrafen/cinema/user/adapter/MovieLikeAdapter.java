/*
 * Binds each liked movie to a row with a swipe menu, a 16:9 poster sized from the screen, the
 * title, a country/year line and optional seed and score flags. The poster URL is a template
 * filled with the computed size and loaded with Glide on the global context; a row without a URL
 * falls back to a default background. Taps on the write-comment view and on the content area are
 * reported as child clicks for the host screen to handle.
 */
package cn.belrafen.cinema.user.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.user.bean.MyMovieLikeBean;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.SwipeMenuView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

/**
 * (我喜欢的电影)
 */

public class MovieLikeAdapter extends BaseQuickAdapter<MyMovieLikeBean.ContentBean, BaseViewHolder> {

    public MovieLikeAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMovieLikeBean.ContentBean item) {

        // 左滑
        SwipeMenuView menuView = (SwipeMenuView) helper.getView(R.id.swipe_menu_view);
        menuView.setLeftSwipe(true);

        // Poster width is two fifths of the shorter screen side: on a 1080 by 1920 portrait screen
        // it is 432 px, and the height is 432*9/16 = 243 px.
        int width = ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) * 2 / 5;
        if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext)
                > ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
            width = ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) * 2 / 5;
        }
        int height = width * 9 / 16;

        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(width, height);

        // LinearLayout params are used, so the frame's parent must be a LinearLayout for this size
        // to apply.
        helper.getView(R.id.fl_img).setLayoutParams(imgLayoutParams);

        ((TextView) helper.getView(R.id.movie_name)).setText(item.getMovie_name());

        // Concatenation turns a null field into "null", so only a row missing both country and
        // year reads "null/null" and hides the line; a row missing one field still shows it, for
        // example "null/2019".
        String areaTimeString = item.getMovie_country() + "/" + item.getMovie_year();

        // The view is made visible again, because a recycled row may have hidden it earlier.
        if (!(areaTimeString.equals("null/null"))) {
            ((TextView) helper.getView(R.id.area)).setText(areaTimeString);
            ((TextView) helper.getView(R.id.area)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) helper.getView(R.id.area)).setVisibility(View.INVISIBLE);
        }

        ((TextView) helper.getView(R.id.txt_teleplay_reminder)).setVisibility(View.GONE);

        ((TextView) helper.getView(R.id.view_time)).setVisibility(View.GONE);

        // With no image URL, the view is cleared and shows the default background, so a recycled
        // row does not keep the previous row's poster.
        if (item.getMovie_image_url() != null) {
            // These logs record the computed size and the URL before and after its <width> and
            // <height> markers are filled.
            Log.i(TAG, "宽:" + width + "高:" + height);
            Log.i(TAG, "movie.movie_image_url:" + item.getMovie_image_url());
            String url = item.getMovie_image_url()
                    .replace("<width>", String.valueOf(width))
                    .replace("<height>", String.valueOf(height));
            Log.i(TAG, "url:" + url.toString());

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.horizontal_movie_background);
            requestOptions.error(R.drawable.horizontal_movie_background);
            // The placeholder and the error image both use the default background, and the loaded
            // image cross-fades in.
            Glide.with(PumpkinGlobal.getInstance().mContext)
                    .load(url)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(requestOptions)
                    .into((ImageView) helper.getView(R.id.movie_bg));
        } else {
            // Clearing also cancels any pending load for this view, so an earlier request from a
            // recycled row cannot replace the default image later.
            Glide.with(PumpkinGlobal.getInstance().mContext).clear((ImageView) helper.getView(R.id.movie_bg));
            ((ImageView) helper.getView(R.id.movie_bg)).setImageResource(R.drawable.horizontal_movie_background);
        }

        TextView tv_pumpkin_vod_flag=helper.getView(R.id.tv_pumpkin_vod_flag);
        try {
            // The flag needs a non-empty description and a seed count above zero; a null or
            // non-numeric count throws NumberFormatException, caught below, which hides it.
            if (!TextUtils.isEmpty(item.getNeed_seed_desc_str())&& Integer.parseInt(item.getNeed_seed_number_str()) > 0) {
                tv_pumpkin_vod_flag.setVisibility(View.VISIBLE);
                tv_pumpkin_vod_flag.setText(String.valueOf(item.getNeed_seed_desc_str()));
            } else {
                tv_pumpkin_vod_flag.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tv_pumpkin_vod_flag.setVisibility(View.GONE);
        }
        TextView tv_pumpkin_movie_score_flag =helper.getView(R.id.tv_pumpkin_movie_score_flag);
        if(!TextUtils.isEmpty(item.getMovie_score())){
            tv_pumpkin_movie_score_flag.setText(item.getMovie_score());
            tv_pumpkin_movie_score_flag.setVisibility(View.VISIBLE);
        }else {
            tv_pumpkin_movie_score_flag.setVisibility(View.GONE);
        }
        // Registered as child clicks, so the host handles them through the adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.txt_write_comment);

        helper.addOnClickListener(R.id.ll_content);

    }
}
