package cn.belrafen.cinema.activity.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.history.History;
import cn.belrafen.cinema.utils.MovieFlagUtils;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

/**
 * The movies the user watched, each in a row that swipes open to a delete button. The row's
 * content, its comment button and its delete button reach the owner as child clicks.
 */
public class MovieHistoryAdapter2 extends BaseQuickAdapter<History, BaseViewHolder> {

    public MovieHistoryAdapter2(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, History item) {
        bindHistory(helper, item);
        // The three views become child clicks of the same row; the owner tells them apart by view
        // id.
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.txt_write_comment);
        helper.addOnClickListener(R.id.txt_delete);
    }

    /**
     * Fills a history row: the movie, then for a series the season and episode watched, and how
     * far it was watched.
     */
    static void bindHistory(BaseViewHolder helper, History item) {
        bindMovie(helper, item.movie_name, item.movie_country, item.movie_year, item.movie_image_url,
                item.need_seed_desc_str, item.need_seed_number_str, item.movie_score);
        TextView reminderText = helper.getView(R.id.txt_teleplay_reminder);
        // movie_type 2 is the series case; any other type hides the season and episode line.
        if (item.movie_type == 2) {
            // A series that does not show its seasons names the episode alone.
            reminderText.setText(item.movie_season_is_show == 0 ? item.movie_season_series_index_str
                    : item.movie_season_index_str + item.movie_season_series_index_str);
            reminderText.setVisibility(View.VISIBLE);
        } else {
            reminderText.setVisibility(View.GONE);
        }
        TextView viewTimeText = helper.getView(R.id.view_time);
        // Made visible on every bind, as the view may be a reused row.
        viewTimeText.setVisibility(View.VISIBLE);
        // play_length is in milliseconds and movie_duration in seconds; -1 marks a movie watched
        // to its end.
        if (item.play_length == -1 || item.movie_duration <= 0 || item.play_length / 1000 >= item.movie_duration) {
            viewTimeText.setText(R.string.history_watch_finished);
        } else {
            // Milliseconds divided by 10, then by seconds, give a percent, e.g. 1,800,000 ms of a
            // 3,600 s movie: 180,000 / 3,600 = 50. It is cut down to whole numbers, so a movie
            // only just started shows at least 1%.
            int percent = (int) (item.play_length / 10 / item.movie_duration);
            viewTimeText.setText(viewTimeText.getContext().getString(R.string.history_watch_percent, Math.max(percent, 1)));
        }
    }

    /**
     * Fills the part of a history or collection row that any movie has: a 16:9 poster two fifths
     * of the shorter screen side wide, the name, country and year, and the poster's flags.
     */
    public static void bindMovie(BaseViewHolder helper, String name, String country, String year, String imageUrl,
                                 String seedDesc, String seedNumber, String score) {
        Context context = helper.itemView.getContext();
        // The shorter side is used so the poster keeps its size when the screen turns, e.g.
        // 1080x1920 gives 432 wide and 432 * 9 / 16 = 243 high.
        int width = Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)) * 2 / 5;
        int height = width * 9 / 16;
        // These params take effect only while the poster's parent is a LinearLayout.
        helper.getView(R.id.fl_img).setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // The image is asked for at the size it is shown, with one placeholder while it loads and
        // on failure.
        GlideUtils.loadImageViewLoading(context, GlideUtils.getHandleWHUrl(imageUrl, width, height),
                helper.getView(R.id.movie_bg), R.drawable.horizontal_movie_background, R.drawable.horizontal_movie_background);
        helper.setText(R.id.movie_name, name);
        helper.setText(R.id.area, joinArea(country, year));
        MovieFlagUtils.bindSeedFlag(helper.getView(R.id.tv_pumpkin_vod_flag), seedDesc, seedNumber);
        MovieFlagUtils.bindScoreFlag(helper.getView(R.id.tv_pumpkin_movie_score_flag), score);
    }

    /**
     * "country/year", leaving out a part that is empty.
     */
    private static String joinArea(String country, String year) {
        // TextUtils.isEmpty takes null as empty too, e.g. (null, "2019") gives "2019" and ("", "")
        // gives "".
        if (TextUtils.isEmpty(country)) {
            return TextUtils.isEmpty(year) ? "" : year;
        }
        return TextUtils.isEmpty(year) ? country : country + "/" + year;
    }
}
