/*
 * Binds downloaded series episodes into swipeable rows on top of ListBaseAdapter, which supplies
 * mContext and mDataList. onCreateViewHolder inflates one row layout as a TeleplayViewHolder, and
 * onBindViewHolder fills it from the episode at that position. Each row gets a screen-sized cover
 * and a season header only where a new season starts. It also shows the episode number, an expiry
 * reminder, duration and size, an unwatched tag, and edit or normal mode by isRedact. Delete and
 * row taps go to the OnTeleplayItemListener set through setOnItemClickListener, if one is set.
 */
package cn.belrafen.cinema.activity.moviecache.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.view.SwipeMenuView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belrafen.vcinemalibrary.base.ListBaseAdapter;
import com.belrafen.vcinemalibrary.utils.DateTools;
import com.belrafen.vcinemalibrary.utils.DipUtil;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;
import com.belrafen.vcinemalibrary.utils.TimeUtil;

/**
 * 缓存页电视剧列表adapter
 */
public class TeleplayAdapter extends ListBaseAdapter<VideoDownloadInfo> {

    private static final String TAG = "TeleplayAdapter";
    private OnTeleplayItemListener itemListener;
    private LayoutInflater inflater;
    private Context context;
    private int bytesPerMb = 1024 * 1024;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public TeleplayAdapter(Context context) {
        // The inherited mContext and this class's own context get the same value, and the bind
        // code reads from each.
        this.mContext = context;
        this.context = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final VideoDownloadInfo videoDownloadInfo = mDataList.get(position);
        // The cast holds because onCreateViewHolder creates only TeleplayViewHolder rows.
        final TeleplayViewHolder teleplayViewHolder = (TeleplayViewHolder) holder;
        teleplayViewHolder.swipeMenu.setLeftSwipe(true);

        //设置电影图片大小
        int movieSmallItemSpacing = (int) mContext.getResources().getDimension(R.dimen.space_14);
        int screen_width = ScreenUtils.getScreenWidth(context);
        // Uses the shorter screen side so portrait and landscape give the same cover size.
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            screen_width = ScreenUtils.getScreenHeight(context);
        }
        // Example with a 1080 px short side and 42 px spacing: (1080 - 126) * 4 / 9 = 424 px wide,
        // and 424 * 11 / 20 = 233 px high on the next line.
        int width = (screen_width - movieSmallItemSpacing * 3) * 4 / 9;//空出三个item的间距
        int height = width * 11 / 20;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        teleplayViewHolder.coverLayout.setLayoutParams(layoutParams);

        //显示图片
        if (videoDownloadInfo.teleplay_episode_image_url != null) {
            // The literal <width> and <height> tokens in the URL become the frame's pixel size.
            String movieImageUrl = videoDownloadInfo.teleplay_episode_image_url.replace("<width>", String.valueOf(width))
                    .replace("<height>", String.valueOf(height));

            RequestOptions requestOptions = new RequestOptions();

            requestOptions.placeholder(R.drawable.horizontal_movie_background);
            requestOptions.error(R.drawable.horizontal_movie_background);
            requestOptions.priority(Priority.HIGH);

            Glide.with(context)
                    .load(movieImageUrl)
                    .apply(requestOptions)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(teleplayViewHolder.coverImage);
        } else {
            // Clearing the pending Glide load and resetting the placeholder stops a recycled row
            // from showing an earlier episode's cover.
            Glide.with(context).clear(teleplayViewHolder.coverImage);
            teleplayViewHolder.coverImage.setImageResource(R.drawable.horizontal_movie_background);
        }

        //显示电影季数名字
        teleplayViewHolder.seasonText.setText(videoDownloadInfo.season_name);
        Log.i("CCCC", "videoDownloadInfo.movie_season_is_show:" + videoDownloadInfo.movie_season_is_show);
        if (videoDownloadInfo.movie_season_is_show == 1) {//同一季只在第一项显示季名
            // Position 0 has no previous item, so it shows the header. Later rows compare
            // season_number with the previous item, so seasons 1, 1, 2 give visible, gone,
            // visible. This gives one header per season only if each season's episodes sit next to
            // each other in the list.
            if (position == 0) {
                teleplayViewHolder.seasonText.setVisibility(View.VISIBLE);
            } else if (videoDownloadInfo.season_number == mDataList.get(position - 1).season_number) {
                teleplayViewHolder.seasonText.setVisibility(View.GONE);
            } else {
                teleplayViewHolder.seasonText.setVisibility(View.VISIBLE);
            }
        } else {
            // Any value other than 1 hides the season header on every row.
            teleplayViewHolder.seasonText.setVisibility(View.GONE);
        }

        //设置第几集
        teleplayViewHolder.movieNameText.setText(mContext.getResources().getString(R.string.cache_teleplay_episode_number, videoDownloadInfo.teleplayIndex + ""));
        //显示缓存到期提示
        try {
            long movie_download_complete_time = videoDownloadInfo.movie_download_complete_time;
            Log.e(TAG, "teleplayAdapter---downloadCompletedTime:" + movie_download_complete_time);
            // 0 means no completion time. In that case the paster image is hidden and the reminder
            // text is cleared.
            if (movie_download_complete_time != 0) {
                // The time is compared with System.currentTimeMillis(), so it is read as epoch
                // milliseconds.
                if (movie_download_complete_time < System.currentTimeMillis()) {//服务器时间戳小于当前时间
                    // Past the time: the paster image shows over the cover, along with the expiry
                    // tip.
                    teleplayViewHolder.pasterImage.setVisibility(View.VISIBLE);
                    teleplayViewHolder.vipReminderText.setText(R.string.cache_movie_past_tip);
                } else {//未过期，显示截至时间
                    teleplayViewHolder.pasterImage.setVisibility(View.GONE);
                    // Not yet past: shows the end time formatted as yyyy-MM-dd HH:mm.
                    teleplayViewHolder.vipReminderText.setText(mContext.getResources().getString(R.string.cache_movie_end_time_tip, DateTools.longToString(movie_download_complete_time, "yyyy-MM-dd HH:mm")));
                }
            } else {
                teleplayViewHolder.pasterImage.setVisibility(View.GONE);
                teleplayViewHolder.vipReminderText.setText("");
            }
        } catch (Exception e) {
            // Any exception here is only printed, leaving the reminder views as they were.
            e.printStackTrace();
        }

        //显示电影大小
        teleplayViewHolder.cacheSizeText.setText(
                new StringBuilder()
                        .append(TimeUtil.formatTimeToString(videoDownloadInfo.movielength))
                        .append(" | ")
                        .append((videoDownloadInfo.file_size / bytesPerMb))
                        .append("M")
                        .toString());

        //未观看标注
        if (videoDownloadInfo.has_saw == 0) {
            // A has_saw of 0 shows the unwatched tag; any other value hides it. Above, a file_size
            // of 734,003,200 bytes shows as 700M after the duration and a bar.
            teleplayViewHolder.movieTagText.setVisibility(View.VISIBLE);
        } else {
            teleplayViewHolder.movieTagText.setVisibility(View.GONE);
        }

        //设置编辑状态
        if (videoDownloadInfo.isRedact) {//编辑
            teleplayViewHolder.checkBox.setVisibility(View.VISIBLE);
            // Edit mode shrinks the delete button to 0x0 without changing its visibility, so it
            // takes no room while the checkbox shows.
            LinearLayout.LayoutParams deleteButtonLayoutParams = new LinearLayout.LayoutParams(0, 0);
            teleplayViewHolder.deleteButton.setLayoutParams(deleteButtonLayoutParams);
            if (videoDownloadInfo.isDelete) {
                teleplayViewHolder.checkBox.setImageResource(R.drawable.checkbox_select);
            } else {
                teleplayViewHolder.checkBox.setImageResource(R.drawable.checkbox_normal);
            }
        } else {//普通状态
            teleplayViewHolder.checkBox.setVisibility(View.GONE);
            // Normal mode gives the delete button 80 dp by full height and makes it visible again
            // after an edit-mode bind.
            LinearLayout.LayoutParams deleteButtonLayoutParams = new LinearLayout.LayoutParams(DipUtil.dip2px(mContext, 80), ViewGroup.LayoutParams.MATCH_PARENT);
            teleplayViewHolder.deleteButton.setLayoutParams(deleteButtonLayoutParams);
            teleplayViewHolder.deleteButton.setVisibility(View.VISIBLE);

            // Gives the listener the position captured at this bind, not one looked up at click
            // time.
            teleplayViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.onDeleteClick(position);
                    }
                }
            });
        }

        // Set in both modes, so row taps reach onItemViewClick whenever a listener exists.
        teleplayViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemViewClick(videoDownloadInfo, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeleplayViewHolder(inflater.inflate(R.layout.cache_item_teleplay_layout, parent, false));
    }

    /**
     * 设置点击监听
     *
     * @param listener 点击监听
     */
    public void setOnItemClickListener(OnTeleplayItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * 列表中的监听事件
     */
    public interface OnTeleplayItemListener {
        /**
         * item位置点击
         *
         * @param videoDownloadInfo 视频下载信息
         * @param position          列表中的位置
         */
        void onItemViewClick(VideoDownloadInfo videoDownloadInfo, int position);

        /**
         * 删除点击点击
         *
         * @param position 列表中的位置
         */
        void onDeleteClick(int position);
    }

    /**
     * 列表的ViewHolder
     */
    private class TeleplayViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;
        SwipeMenuView swipeMenu;
        FrameLayout coverLayout;
        TextView seasonText, movieTagText, movieNameText, cacheSizeText, deleteButton, vipReminderText;
        ImageView coverImage, pasterImage, checkBox;

        /**
         * Finds each child once per inflated row. swipeMenu is looked up by id inside the row
         * rather than taken as the root view.
         */
        TeleplayViewHolder(View itemView) {
            super(itemView);
            seasonText = (TextView) itemView.findViewById(R.id.txt_season);
            swipeMenu = (SwipeMenuView) itemView.findViewById(R.id.swipmenuview);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_movie_cache);
            checkBox = (ImageView) itemView.findViewById(R.id.cb_delete);
            coverLayout = (FrameLayout) itemView.findViewById(R.id.fl_bg);
            coverImage = (ImageView) itemView.findViewById(R.id.movie_image);
            movieTagText = (TextView) itemView.findViewById(R.id.img_movie_tag);
            movieNameText = (TextView) itemView.findViewById(R.id.txt_cache_movie_name);
            cacheSizeText = (TextView) itemView.findViewById(R.id.txt_cache_size);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_cache_delete);
            vipReminderText = (TextView) itemView.findViewById(R.id.txt_vip_reminder);
            pasterImage = (ImageView) itemView.findViewById(R.id.teleplay_paster_movie_image);
        }
    }
}
