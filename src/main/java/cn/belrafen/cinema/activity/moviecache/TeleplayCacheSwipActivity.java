/*
 * Lists one series' finished downloads, read from the download store by series id and sorted by
 * season and episode, and lets the user play an item, swipe-delete it or batch-delete a selection.
 * onCreate reads the intent extras, then registerJumpReceiver binds the views, wires the adapter
 * and listeners, starts a refresh and registers the show/hide receiver. Refreshes and delete-all
 * run as CacheHandler messages on the main thread. Edit mode is shared state: inRedactMode,
 * allChecked, selectedList and each item's isRedact/isDelete flags are changed together, and
 * unregisterJumpReceiver redraws the storage bar after each deletion.
 */
package cn.belrafen.cinema.activity.moviecache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.moviecache.adapter.TeleplayAdapter;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;
import cn.belrafen.cinema.pumpkinplayer.entity.InitParams;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.customdialog.ConfirmDialog;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.common.view.library.precyclerview.LRecyclerView;
import com.common.view.library.precyclerview.LRecyclerViewAdapter;
import com.common.view.library.precyclerview.interfaces.OnRefreshListener;
import com.common.view.library.precyclerview.util.RecyclerViewStateUtils;
import com.common.view.library.precyclerview.view.LoadingFooter;
import com.belrafen.vcinemalibrary.entity.StorageBean;
import com.belrafen.vcinemalibrary.utils.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Function : 系列剧的滑动缓存列表 页面
 */

public class TeleplayCacheSwipActivity extends PumpkinBaseActivity implements View.OnClickListener{

    private ImageView leftButton;
    private TextView titleView;
    private TextView redactText;
    private RelativeLayout contentLayout;
    private LRecyclerView recyclerView; //recyclerview对象
    private LinearLayout redactLayout;
    private TextView allChoiceText;
    private TextView deleteText;
    private RelativeLayout memoryLayout;  //剩余空间的layout
    private ProgressBar memoryProgressBar;
    private TextView memoryRemindText;
    private View emptyView = null; //没有缓存的
    private ImageView noNetImage;
    private TextView noNetText;

    private View cacheViewStub;
    private VisibilityReceiver visibilityReceiver;
    private boolean inRedactMode = false; //是否为编辑模式     default false
    private boolean allChecked = false;  //是否选中所有，全选按钮
    /**
     * Series id passed to getFinishedList to pick this series' records; stays 0 when the intent
     * carries no TELEPLAY_ID extra.
     */
    private int teleplayId = 0;
    private String seasonName = "";
    /**
     * Holds a freshly fetched list only between loadFinishedList and the append in the MSG_REFRESH
     * branch, after which it is cleared; the adapter's own list is what the UI and the delete
     * paths read.
     */
    private List<VideoDownloadInfo> finishedList = new ArrayList<>();  //完成的列表
    /**
     * Items whose isDelete flag is true while in edit mode; its size is compared with the
     * adapter's list size to decide allChecked and the delete button colour.
     */
    private ArrayList<VideoDownloadInfo> selectedList = new ArrayList<VideoDownloadInfo>();  //被选中的视频
    private TeleplayAdapter adapter = null;
    private LRecyclerViewAdapter wrapperAdapter = null;
    private LinearLayoutManager layoutManager;
    private static final int MSG_REFRESH = 82000;
    private static final int MSG_DELETE_ALL = 82001;     //删除所有选中的系列剧消息
    /**
     * Set by onRefresh and cleared when MSG_REFRESH finishes, so a second pull while a refresh is
     * queued is ignored.
     */
    private boolean isRefreshing = false;
    /**
     * Built at field initialisation, so it exists before registerJumpReceiver wires the refresh
     * listener that posts to it.
     */
    private CacheHandler handler = new CacheHandler(this);

    private void initContentFrame() {
        teleplayId = getIntent().getIntExtra("TELEPLAY_ID" , 0);
        // May be null; the title concatenation below then shows the text "null", since null + ""
        // yields that string in Java.
        seasonName = getIntent().getStringExtra("SEASON_NAME");
    }

    private void appendItems(List<VideoDownloadInfo> items) {
        adapter.addAll(items);
    }

    /**
     * 初始化控件，并注册缓存页显示/隐藏监听者
     */
    private void registerJumpReceiver(){
        cacheViewStub = findViewById(R.id.cache_view_stub);
        leftButton = (ImageView) findViewById(R.id.left_button);
        titleView = (TextView)findViewById(R.id.top_title_content);
        redactText = (TextView) findViewById(R.id.txt_right);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        recyclerView = (LRecyclerView) findViewById(R.id.movieListview);
        redactLayout = (LinearLayout)findViewById(R.id.ll_redact);
        allChoiceText =(TextView) findViewById(R.id.txt_allchoice);
        deleteText = (TextView)findViewById(R.id.txt_delete);
        memoryLayout = (RelativeLayout)findViewById(R.id.rl_show_memory);
        memoryProgressBar = (ProgressBar)findViewById(R.id.memory_progressBar);
        memoryRemindText =(TextView) findViewById(R.id.txt_memory_remind);
        emptyView = findViewById(R.id.empty_view);
        noNetImage = (ImageView) findViewById(R.id.no_net_imageView);
        noNetText = (TextView) findViewById(R.id.no_net_fillView);

        // Beyond binding views, this method also draws the storage bar, attaches the adapter and
        // listeners, and registers the visibility receiver that onDestroy later unregisters.
        leftButton.setVisibility(View.VISIBLE);

        titleView.setText(seasonName+ "");
        redactText.setText(R.string.redact);
        redactText.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        redactText.setOnClickListener(this);
        allChoiceText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        //查看本地空间
        unregisterJumpReceiver();

        // The adapter starts on the current finishedList; rows are filled later by the MSG_REFRESH
        // handler through appendItems.
        adapter = new TeleplayAdapter(this);
        adapter.setDataList(finishedList);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(0);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skipping while in edit mode keeps the user's isDelete selections from being
                // wiped by adapter.clear().
                if (isRefreshing || inRedactMode) {
                    return;
                }
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                adapter.clear();
                wrapperAdapter.notifyDataSetChanged();
                // The flag is raised before the message is posted, so the handler knows it must
                // clear the adapter and call refreshComplete.
                isRefreshing = true;
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        });

        adapter.setOnItemClickListener(new TeleplayAdapter.OnTeleplayItemListener() {
            @Override
            public void onDeleteClick(int position) {
                // position indexes the adapter's data list directly, so it must match the row
                // index the adapter reported.
                VideoDownloadInfo videoDownloadInfo = adapter.getDataList().get(position);
                // A non-zero movie_download_complete_time earlier than now counts as expired,
                // which is logged as M25; a zero time or a future time logs M1.
                if(videoDownloadInfo.movie_download_complete_time != 0){
                    if (videoDownloadInfo.movie_download_complete_time < System.currentTimeMillis()) {//点击一部已经到过期时间的影片,删除
                        VCLogGlobal.getInstance().setActionLog("M25", videoDownloadInfo.teleplay_episode_id + "");
                    }else {
                        VCLogGlobal.getInstance().setActionLog("M1", videoDownloadInfo.teleplay_episode_id + "");
                    }
                }else {
                    VCLogGlobal.getInstance().setActionLog("M1", videoDownloadInfo.teleplay_episode_id + "");
                }
                // The file on disk is removed first, then the stored record keyed by download_url,
                // so neither is left behind for this item.
                if (videoDownloadInfo.saveFile != null && videoDownloadInfo.saveFile.exists()) {
                    videoDownloadInfo.saveFile.delete();
                }
                PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(videoDownloadInfo.download_url);
                adapter.getDataList().remove(position);
                adapter.notifyItemRemoved(position);
                // Rows after the removed one shift up and are rebound; e.g. with 5 items, deleting
                // position 2 leaves 4, so positions 2 and 3 (count 4 - 2 = 2) are refreshed, and
                // nothing extra is needed when the last row was removed.
                if (position != adapter.getDataList().size()) {
                    adapter.notifyItemRangeChanged(position, adapter.getDataList().size() - position);
                }
                refreshAdapter();
                // Recomputes the storage bar so the freed space shows at once.
                unregisterJumpReceiver();
                // The page closes as soon as the last episode is removed.
                if(adapter.getDataList().size() == 0){
                    finish();
                }
            }

            @Override
            public void onItemViewClick(final VideoDownloadInfo videoDownloadInfo , final  int position) {
                VCLogGlobal.getInstance().setActionLog("M6", videoDownloadInfo.video_id + "|" + videoDownloadInfo.teleplay_episode_id);
                // Outside edit mode a tap tries to play; inside it the tap toggles the item's
                // selection.
                if (!inRedactMode) {
                    try {
                        if (videoDownloadInfo.movie_download_complete_time != 0) {
                            // Expired items only show a toast and are not played.
                            if (videoDownloadInfo.movie_download_complete_time < System.currentTimeMillis()) {//点击一部已经到过期时间的影片
                                ToastUtil.showToast(R.string.click_past_cache_movie_tip, 2000);
                                refreshAdapter();
                                return;
                            }
                            // The stored record for the same download_url gives the file path
                            // through getFullDir; a null path is treated the same as a missing
                            // file.
                            VideoDownloadInfo info = PumpkinGlobal.getInstance().mloadOperator.getSingleDownloadInfo(videoDownloadInfo.download_url);
                            File videoFile = null;
                            if (info.getFullDir() != null) {
                                videoFile = new File(info.getFullDir());
                            }
                            // Bytes were recorded but the file is gone, so the user is told the
                            // cache was deleted instead of starting playback.
                            if (videoDownloadInfo.download_size > 0 && (videoFile == null || !videoFile.exists())) {
                                ToastUtil.showToast(R.string.cache_delete, 2000);
                            } else {
                                // Playback starts only when download_size has reached file_size;
                                // e.g. 500 of 800 bytes falls through to the download-error toast.
                                if (videoDownloadInfo.file_size <= videoDownloadInfo.download_size) {
                                    MovieDetailEntity movieDetailEntity = DataUtils.getMovieDetailEntity(videoDownloadInfo);
                                    // Season, episode, type and index come from the adapter's row
                                    // at position, while the movie id comes from the entity built
                                    // by DataUtils.
                                    InitParams params = new InitParams(movieDetailEntity.movie_id, adapter.getDataList().get(position).season_id, adapter.getDataList().get(position).teleplay_episode_id, adapter.getDataList().get(position).is_type, adapter.getDataList().get(position).teleplayIndex, 4);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("CATEGORY_ID" , "-4"); //-4,标记为缓存page
                                    bundle.putString("FROM_PAGE_CODE" , "X29");
                                    bundle.putSerializable("PLAYER_PARAMS", params);
                                    //直接跳转到播放页
                                    startActivity(new Intent(TeleplayCacheSwipActivity.this , HorizontalActivity.class)
                                            .putExtra("PLAYER_BUNDLE_PARAMS" , bundle));
                                    // Marks the episode as watched in memory and redraws so the
                                    // row can reflect it.
                                    videoDownloadInfo.has_saw = 1;
                                    refreshAdapter();
                                } else {
                                    ToastUtil.cancelToast();
                                    ToastUtil.showToast(R.string.cache_download_error, 2000);
                                }
                            }
                        } else {
                            // Same checks as the expiring branch, but a missing file returns early
                            // instead of using an else.
                            VideoDownloadInfo info = PumpkinGlobal.getInstance().mloadOperator.getSingleDownloadInfo(videoDownloadInfo.download_url);
                            File videoFile = null;
                            if (info.getFullDir() != null) {
                                videoFile = new File(info.getFullDir());
                            }
                            if (videoDownloadInfo.download_size > 0 && (videoFile == null || !videoFile.exists())) {
                                ToastUtil.showToast(R.string.cache_delete, 2000);
                                return;
                            }
                            if (videoDownloadInfo.file_size <= videoDownloadInfo.download_size) {
                                MovieDetailEntity movieDetailEntity = DataUtils.getMovieDetailEntity(videoDownloadInfo);
                                InitParams params = new InitParams(movieDetailEntity.movie_id, adapter.getDataList().get(position).season_id, adapter.getDataList().get(position).teleplay_episode_id, adapter.getDataList().get(position).is_type, adapter.getDataList().get(position).teleplayIndex, 4);
                                Bundle bundle = new Bundle();
                                bundle.putString("CATEGORY_ID" , "-4");
                                bundle.putString("FROM_PAGE_CODE" , "X29");
                                bundle.putSerializable("PLAYER_PARAMS", params);
                                //直接跳转到播放页
                                startActivity(new Intent(TeleplayCacheSwipActivity.this , HorizontalActivity.class)
                                        .putExtra("PLAYER_BUNDLE_PARAMS" , bundle));
                                videoDownloadInfo.has_saw = 1;
                                refreshAdapter();
                            } else {
                                ToastUtil.cancelToast();
                                ToastUtil.showToast(R.string.cache_download_error, 2000);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception inside the playback path is only printed; the tap then has
                        // no other effect.
                        e.printStackTrace();
                    }
                } else if (inRedactMode) {//编辑状态
                    // isDelete and selectedList are kept in step: each toggle flips the flag and
                    // adds or removes the same object.
                    if (videoDownloadInfo.isDelete) {
                        videoDownloadInfo.isDelete = false;
                        selectedList.remove(videoDownloadInfo);
                    } else {
                        videoDownloadInfo.isDelete = true;
                        selectedList.add(videoDownloadInfo);
                    }
                    if (selectedList.size() > 0) {
                        deleteText.setTextColor(getResources().getColor(R.color.color_f42c2c));
                    } else {
                        deleteText.setTextColor(getResources().getColor(R.color.color_333333));
                    }
                    // Selecting every row by hand switches the toggle to the cancel-all label, so
                    // the next delete goes through the confirm dialog.
                    if (selectedList.size() == adapter.getDataList().size()) {
                        allChecked = true;
                        allChoiceText.setText(R.string.cancel_all_choice);
                    } else {
                        allChecked = false;
                        allChoiceText.setText(R.string.all_choice);
                    }
                    refreshAdapter();
                }
            }
        });
        // Items reach the list only through the MSG_REFRESH path that onRefresh starts.
        recyclerView.setRefreshing(true);

        //隐藏页面
        visibilityReceiver = new VisibilityReceiver();
        IntentFilter visibilityIntentFilter = new IntentFilter();
        visibilityIntentFilter.addAction("SHOW_CACHE_VIEW");
        visibilityIntentFilter.addAction("HIDE_CACHE_VIEW");
        registerReceiver(visibilityReceiver, visibilityIntentFilter);
    }

    private class VisibilityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // SHOW_CACHE_VIEW hides cacheViewStub and any other registered action
            // (HIDE_CACHE_VIEW) shows it; onResume sends SHOW_CACHE_VIEW, which this receiver also
            // gets.
            if (intent.getAction().equals("SHOW_CACHE_VIEW")) {
                cacheViewStub.setVisibility(View.GONE);
            } else {
                cacheViewStub.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the activity weakly and drops messages once it is gone or finishing; the cases still
     * read outer fields such as adapter and finishedList directly.
     */
    private class CacheHandler extends Handler {
        private WeakReference<TeleplayCacheSwipActivity> activityRef;

        CacheHandler(TeleplayCacheSwipActivity activity) {
            activityRef = new WeakReference<TeleplayCacheSwipActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            final TeleplayCacheSwipActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
                return;

            switch (msg.what) {
                case MSG_REFRESH:
                    // Dropping queued duplicates means several quick refresh requests collapse
                    // into one reload.
                    handler.removeMessages(MSG_REFRESH);
                    loadFinishedList();
                    // The adapter is cleared again before the append so a refresh never shows rows
                    // twice.
                    if (activity.isRefreshing) {
                        activity.adapter.clear();
                    }
                    activity.appendItems(finishedList);
                    if (activity.isRefreshing) {
                        activity.isRefreshing = false;
                        activity.recyclerView.refreshComplete();
                    }
                    // loadFinishedList replaced the field with a new list, so this clears only the
                    // fetched list after its items were handed to the adapter.
                    finishedList.clear();
                    RecyclerViewStateUtils.setFooterViewState(activity.recyclerView, LoadingFooter.State.Normal);
                    activity.refreshAdapter();
                    break;
                case MSG_DELETE_ALL:
                    // Deletes the file and stored record of every row in the adapter, not only the
                    // selected ones; this path is reached when allChecked is true.
                    handler.removeMessages(MSG_DELETE_ALL);
                    for (VideoDownloadInfo videoDownloadInfo : adapter.getDataList()) {
                        if (videoDownloadInfo.saveFile != null && videoDownloadInfo.saveFile.exists()) {
                            videoDownloadInfo.saveFile.delete();
                        }
                        PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(videoDownloadInfo.download_url);
                    }
                    adapter.getDataList().clear();
                    activity.refreshAdapter();
                    //查看本地空间
                    unregisterJumpReceiver();
                    // The page closes after the bulk delete, since no rows remain.
                    finish();
                    break;
            }
        }
    }

    /**
     * 计算磁盘空间
     */
    private void unregisterJumpReceiver() {
        //去除usb的选项
        ArrayList<StorageBean> dates = StorageUtils.getStorageData(this);
        // Storage entries whose path contains "usb" in any letter case are dropped from the list
        // returned by getStorageData.
        List<StorageBean> removeCollection = new ArrayList<StorageBean>();
        if (dates != null && dates.size() > 0) {
            for (StorageBean storageBean : dates) {
                if (storageBean.getPath().toLowerCase().contains("usb".toLowerCase()) || storageBean.getPath().contains("Usb")) {
                    removeCollection.add(storageBean);
                }
            }
            dates.removeAll(removeCollection);
            for (StorageBean storageBean : dates) {
                storageBean.getRemovable();
            }
        }
        long totalSize = 0;  //总空间
        long availableSize = 0; //可用空间
        //区分默认存储路径
        if (LoginUserManager.getInstance().moviePathType == 0) {
            totalSize = StorageUtils.getTotalSize(PumpkinGlobal.getInstance().movieSavePath);
            availableSize = StorageUtils.getAvailableSize(PumpkinGlobal.getInstance().movieSavePath);
        } else {
            totalSize = StorageUtils.getTotalSize(PumpkinGlobal.getInstance().movieSDSavePath);
            availableSize = StorageUtils.getAvailableSize(PumpkinGlobal.getInstance().movieSDSavePath);
        }
        long usedSize = totalSize - availableSize;     //已使用空间
        // e.g. total 64 GB and 16 GB available gives 48 GB used and 75 percent; with totalSize 0
        // the float division gives NaN, which the int cast turns into 0.
        int usedProportion = (int) (((float) usedSize / totalSize) * 100);    //已使用空间百分比

        // Above 90 percent used, e.g. 93, the bar switches to the play_seekbar_background
        // drawable.
        if (usedProportion <= 90) {
            memoryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.memory_show_progress_bg));
        } else {
            memoryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.play_seekbar_background));
        }
        memoryProgressBar.setProgress(usedProportion);
        // The reminder string is filled with the formatted used size first, then the available
        // size.
        memoryRemindText.setText(getResources().getString(R.string.memory_reminder, StorageUtils.fmtSpace(usedSize), StorageUtils.fmtSpace(availableSize)));
    }

    /**
     *  获取已经完成的缓存列表
     */
    private void loadFinishedList() {
        // Replaces the field with the store's list for teleplayId, then sorts it in place.
        finishedList = PumpkinGlobal.getInstance().mloadOperator.getFinishedList(teleplayId);
        // e.g. season 2 episode 1 against season 1 episode 5 compares as 1, so season 1 episode 5
        // sorts first.
        Collections.sort(finishedList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByEpisode((VideoDownloadInfo)o1 , (VideoDownloadInfo) o2);
            }

            // Orders by season_number ascending, then teleplayIndex ascending within a season.
            // When video1's season is greater, result is 1, so the comparator is symmetric
            // across seasons.
            public int compareByEpisode(VideoDownloadInfo video1 , VideoDownloadInfo video2){
                int result = 0;
                if (video1.season_number < video2.season_number) {
                    result = -1;
                }
                if (video1.season_number > video2.season_number) {
                    result = 1;
                }
                if (video1.season_number == video2.season_number) {
                    if (video1.teleplayIndex > video2.teleplayIndex)
                        result = 1;
                    if (video1.teleplayIndex < video2.teleplayIndex)
                        result = -1;
                }
                return result;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     *  刷新
     */
    private void refreshAdapter() {
        // Notifies through the wrapper adapter, which wraps the TeleplayAdapter.
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_allchoice:
                // Select-all rebuilds selectedList from scratch so no item is added twice.
                if (!allChecked) {
                    allChecked = true;
                    if(selectedList != null && selectedList.size() > 0){
                        selectedList.clear();
                    }
                    //遍历所有item 实现全选
                    for (VideoDownloadInfo videoDownloadInfo : adapter.getDataList()) {
                        videoDownloadInfo.isDelete = true;
                        selectedList.add(videoDownloadInfo);
                    }
                    allChoiceText.setText(R.string.cancel_all_choice);
                    deleteText.setTextColor(getResources().getColor(R.color.color_f42c2c));
                } else {
                    // Deselect-all clears every isDelete flag and empties selectedList whatever it
                    // held.
                    allChecked = false;
                    for (VideoDownloadInfo videoDownloadInfo : adapter.getDataList()) {
                        videoDownloadInfo.isDelete = false;
                        selectedList.remove(videoDownloadInfo);
                    }
                    if(selectedList != null && selectedList.size() > 0){
                        selectedList.clear();
                    }
                    allChoiceText.setText(R.string.all_choice);
                    deleteText.setTextColor(getResources().getColor(R.color.color_333333));
                }
                refreshAdapter();
                //日志埋点
                VCLogGlobal.getInstance().setActionLog("M16");
                break;
            case R.id.txt_delete:
                //日志埋点
                VCLogGlobal.getInstance().setActionLog("M15");
                // When everything is selected, deletion waits for the confirm dialog and goes
                // through MSG_DELETE_ALL; otherwise only the selected items are deleted at once.
                if (allChecked) {
                    final ConfirmDialog a = new ConfirmDialog(this, R.string.case_delete_all_reminder, R.string.continue_operate, R.string.cancel);
                    a.show();
                    a.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            //日志埋点
                            VCLogGlobal.getInstance().setActionLog("M5");
                            // The bulk delete runs later on the handler, which also finishes the
                            // activity.
                            handler.sendEmptyMessage(MSG_DELETE_ALL);
                        }

                        @Override
                        public void doCancel() {
                            //日志埋点
                            VCLogGlobal.getInstance().setActionLog("M4");
                        }

                        @Override
                        public void onBack() {
                            a.dismiss();
                        }
                    });
                } else {
                    // Removal uses the same objects held in selectedList, so each is removed from
                    // the adapter's list by identity of that object.
                    for (VideoDownloadInfo videoDownloadInfo : selectedList) {
                        if (videoDownloadInfo.saveFile != null && videoDownloadInfo.saveFile.exists()) {
                            videoDownloadInfo.saveFile.delete();
                        }
                        PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(videoDownloadInfo.download_url);
                        adapter.getDataList().remove(videoDownloadInfo);
                    }
                    // After deleting, edit mode is left fully: flags reset, selection cleared,
                    // labels and bottom bars restored.
                    inRedactMode = false;
                    allChecked = false;
                    for (VideoDownloadInfo videoDownloadInfo : adapter.getDataList()) {
                        videoDownloadInfo.isRedact = false;
                        videoDownloadInfo.isDelete = false;
                    }
                    if (selectedList != null && selectedList.size() > 0) {
                        selectedList.clear();
                    }
                    allChoiceText.setText(R.string.all_choice);
                    deleteText.setTextColor(getResources().getColor(R.color.color_444444));
                    redactText.setText(R.string.redact);
                    memoryLayout.setVisibility(View.VISIBLE);
                    redactLayout.setVisibility(View.GONE);

                    //查看本地空间
                    unregisterJumpReceiver();

                    refreshAdapter();
                }
                break;
            case R.id.left_button:
                finish();
                break;
            case R.id.txt_right:
                // Entering edit mode sets isRedact on every row and swaps the storage bar for the
                // edit bar; leaving it also clears all selections.
                if (!inRedactMode) {
                    inRedactMode = true;
                    for (VideoDownloadInfo videoDownloadInfo : adapter.getDataList()) {
                        videoDownloadInfo.isRedact = true;
                    }
                    redactText.setText(R.string.cancel);
                    memoryLayout.setVisibility(View.GONE);
                    redactLayout.setVisibility(View.VISIBLE);
                } else {
                    inRedactMode = false;
                    allChecked = false;
                    for (VideoDownloadInfo videoDownloadInfo : adapter.getDataList()) {
                        videoDownloadInfo.isRedact = false;
                        videoDownloadInfo.isDelete = false;
                    }
                    if (selectedList != null && selectedList.size() > 0) {
                        selectedList.clear();
                    }
                    allChoiceText.setText(R.string.all_choice);
                    deleteText.setTextColor(getResources().getColor(R.color.color_444444));
                    redactText.setText(R.string.redact);
                    memoryLayout.setVisibility(View.VISIBLE);
                    redactLayout.setVisibility(View.GONE);
                }
                refreshAdapter();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras are read before registerJumpReceiver, which uses seasonName for the
        // title and starts the refresh that needs teleplayId.
        setContentView(R.layout.activity_cache_swip);
        initContentFrame();
        registerJumpReceiver();
    }

    @Override
    protected void onDestroy() {
        // Glide's memory cache is cleared before the superclass teardown.
        Glide.get(this).clearMemory();
        super.onDestroy();
        // Balances the registerReceiver call made in registerJumpReceiver.
        unregisterReceiver(visibilityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every time this page returns to the foreground it broadcasts SHOW_CACHE_VIEW, which its
        // own receiver turns into hiding cacheViewStub.
        sendBroadcast(new Intent("SHOW_CACHE_VIEW"));
    }
}
