/*
 * Backs a RecyclerView list of cached videos with two row kinds: an in-progress download summary
 * row and finished-download rows. getItemViewType decides the kind from the position and the first
 * item's state, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it
 * from the VideoDownloadInfo at that position. Rows switch between a normal mode with a swipe
 * delete button and an edit mode with a checkbox, depending on each item's isRedact flag. Clicks
 * are forwarded to one optional onSwipeListener, and data only enters through addAll or through
 * the live list that getDataList returns.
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
import cn.belrafen.cinema.utils.Config;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.SwipeMenuView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belrafen.vcinemalibrary.utils.DateTools;
import com.belrafen.vcinemalibrary.utils.DipUtil;
import com.belrafen.vcinemalibrary.utils.Log;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CacheMoviesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = CacheMoviesAdapter.class.getName();
    private Context context;
    /**
     * Single backing list for every row; addAll appends to it and getDataList hands out this same
     * instance, so outside changes need their own notify calls.
     */
    private ArrayList<VideoDownloadInfo> videoList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_DOWNLOADING = 0;  // 下载中
    private static final int TYPE_FINISHED = 1;      // 下载完成
    /**
     * Bytes per megabyte, used with integer division for every size label, so 1572864 bytes shows
     * as 1 and anything under 1048576 shows as 0.
     */
    private int unitSize = 1024 * 1024;

    public CacheMoviesAdapter(Context context) {
        this.context = context;
        // The inflater is created once here and reused by onCreateViewHolder for every row.
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends items and announces only the new range, so rows already on screen are not rebound; a
     * null or empty collection returns before any change or notification.
     */
    public void addAll(Collection<VideoDownloadInfo> movieDetailBeans) {
        if (movieDetailBeans == null || movieDetailBeans.size() == 0) {
            return;
        }
        // The old size is the adapter position of the first appended item, e.g. 3 existing plus 2
        // new gives notifyItemRangeInserted(3, 2).
        int sizeBeforeInsertion = videoList.size();
        boolean changed = videoList.addAll(movieDetailBeans);
        if (changed) {
            notifyItemRangeInserted(sizeBeforeInsertion, movieDetailBeans.size());
        }
    }

    /**
     * Returns the live list, not a copy, so removing or reordering through it must be followed by
     * a matching notify call from the caller.
     */
    public List<VideoDownloadInfo> getDataList() {
        return videoList;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // Reports zero rows when the list reference is null instead of throwing.
        if (videoList == null) {
            itemCount = 0;
        } else {
            itemCount = videoList.size();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (videoList != null && videoList.size() > 0) {
            // the first item's state tells whether a downloading group heads the list
            if (videoList.get(0).state == 4) {
                return TYPE_FINISHED;
            }
            // With a first item in state 1, position 0 gets TYPE_DOWNLOADING and positions 1, 2
            // and so on get TYPE_FINISHED; with state 4 at position 0 every row is finished.
            return position == 0 ? TYPE_DOWNLOADING : TYPE_FINISHED;
        }

        // An empty or null list falls back to the finished type.
        return TYPE_FINISHED;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final VideoDownloadInfo videoDownloadInfo = videoList.get(position);
        // A null entry returns early and leaves the holder showing whatever it was last bound to.
        if (videoDownloadInfo == null) {
            return;
        }
        // The type is computed again from the position, and the instanceof checks below skip
        // binding when the holder kind does not match it.
        switch (getItemViewType(position)) {
            case TYPE_DOWNLOADING:
                if (holder instanceof DownloadingViewHolder) {
                    ((SwipeMenuView) holder.itemView).setLeftSwipe(true);
                    // The row's root view must be a SwipeMenuView, or the cast above throws
                    // ClassCastException.
                    DownloadingViewHolder downloadingViewHolder = (DownloadingViewHolder) holder;
                    int width = DipUtil.dip2px(context, 90);
                    // Frame is 1.5 times as wide as tall: at a density of 2, 90dp is 180px, giving
                    // 180 / 2 * 3 = 270 by 180.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 2 * 3, width);
                    downloadingViewHolder.downloadingFrame.setLayoutParams(layoutParams);

                    // Series title is name, season name and a formatted episode number joined with
                    // no separators.
                    if (videoDownloadInfo.is_type == 2) {//电视剧
                        StringBuilder titleStringBuilder = new StringBuilder();
                        titleStringBuilder.append(videoDownloadInfo.name)
                                .append(videoDownloadInfo.season_name)
                                .append(context.getResources().getString(R.string.cache_teleplay_episode_number, videoDownloadInfo.teleplayIndex + ""));

                        String titleString = titleStringBuilder.toString();
                        Log.i("CCCC", "videoDownloadInfo.movie_season_is_show:" + videoDownloadInfo.movie_season_is_show);
                        // When movie_season_is_show is 0 the title is rebuilt without the season
                        // name, keeping only name and episode.
                        if (videoDownloadInfo.movie_season_is_show == 0) {
                            StringBuilder titleString2Builder = new StringBuilder();
                            titleString2Builder.append(videoDownloadInfo.name)
                                    .append(context.getResources().getString(R.string.cache_teleplay_episode_number, videoDownloadInfo.teleplayIndex + ""));
                            titleString = titleString2Builder.toString();
                        }
                        downloadingViewHolder.movieNameView.setText(titleString);
                    } else {//电影
                        downloadingViewHolder.movieNameView.setText(videoDownloadInfo.name + "");
                    }
                    // isNotFinishNum is shown as the count of downloads not yet finished.
                    downloadingViewHolder.downloadingNumView.setText(videoDownloadInfo.isNotFinishNum + "");
                    //下载大小显示已经下载大小+总共大小
                    downloadingViewHolder.fileSizeView.setText(context.getResources().getString(R.string.cache_download_size, videoDownloadInfo.getDownloadSize() / unitSize + "", videoDownloadInfo.getFileSize() / unitSize + ""));
                    // Only state 1 shows the progress bar and the speed view; any other state
                    // makes both INVISIBLE so they still keep their layout space.
                    if (videoDownloadInfo.state == 1) {//下载中 ....
                        //下载中进度条显示
                        downloadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                        downloadingViewHolder.speedView.setVisibility(View.VISIBLE);
                        // When file_size is 0 the bar's max and progress are left as they were;
                        // both values are cast from long to int before being applied.
                        if (videoDownloadInfo.file_size != 0) {
                            downloadingViewHolder.progressBar.setMax((int) videoDownloadInfo.getFileSize());
                            downloadingViewHolder.progressBar.setProgress((int) videoDownloadInfo.getDownloadSize());
                        }
                        // In the active state both labels are written again here: speedView gets
                        // the downloaded and total sizes and fileSizeView gets the speed string.
                        downloadingViewHolder.speedView.setText(context.getResources().getString(R.string.cache_download_size, videoDownloadInfo.getDownloadSize() / unitSize + "", videoDownloadInfo.getFileSize() / unitSize + ""));
                        downloadingViewHolder.fileSizeView.setText(context.getResources().getString(R.string.cache_speed, videoDownloadInfo.getSpeed() + ""));
                    } else {
                        downloadingViewHolder.progressBar.setVisibility(View.INVISIBLE);
                        downloadingViewHolder.speedView.setVisibility(View.INVISIBLE);
                    }

                    // Edit mode shows the selection image in place of the arrow and shrinks the
                    // delete button to nothing.
                    if (videoDownloadInfo.isRedact) {


                        downloadingViewHolder.choiceImage.setVisibility(View.VISIBLE);
                        downloadingViewHolder.arrowImage.setVisibility(View.GONE);
                        // Zero-by-zero layout params collapse the delete button so the swipe has
                        // no visible action in edit mode.
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, 0); //创建一个父节点为LinearLayout的布局
                        downloadingViewHolder.deleteView.setLayoutParams(linearParams);
                        // The checkbox image mirrors isDelete, the item's current selection for
                        // deletion.
                        if (videoDownloadInfo.isDelete) {
                            downloadingViewHolder.choiceImage.setImageResource(R.drawable.checkbox_select);
                        } else {
                            downloadingViewHolder.choiceImage.setImageResource(R.drawable.checkbox_normal);
                        }
                    } else {
                        downloadingViewHolder.choiceImage.setVisibility(View.GONE);
                        downloadingViewHolder.arrowImage.setVisibility(View.VISIBLE);
                        // Normal mode restores the delete button to 80dp wide and full height,
                        // undoing a previous edit-mode collapse on a recycled holder.
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DipUtil.dip2px(context, 80), ViewGroup.LayoutParams.MATCH_PARENT); //创建一个父节点为LinearLayout的布局
                        downloadingViewHolder.deleteView.setLayoutParams(linearParams);
                        downloadingViewHolder.deleteView.setVisibility(View.VISIBLE);
                        // The listener captures the position from this bind, which stays correct
                        // only while the row is rebound after any insert or removal above it.
                        downloadingViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onDownloadingDelete(position);
                                }
                            }
                        });
                    }


                    // Tapping the row passes the item and its bind-time position; with no listener
                    // set the tap does nothing.
                    downloadingViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onDownloadingItemView(videoDownloadInfo, position);
                            }
                        }
                    });

                }
                break;
            case TYPE_FINISHED:
                if (holder instanceof FinishedViewHolder) {
                    ((SwipeMenuView) holder.itemView).setLeftSwipe(true);
                    FinishedViewHolder finishedViewHolder = (FinishedViewHolder) holder;
                    // Uses the shorter screen side so the poster size does not change with
                    // orientation.
                    int screenW = 0;
                    if (ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) > ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext)) {
                        screenW = ScreenUtils.getScreenHeight(PumpkinGlobal.getInstance().mContext) * 2 / 5;
                    } else {
                        screenW = ScreenUtils.getScreenWidth(PumpkinGlobal.getInstance().mContext) * 2 / 5;
                    }
                    // Height keeps 16:9; a 1080x1920 screen gives 1080 * 2 / 5 = 432 wide and 432
                    // * 9 / 16 = 243 tall.
                    int screenH = screenW * 9 / 16;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenW, screenH);
                    finishedViewHolder.bgFrame.setLayoutParams(layoutParams);
                    if (videoDownloadInfo.movieImageUrl != null) {
                        cn.belrafen.cinema.utils.Log.i("========", "宽:" + screenW + "高:" + screenH);
                        // The image URL is a template whose <width> and <height> placeholders are
                        // replaced with the pixel size just computed, so the image is requested at
                        // display size.
                        String url = videoDownloadInfo.movieImageUrl.replace("<width>", String.valueOf(screenW)).replace("<height>", String.valueOf(screenH));
                        // The same background drawable serves as placeholder while loading and as
                        // the fallback when loading fails.
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.horizontal_movie_background);
                        options.error(R.drawable.horizontal_movie_background);
                        options.priority(Priority.HIGH);
                        cn.belrafen.cinema.utils.Log.i("========", "url:" + url);
                        Log.i("=====", "url" + url);
                        Glide.with(context).load(url).apply(options).transition(new DrawableTransitionOptions().crossFade()).into(finishedViewHolder.movieImage);
                    }
                    // The reminder is hidden first and only the expiry checks below show it again,
                    // so a recycled row does not keep an old message.
                    finishedViewHolder.vipReminderView.setVisibility(View.GONE);
                    if (videoDownloadInfo.is_type == Config.INSTANCE.TYPE_TEL) {//电视剧
                        // Series label combines the downloaded episode count with their total size
                        // in megabytes.
                        String sizeString = context.getResources().getString(R.string.cache_teleplay_count, videoDownloadInfo.isDownloadTeleplayNum + "", videoDownloadInfo.isDownloadTeleplaySize / unitSize + "");
                        finishedViewHolder.sizeView.setText(sizeString);
                        // The finished episodes of this series are fetched by video_id from the
                        // global download operator on every bind.
                        List<VideoDownloadInfo> videoDownloadInfoArrayList = PumpkinGlobal.getInstance().mloadOperator.getFinishedList(videoDownloadInfo.video_id);
                        if (videoDownloadInfoArrayList != null && videoDownloadInfoArrayList.size() > 0) {
                            int count = 0;
                            for (int i = 0; i < videoDownloadInfoArrayList.size(); i++) {
                                VideoDownloadInfo videoDownloadInfo1 = videoDownloadInfoArrayList.get(i);
                                if (videoDownloadInfo1 != null) {
                                    try {
                                        // An episode counts as expired when it has a nonzero
                                        // complete time earlier than now; a time of 0 is never
                                        // counted.
                                        if (videoDownloadInfo1.movie_download_complete_time != 0 && videoDownloadInfo1.movie_download_complete_time < System.currentTimeMillis()) {
                                            count++;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The expired mark and tip appear only when every finished episode has
                            // expired; if the fetched list is null or empty, neither pastImage nor
                            // the reminder is changed here.
                            if (count == videoDownloadInfoArrayList.size()) {
                                finishedViewHolder.pastImage.setVisibility(View.VISIBLE);
                                finishedViewHolder.vipReminderView.setVisibility(View.VISIBLE);
                                finishedViewHolder.vipReminderView.setText(R.string.cache_movie_past_tip);
                            } else {
                                finishedViewHolder.pastImage.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        try {
                            // Single videos read their own complete time; the try block keeps a
                            // failure in this check from stopping the rest of the bind.
                            long downloadCompletedTime = videoDownloadInfo.movie_download_complete_time;
                            Log.e(TAG, "downloadCompletedTime:" + downloadCompletedTime);
                            // A zero complete time means no deadline. The reminder stays hidden
                            // and pastImage is hidden for this row.
                            finishedViewHolder.pastImage.setVisibility(View.GONE);
                            if (downloadCompletedTime != 0) {
                                // A nonzero time always shows the reminder, either as the expired
                                // tip or as the end time.
                                finishedViewHolder.vipReminderView.setVisibility(View.VISIBLE);
                                if (downloadCompletedTime < System.currentTimeMillis()) {
                                    //设置过期图片
                                    finishedViewHolder.pastImage.setVisibility(View.VISIBLE);
                                    finishedViewHolder.vipReminderView.setText(R.string.cache_movie_past_tip);
                                } else {
                                    finishedViewHolder.pastImage.setVisibility(View.GONE);
                                    // Remaining videos show their end time as yyyy-MM-dd HH:mm
                                    // inside the end-time string.
                                    finishedViewHolder.vipReminderView.setText(context.getResources().getString(R.string.cache_movie_end_time_tip, DateTools.longToString(downloadCompletedTime, "yyyy-MM-dd HH:mm")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Whole megabytes followed by M, e.g. 734003200 bytes shows as 700M.
                        finishedViewHolder.sizeView.setText(videoDownloadInfo.file_size / unitSize + "M");
                    }
                    finishedViewHolder.nameView.setText(videoDownloadInfo.name + "");
                    // The tag is shown only for items not yet watched.
                    if (!videoDownloadInfo.isWatch) {
                        finishedViewHolder.tagView.setVisibility(View.VISIBLE);
                    } else {
                        finishedViewHolder.tagView.setVisibility(View.GONE);
                    }
                    // Type 2 gets a drawable behind the poster; every other type gets the
                    // transparent color, which clears that drawable on a recycled holder.
                    if (videoDownloadInfo.is_type == 2) {
                        finishedViewHolder.bgFrame.setBackgroundResource(R.drawable.downloading_file);
                    } else {
                        finishedViewHolder.bgFrame.setBackgroundColor(context.getResources().getColor(R.color.transparency));
                    }

                    // Edit mode for finished rows: the checkbox is shown and the delete button
                    // collapses, matching the downloading row.
                    if (videoDownloadInfo.isRedact) {
                        finishedViewHolder.deleteCheckBox.setVisibility(View.VISIBLE);


                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, 0); //创建一个父节点为LinearLayout的布局
                        finishedViewHolder.deleteView.setLayoutParams(linearParams);
                        if (videoDownloadInfo.isDelete) {
                            finishedViewHolder.deleteCheckBox.setImageResource(R.drawable.checkbox_select);
                        } else {
                            finishedViewHolder.deleteCheckBox.setImageResource(R.drawable.checkbox_normal);
                        }
                    } else {
                        finishedViewHolder.deleteCheckBox.setVisibility(View.GONE);
                        // Restores the 80dp delete button and wires it to onCacheDelete with this
                        // item and its bind-time position.
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DipUtil.dip2px(context, 80), ViewGroup.LayoutParams.MATCH_PARENT); //创建一个父节点为LinearLayout的布局
                        finishedViewHolder.deleteView.setLayoutParams(linearParams);
                        finishedViewHolder.deleteView.setVisibility(View.VISIBLE);
                        finishedViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onCacheDelete(videoDownloadInfo, position);
                                }
                            }
                        });
                    }
                    // A row tap goes to onCacheItemView; handling it is left to the listener.
                    finishedViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCacheItemView(videoDownloadInfo, position);
                            }
                        }
                    });

                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_DOWNLOADING:
                View downloadingView = inflater.inflate(R.layout.item_movie_cache_downloading, parent, false);
                viewHolder = new DownloadingViewHolder(downloadingView);
                break;
            case TYPE_FINISHED:
                View finishedView = inflater.inflate(R.layout.item_movie_cache_finished, parent, false);
                viewHolder = new FinishedViewHolder(finishedView);
                break;
            // Any unknown type falls back to the finished layout, so a holder is always returned.
            default:
                View finishedView2 = inflater.inflate(R.layout.item_movie_cache_finished, parent, false);
                viewHolder = new FinishedViewHolder(finishedView2);
        }
        return viewHolder;
    }

    /**
     * Caches the finished row's child views once at creation so binding does no view lookups.
     */
    private class FinishedViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        ImageView deleteCheckBox;
        FrameLayout bgFrame;
        ImageView movieImage;
        TextView tagView;
        TextView nameView;
        TextView sizeView;
        TextView vipReminderView;
        TextView deleteView;
        ImageView pastImage;

        FinishedViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_movie_cache);
            deleteCheckBox = (ImageView) itemView.findViewById(R.id.cb_delete);
            bgFrame = (FrameLayout) itemView.findViewById(R.id.fl_bg);
            movieImage = (ImageView) itemView.findViewById(R.id.movie_image);
            tagView = (TextView) itemView.findViewById(R.id.img_movie_tag);
            nameView = (TextView) itemView.findViewById(R.id.txt_cache_movie_name);
            sizeView = (TextView) itemView.findViewById(R.id.txt_cache_size);
            vipReminderView = (TextView) itemView.findViewById(R.id.txt_vip_reminder);
            deleteView = (TextView) itemView.findViewById(R.id.tv_cache_delete);
            pastImage = (ImageView) itemView.findViewById(R.id.past_movie_image);
        }
    }

    /**
     * Caches the downloading row's child views once at creation for reuse on every bind.
     */
    private class DownloadingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        FrameLayout downloadingFrame;
        ImageView choiceImage;
        TextView downloadingNumView;
        TextView movieNameView;
        ProgressBar progressBar;
        TextView fileSizeView;
        TextView speedView;
        ImageView arrowImage;
        TextView deleteView;

        DownloadingViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_downloading);
            downloadingFrame = (FrameLayout) itemView.findViewById(R.id.fl_downloading_cache);
            choiceImage = (ImageView) itemView.findViewById(R.id.img_choice);
            downloadingNumView = (TextView) itemView.findViewById(R.id.txt_downloading_num);
            movieNameView = (TextView) itemView.findViewById(R.id.txt_movie_name);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            fileSizeView = (TextView) itemView.findViewById(R.id.txt_filesize);
            speedView = (TextView) itemView.findViewById(R.id.txt_speed);
            arrowImage = (ImageView) itemView.findViewById(R.id.img_arrow);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Optional; every click handler checks it for null before calling it.
     */
    private onSwipeListener listener;

    /**
     * Callbacks for the delete buttons and row taps of both row kinds; downloading deletes pass
     * only a position, while the others also pass the item.
     */
    public interface onSwipeListener {
        void onDownloadingDelete(int position);

        void onCacheDelete(VideoDownloadInfo videoDownloadInfo, int position);

        void onDownloadingItemView(VideoDownloadInfo videoDownloadInfo, int position);

        void onCacheItemView(VideoDownloadInfo videoDownloadInfo, int position);
    }

    /**
     * Replaces any earlier listener; clicks on rows already bound use the new one because the
     * handlers read this field when clicked.
     */
    public void setOnItemClickListener(onSwipeListener listener) {
        this.listener = listener;
    }
}
