/*
 * Binds download-queue items into swipeable RecyclerView rows. addAll appends VideoDownloadInfo
 * records to an internal list and announces the inserted range. onCreateViewHolder inflates one
 * row layout, and onBindViewHolder fills the SwipeViewHolder's views from the item at that
 * position. Each bind sizes the cover from the screen and loads it with Glide. It then picks
 * progress, icon and text by the item's state, and switches between a checkbox edit mode and a
 * delete-button normal mode by isRedact. Taps on the delete button and the row content go to the
 * onSwipeListener set through setOnItemClickListener, if one is set.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.SwipeMenuView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belrafen.vcinemalibrary.utils.DipUtil;
import com.belrafen.vcinemalibrary.utils.Log;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 缓存页下载列表adapter
 */
public class DownloadMoviesAdapter extends RecyclerView.Adapter<DownloadMoviesAdapter.SwipeViewHolder> {

    /**
     * Receiver of row and delete taps. It stays null until setOnItemClickListener is called, and
     * each click handler checks for null before calling it.
     */
    private onSwipeListener swipeListener;
    /**
     * Backing list for all rows; each adapter position is an index into it.
     */
    private ArrayList<VideoDownloadInfo> downloadList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Divisor that turns byte counts into whole megabytes. Integer division truncates, so
     * 5,767,168 bytes shows as 5.
     */
    private int bytesPerMb = 1024 * 1024;

    /**
     * 适配器构造函数
     *
     * @param context 上下文
     */
    public DownloadMoviesAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * 添加列表
     *
     * @param collection 需要添加的列表
     */
    public void addAll(Collection<VideoDownloadInfo> collection) {
        // The insert range starts at the old size because new items go after the existing rows. An
        // empty collection makes addAll return false, so no notification is sent.
        int oldSize = downloadList.size();
        if (downloadList.addAll(collection)) {
            notifyItemRangeInserted(oldSize, collection.size());
        }
    }

    /**
     * 获取列表
     *
     * @return 数据列表
     */
    public List<VideoDownloadInfo> getDataList() {
        // Returns the backing list itself, so changes made through it bypass the adapter's
        // notifications and need their own notify call.
        return downloadList;
    }

    @Override
    public int getItemCount() {
        // Reports 0 when the list is null; otherwise there is one row per item.
        return downloadList == null ? 0 : downloadList.size();
    }

    @Override
    public void onBindViewHolder(SwipeViewHolder holder, final int position) {
        final VideoDownloadInfo videoDownloadInfo = downloadList.get(position);

        // The row layout's root view must be a SwipeMenuView, or this cast throws.
        SwipeMenuView view = (SwipeMenuView) holder.itemView;
        view.setLeftSwipe(true);

        //设置电影图片大小
        int movieWidth = ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) * 2 / 5;
        // Uses the shorter screen side so the cover keeps one size in either orientation. On
        // 1080x1920 or 1920x1080 both give 1080 * 2 / 5 = 432 px wide.
        if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) > ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
            movieWidth = ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) * 2 / 5;
        }
        // Keeps a 16:9 frame, so 432 px wide gives 432 * 9 / 16 = 243 px high.
        int movieHeight = movieWidth * 9 / 16;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(movieWidth, movieHeight);
        holder.downloadLayout.setLayoutParams(layoutParams);

        //显示图片
        if (videoDownloadInfo.movieImageUrl != null) {
            // Fills the literal <width> and <height> tokens in the URL with the computed pixel
            // size, so the requested image matches the frame.
            String movieImageUrl = videoDownloadInfo.movieImageUrl.replace("<width>", movieWidth + "");
            movieImageUrl = movieImageUrl.replace("<height>", movieHeight + "");

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.horizontal_movie_background);
            requestOptions.error(R.drawable.horizontal_movie_background);
            requestOptions.priority(Priority.HIGH);

            Glide.with(mContext)
                    .load(movieImageUrl)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(requestOptions)
                    .into(holder.movieImage);
        }

        //显示电影名字
        holder.movieNameText.setText(videoDownloadInfo.name);

        //设置电视剧第几季第几集
        if (videoDownloadInfo.is_type == 2) {//电视剧剧集标注
            holder.seasonAndSeriesText.setVisibility(View.VISIBLE);
            String seasonName = videoDownloadInfo.season_name;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(seasonName);
            stringBuilder.append(mContext.getResources().getString(R.string.cache_teleplay_episode_number, videoDownloadInfo.teleplayIndex + ""));

            String showEpisode = stringBuilder.toString();
            // A movie_season_is_show of 0 replaces the combined text with the episode number
            // alone; any other value keeps the season name as a prefix.
            if (videoDownloadInfo.movie_season_is_show == 0) {//不显示季名时只显示集数
                showEpisode = mContext.getResources().getString(R.string.cache_teleplay_episode_number, videoDownloadInfo.teleplayIndex + "");
            }
            holder.seasonAndSeriesText.setText(showEpisode);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so rows that are not is_type 2
            // keep the same layout.
            holder.seasonAndSeriesText.setVisibility(View.INVISIBLE);
        }

        //显示电影大小
        holder.movieSizeText.setText(mContext.getResources().getString(R.string.cache_download_size, "" + (videoDownloadInfo.download_size / bytesPerMb), "" + (videoDownloadInfo.file_size / bytesPerMb)));

        //显示下载进度
        if (videoDownloadInfo.state == 1) {
            holder.progressBar.setVisibility(View.VISIBLE);
            // Both views are tagged with the item's download URL, but only while it is in state 1.
            holder.progressBar.setTag(videoDownloadInfo.download_url);
            holder.speedText.setVisibility(View.VISIBLE);
            holder.speedText.setTag(videoDownloadInfo.download_url);
            //防止文件大小为0
            if (videoDownloadInfo.file_size != 0) {
                // The bar's max and progress are both byte counts cast to int. The zero check
                // above means a zero-size file leaves the bar and texts as they were.
                holder.progressBar.setMax((int) videoDownloadInfo.getFileSize());
                holder.progressBar.setProgress((int) videoDownloadInfo.getDownloadSize());
                // In this state the size string goes to speedText, and movieSizeText is
                // overwritten with the speed string from getSpeed(), replacing the size set
                // earlier in this bind.
                holder.speedText.setText(mContext.getResources().getString(R.string.cache_download_size, "" + (videoDownloadInfo.download_size / bytesPerMb), "" + (videoDownloadInfo.file_size / bytesPerMb)));
                holder.movieSizeText.setText(mContext.getResources().getString(R.string.cache_speed, videoDownloadInfo.getSpeed() + ""));
            }
        } else {
            // For every state except 1, the progress bar and speed text are hidden but still take
            // up their space.
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.speedText.setVisibility(View.INVISIBLE);
        }

        //设置电影的蒙层以及警告文字
        if (videoDownloadInfo.state == 1) {
            // State 1, state 0 and all other values each get their own icon and status string.
            holder.downloadIcon.setImageResource(R.drawable.cache_download_icon);
            holder.downloadRemindText.setText(mContext.getResources().getString(R.string.cache_downloading));
        } else if (videoDownloadInfo.state == 0) {
            holder.downloadIcon.setImageResource(R.drawable.cache_wait_icon);
            holder.downloadRemindText.setText(mContext.getResources().getString(R.string.cache_waiting));
        } else {//暂停下载
            holder.downloadIcon.setImageResource(R.drawable.cache_pause_icon);
            holder.downloadRemindText.setText(mContext.getResources().getString(R.string.cache_pause));
        }

        //设置编辑状态
        if (videoDownloadInfo.isRedact) {//编辑
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.deleteText.setVisibility(View.GONE);
            // In edit mode the delete button is both hidden and shrunk to 0x0, so it adds no width
            // to the swipe area. Normal mode restores it to 80 dp by full height.
            LinearLayout.LayoutParams deleteButtonLayoutParams = new LinearLayout.LayoutParams(0, 0);
            holder.deleteText.setLayoutParams(deleteButtonLayoutParams);
            // isDelete picks the checked or unchecked image, showing whether the item is selected
            // for deletion.
            if (videoDownloadInfo.isDelete) {
                holder.checkBox.setImageResource(R.drawable.checkbox_select);
            } else {
                holder.checkBox.setImageResource(R.drawable.checkbox_normal);
            }
            Log.i("BBBB", "videoDownloadInfo.isDelete is " + videoDownloadInfo.isDelete);
        } else {//普通状态
            holder.checkBox.setVisibility(View.GONE);
            LinearLayout.LayoutParams deleteButtonLayoutParams = new LinearLayout.LayoutParams(DipUtil.dip2px(mContext, 80), ViewGroup.LayoutParams.MATCH_PARENT);
            holder.deleteText.setLayoutParams(deleteButtonLayoutParams);
            holder.deleteText.setVisibility(View.VISIBLE);

            // Gives the listener the position captured at this bind, not one looked up at click
            // time.
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (swipeListener != null) {
                        swipeListener.onDelete(position);
                    }
                }
            });
        }

        // Attached in both modes, so a tap on the row content reaches onDownloadItemView whether
        // or not editing is on.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeListener != null) {
                    swipeListener.onDownloadItemView(videoDownloadInfo, position);
                }
            }
        });

    }

    @Override
    public SwipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent for layout params but does not attach the row, since RecyclerView
        // attaches it itself.
        return new SwipeViewHolder(inflater.inflate(R.layout.item_swip_movie_downloading, parent, false));
    }

    /**
     * 点击事件接口
     *
     * @param listener 点击事件
     */
    public void setOnItemClickListener(onSwipeListener listener) {
        this.swipeListener = listener;
    }

    /**
     * 点击事件接口
     */
    public interface onSwipeListener {
        /**
         * 点击删除按钮
         *
         * @param position 列表中的位置
         */
        void onDelete(int position);

        /**
         * 点击下载数据项
         *
         * @param videoDownloadInfo 下载数据
         * @param position          列表中的位置
         */
        void onDownloadItemView(VideoDownloadInfo videoDownloadInfo, int position);
    }

    /**
     * 定义viewholder
     */
    public class SwipeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout, shadeLayout;
        TextView downloadRemindText, movieNameText, movieSizeText, speedText, seasonAndSeriesText, deleteText;
        ImageView checkBox, movieImage, downloadIcon;
        FrameLayout downloadLayout;
        ProgressBar progressBar;

        /**
         * Looks up every child view once per inflated row, so binding does not repeat
         * findViewById.
         */
        SwipeViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            checkBox = (ImageView) itemView.findViewById(R.id.cb_delete);
            downloadLayout = (FrameLayout) itemView.findViewById(R.id.fl_download);
            movieImage = (ImageView) itemView.findViewById(R.id.movie_image);
            shadeLayout = (LinearLayout) itemView.findViewById(R.id.ll_shade);
            downloadIcon = (ImageView) itemView.findViewById(R.id.img_download_icon);
            downloadRemindText = (TextView) itemView.findViewById(R.id.txt_download_remind);
            movieNameText = (TextView) itemView.findViewById(R.id.txt_movie_name);
            seasonAndSeriesText = (TextView) itemView.findViewById(R.id.txt_season_and_series);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_download);
            movieSizeText = (TextView) itemView.findViewById(R.id.txt_movie_size);
            speedText = (TextView) itemView.findViewById(R.id.txt_speed);
            deleteText = (TextView) itemView.findViewById(R.id.txt_delete);
        }
    }

}
