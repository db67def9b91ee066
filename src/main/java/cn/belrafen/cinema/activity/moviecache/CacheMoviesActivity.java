/*
 * Shows the cached-video screen: finished downloads, grouped one row per video_id, with a single
 * unfinished task pinned as row 0. It also offers an edit mode for multi-select deletion and a
 * storage-usage bar for the chosen save path. onCreate builds the views and adapter, then
 * loadCacheData fills a staging list, which the MSG_LOAD_UI_DATA message moves into the adapter.
 * Download progress and state changes arrive as broadcasts. They are patched into adapter row 0,
 * and the matching handler message then refreshes the UI or starts, cancels or deletes downloads
 * through DownloadManager and the shared mloadOperator store. Returning after a pause reloads
 * everything the same way.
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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.moviecache.adapter.CacheMoviesAdapter;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.moviedownload.DownloadManager;
import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;
import cn.belrafen.cinema.pumpkinplayer.entity.InitParams;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.FileUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.CacheConfirmDialog;
import cn.belrafen.cinema.view.MarqueeTextView;
import cn.belrafen.cinema.view.customdialog.ConfirmDialog;
import cn.belrafen.cinema.view.customdialog.WarnDialog;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.sina.sinavideo.sdk.utils.VDUtility;
import com.belrafen.vcinemalibrary.entity.StorageBean;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CacheMoviesActivity extends PumpkinBaseActivity implements View.OnClickListener {

    private View emptyView = null;
    /**
     * Staging list: loadCacheData fills it (finished rows plus one unfinished row at index 0) and
     * MSG_LOAD_UI_DATA hands it to the adapter and empties it.
     */
    private List<VideoDownloadInfo> finishedVideos = new ArrayList<>();
    /**
     * Every unfinished task from the store; only one of them becomes a row, the rest are only
     * counted into unfinishedCount.
     */
    private List<VideoDownloadInfo> unfinishedTasks = new ArrayList<>();
    /**
     * Finished rows picked in edit mode; the unfinished row is never added here and is tracked by
     * isAllDownloadingSelected instead.
     */
    private ArrayList<VideoDownloadInfo> selectedList = new ArrayList<>();
    private ImageView backButton, closeDeleteButton, noNetImage;
    private TextView noNetText, titleText, rightText, allChoiceText, deleteText, memoryRemindText;
    private RelativeLayout contentLayout, memoryLayout;
    private LinearLayout editLayout, deleteTipLayout;
    private RecyclerView recyclerView;
    /**
     * isRedact is edit mode; isAllSelected decides whether the delete button deletes everything
     * through a confirm dialog or only the selection.
     */
    private boolean isAllSelected, isRedact ;
    private CacheMoviesAdapter adapter = null;
    private ProgressBar memoryProgressBar;
    /**
     * Set in onCreate and read through getActivity(), for example by the dialog built in
     * initContentFrame.
     */
    public static CacheMoviesActivity activity;
    private static final int MSG_LOAD_UI_DATA = 80000;
    private static final int MSG_UPDATE_PROGRESS = 80001;
    private static final int MSG_DOWNLOAD_PAUSED = 80002;
    private static final int MSG_DOWNLOAD_WAITING = 80003;
    private static final int MSG_DOWNLOAD_NEXT = 80004;
    private static final int MSG_MOBILE_NET_CHECK = 8000515;
    private static final int MSG_STORAGE_NOT_ENOUGH = 800046;
    private static final int MSG_DOWNLOAD_FINISHED = 80007;
    private static final int MSG_RESUME_DOWNLOAD = 80008;
    private static final int MSG_SHOW_EMPTY = 80009;
    private static final int MSG_DELETE_ALL = 80010;
    private static final int MSG_WIFI_CHECK_SDCARD = 80011;
    private static final int MSG_REMOVE_FIRST = 80012;
    private static final int MSG_CLEAR_ALL = 80013;
    private static final int MSG_FIRST_ENTER_TIP = 80014;
    private static final int MSG_RESERVED_CHECK = 80015;
    private LinearLayoutManager layoutManager;
    /**
     * Divisor for the MB figures on the progress row; integer division, so 52428800 bytes shows as
     * 50.
     */
    private int bytesPerMb = 1048576; //1MB=1024*1024Byte
    private String fromPageCode = "";

    /**
     * Holds the activity weakly, and every message it handles first checks that the activity still
     * exists and is not finishing.
     */
    private ActivtiyHandler messageHandler = new ActivtiyHandler(this);

    //收到40000消息时恢复下载列表第一条
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Only message 40000 is acted on; returning false still lets the Handler's own
            // handleMessage run after this callback.
            if (message.what == 40000) {
                messageHandler.sendEmptyMessage(MSG_RESUME_DOWNLOAD);
            }
            return false;
        }
    });

    private HomeKeyReceiver homeKeyReceiver = null;
    /**
     * isHomeKey is set by the back key or the home-key broadcast; isJump is set whenever the
     * screen leaves (onPause or a launch) and makes onResume reload the data.
     */
    private boolean isHomeKey, isJump = false, isAllDownloadingSelected = false;
    private static final String TAG = "CacheMoviesActivity";
    private View downloadingItemView = null;
    private TextView fileSizeText = null;
    private ProgressBar downloadProgressBar = null;
    private TextView speedText = null;
    private boolean isMobileNetDownload = false;
    /**
     * Updated by the scroll listener; MSG_UPDATE_PROGRESS uses firstVisiblePos to find the
     * on-screen view of row 0.
     */
    private int firstVisiblePos = 0, lastVisiblePos = 0, childCount = 0;
    /**
     * Shared by all four row callbacks, so a click on any row within about 1.5 s of the previous
     * accepted click is ignored.
     */
    private long lastClickTime = 0L, currentClickTime = 0L;
    private View  stubView;
    private CacheViewVisibilityReceiver cacheViewReceiver;
    /**
     * refreshCount caps full list refreshes at two per visit, and progressUpdateCount lets only
     * the first progress broadcast replace row 0 outright; onResume resets both only when
     * isHomeKey is false.
     */
    private int refreshCount = 0;
    private int progressUpdateCount = 0;
    /**
     * Broadcast actions handled by downloadReceiver; the receiver is registered with a permission,
     * so only senders holding that permission reach it.
     */
    public static final String CACHE_SET_PROGRESS = "CACHE_SET_PROGRESS";
    public static final String CACHE_DOWNLOAD_FINISHED = "CACHE_DOWNLOAD_FINISHED";
    public static final String NET_CHANGE_TO_WIFI = "NET_CHANGE_TO_WIFI";

    //下载进度的广播接收器
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, because no scheduler is passed at registration; it only
            // updates row 0 of the adapter data and posts a handler message.
            String action = intent.getAction();
            // The extra under "download" is read for every action, but NET_CHANGE_TO_WIFI never
            // uses it.
            VideoDownloadInfo bean = (VideoDownloadInfo) intent.getSerializableExtra("download");
            if (action.equals(CACHE_SET_PROGRESS)) {
                //更新进度
                if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                    //刷新第一条进度
                    if (progressUpdateCount < 1) {
                        // The first progress broadcast after a resume overwrites row 0 with the
                        // broadcast bean, so the URL check below matches even if row 0 held
                        // another task.
                        progressUpdateCount++;
                        adapter.getDataList().set(0, bean);
                    }
                    // Later broadcasts copy only the numbers, and only when the URLs match; a
                    // broadcast for any other task leaves the list untouched.
                    if (adapter.getDataList().get(0).download_url.equals(bean.download_url)) {
                        // Row 0 carries the unfinished-task count so the adapter can show it on
                        // the downloading row.
                        adapter.getDataList().get(0).isNotFinishNum = unfinishedCount;
                        adapter.getDataList().get(0).setFileSize(bean.getFileSize());
                        adapter.getDataList().get(0).setDownloadSize(bean.getDownloadSize());
                        adapter.getDataList().get(0).setSpeed(bean.getSpeed());
                        adapter.getDataList().get(0).setState(bean.getState());
                        Message message = messageHandler.obtainMessage();
                        message.what = MSG_UPDATE_PROGRESS;
                        messageHandler.sendMessage(message);
                    }
                }
            } else if (action.equals(CACHE_DOWNLOAD_FINISHED)) {
                if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                    if (adapter.getDataList().get(0).download_url.equals(bean.download_url)) {
                        adapter.getDataList().get(0).setFileSize(bean.getFileSize());
                        adapter.getDataList().get(0).setDownloadSize(bean.getDownloadSize());
                        adapter.getDataList().get(0).setSpeed(bean.getSpeed());
                        adapter.getDataList().get(0).setState(bean.getState());
                        Message message = messageHandler.obtainMessage();
                        // The reported state picks the follow-up message: 2, 3 and 5 share one
                        // refresh-and-start-next path, 6 and 7 re-check network or space, 4
                        // reloads everything, and 10 and 11 run the two deletion paths. Any other
                        // state leaves what as 0, which the handler ignores.
                        if (bean.getState() == 2) {
                            message.what = MSG_DOWNLOAD_WAITING;
                        } else if (bean.getState() == 3) {
                            message.what = MSG_DOWNLOAD_PAUSED;
                        } else if (bean.getState() == 5) {
                            // Under state 5 the downloaded size is reset before the next task
                            // takes over row 0.
                            adapter.getDataList().get(0).setDownloadSize(0L);
                            message.what = MSG_DOWNLOAD_NEXT;
                        } else if (bean.getState() == 6) {
                            message.what = MSG_MOBILE_NET_CHECK;
                        } else if (bean.getState() == 7) {
                            message.what = MSG_STORAGE_NOT_ENOUGH;
                        } else if (bean.getState() == 4) {
                            message.what = MSG_DOWNLOAD_FINISHED;
                        } else if (bean.getState() == 10) {
                            message.what = MSG_CLEAR_ALL;
                        } else if (bean.getState() == 11) {
                            message.what = MSG_FIRST_ENTER_TIP;
                        }
                        messageHandler.sendMessage(message);
                    }
                }
            } else if (action.equals(NET_CHANGE_TO_WIFI)) {
                // Both branches only post messages: with no download running, tasks are restarted
                // on the handler; with one running, only tasks waiting on space are re-checked.
                boolean isDownloading = intent.getBooleanExtra("ISDOWNLOADING", false);
                Message message = messageHandler.obtainMessage();
                if (!isDownloading) {
                    message.what = MSG_WIFI_CHECK_SDCARD;
                } else {
                    message.what = MSG_REMOVE_FIRST;
                }
                messageHandler.sendMessage(message);
            }
        }
    };

    /**
     * Keeps the first state-4 entry for each video_id and drops later state-4 entries with the
     * same id; entries in other states are always kept. Example: [A(id 7, state 4), B(id 7, state
     * 4), C(id 9, state 2)] gives [A, C]. The inner scan makes this quadratic in the list size.
     */
    private ArrayList<VideoDownloadInfo> removeDuplicateVideos(List<VideoDownloadInfo> finishedVideos) {
        ArrayList<VideoDownloadInfo> result = new ArrayList<>();
        for (VideoDownloadInfo video : finishedVideos) {
            if (video.state == 4) {
                boolean found = false;
                // 检查result中是否已经存在相同video_id和状态的视频
                for (VideoDownloadInfo existingVideo : result) {
                    if (existingVideo.video_id == video.video_id && existingVideo.state == 4) {
                        found = true;
                        break;
                    }
                }
                // 如果没有找到相同的视频，则添加到result中
                if (!found) {
                    result.add(video);
                }
            } else {
                result.add(video);
            }
        }
        return result;
    }
    /**
     * 缓存的电影或剧集数量超过限制时弹出提示
     */
    private void initContentFrame() {
        // Counts distinct videos per kind across finished and unfinished downloads and warns when
        // more than 30 movies or more than 4 series are involved. is_type 1 is counted as a movie
        // and every other value as a series.
        int downloadCacheMovieNum = 0;
        int downloadCacheTeleplayNum = 0;
        int noFinishDownloadCacheMovieNum = 0;
        int noFinishDownloadCacheTeleplayNum = 0;
        List<VideoDownloadInfo> downloadCacheInfos = PumpkinGlobal.getInstance().mloadOperator.getDifferentFinishedVideoIdList();
        List<VideoDownloadInfo> downloadNofinishedInfos = PumpkinGlobal.getInstance().mloadOperator.getDifferentNoFinishedTaskList();
        if (downloadCacheInfos != null){
            Log.e(TAG, "downloadCacheInfos--size:" + downloadCacheInfos.size());
            for (int i = 0; i < downloadCacheInfos.size();i++){
                if (downloadCacheInfos.get(i).is_type == 1){
                    downloadCacheMovieNum = downloadCacheMovieNum+1;
                }
            }
            // Series are whatever is left after the movies, so an is_type other than 1 or 2 also
            // lands here.
            downloadCacheTeleplayNum = downloadCacheInfos.size()-downloadCacheMovieNum;
            Log.e(TAG, "downloadCacheMovieNum:" + downloadCacheMovieNum+";"
                    +"downloadCacheTeleplayNum："+ downloadCacheTeleplayNum);
        }
        if (downloadNofinishedInfos !=null){
            Log.e(TAG, "downloadNofinishedInfos---size" + downloadNofinishedInfos.size());
            for (int i = 0; i < downloadNofinishedInfos.size();i++){
                if (downloadNofinishedInfos.get(i).is_type == 1){
                    noFinishDownloadCacheMovieNum = noFinishDownloadCacheMovieNum+1;
                }
            }
            noFinishDownloadCacheTeleplayNum = downloadNofinishedInfos.size()-noFinishDownloadCacheMovieNum;
            // A series with unfinished episodes that already has finished ones was counted in both
            // lists, so it is subtracted once per match. Example: finished series ids {5, 6},
            // unfinished series ids {6, 8} gives 2 - 1 = 1 unfinished series, for a total of 3.
            for (int i = 0; i < downloadNofinishedInfos.size();i++){
                if (downloadNofinishedInfos.get(i).is_type == 2){
                    for (int j = 0; j < downloadCacheInfos.size();j++){
                        if (downloadNofinishedInfos.get(i).video_id == downloadCacheInfos.get(j).video_id){
                            noFinishDownloadCacheTeleplayNum = noFinishDownloadCacheTeleplayNum-1;
                        }
                    }
                }
            }
            Log.e(TAG, "noFinishDownloadCacheMovieNum:" + noFinishDownloadCacheMovieNum+";"
                    +"noFinishDownloadCacheTeleplayNum："+ noFinishDownloadCacheTeleplayNum);
        }
         int totalDownloadMovieNum = downloadCacheMovieNum+noFinishDownloadCacheMovieNum;
         int totalDownloadTeleplayNum = downloadCacheTeleplayNum+noFinishDownloadCacheTeleplayNum;
        Log.e(TAG, "totalDownloadMovieNum:" + totalDownloadMovieNum+";"
                +"totalDownloadTeleplayNum:"+ totalDownloadTeleplayNum);
        // Strictly greater: 30 movies and 4 series show no dialog, 31 movies or 5 series do.
        if (totalDownloadMovieNum>30 || totalDownloadTeleplayNum>4){
            // Both buttons only log and dismiss; nothing is deleted from here.
            final CacheConfirmDialog dialog = new CacheConfirmDialog(getActivity(), R.string.download_num_tip, R.string.delete_cache_movie_tip, R.string.cancel);
            dialog.show();
            dialog.setClicklistener(new CacheConfirmDialog.ClickListenerInterface() {

                @Override
                public void doCancel() {
                    // 取消缓存埋点
                    VCLogGlobal.getInstance().setActionLog("M23");
                    dialog.dismiss();
                }

                @Override
                public void doConfirm() {
                    // 确定缓存埋点
                    VCLogGlobal.getInstance().setActionLog("M24");
                    dialog.dismiss();

                }

                @Override
                public void onBack() {
                    dialog.dismiss();
                }
            });
        }


    }


    /**
     * Despite registering no receiver, binds every view, wires the click and scroll listeners,
     * creates the adapter and loads the first data. It must run after setContentView and before
     * anything touches adapter, because loadCacheData reads adapter's data list.
     */
    private void registerJumpReceiver() {
        deleteTipLayout = (LinearLayout) findViewById(R.id.layout_delete_cache_tip);
        deleteTipText = (MarqueeTextView) findViewById(R.id.delete_cache_tip);
        deleteTipText.setText(getResources().getString(R.string.delete_cache_tip));
        deleteTipText.setTextColor(getResources().getColor(R.color.color_efefef));
        deleteTipText.setTextSize(getResources().getDimension(R.dimen.text_12));
        closeDeleteButton = (ImageView) findViewById(R.id.close_delete_cache);
        stubView = findViewById(R.id.cache_movie_stub);
        backButton = (ImageView) findViewById(R.id.left_button);
        titleText = (TextView) findViewById(R.id.top_title_content);
        rightText = (TextView) findViewById(R.id.txt_right);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        recyclerView = (RecyclerView) findViewById(R.id.movieListview);
        editLayout = (LinearLayout) findViewById(R.id.ll_redact);
        allChoiceText = (TextView) findViewById(R.id.txt_allchoice);
        deleteText = (TextView) findViewById(R.id.txt_delete);
        memoryLayout = (RelativeLayout) findViewById(R.id.rl_show_memory);
        memoryProgressBar = (ProgressBar) findViewById(R.id.memory_progressBar);
        memoryRemindText = (TextView) findViewById(R.id.txt_memory_remind);
        emptyView = findViewById(R.id.empty_view);
        noNetImage = (ImageView) findViewById(R.id.no_net_imageView);
        noNetText = (TextView) findViewById(R.id.no_net_fillView);

        backButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.movie_cache_title);
        rightText.setText(R.string.redact);
        rightText.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        allChoiceText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        closeDeleteButton.setOnClickListener(this);


        refreshMemoryInfo();
        // The adapter must exist before loadCacheData below, which clears its data list.
        adapter = new CacheMoviesAdapter(this);

        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new CacheMoviesAdapter.onSwipeListener() {
            @Override
            public void onCacheDelete(VideoDownloadInfo bean, int pos) {
                // Removes the tapped row at once, then logs and deletes the stored files and
                // records; the 1.5 s debounce stops a double tap from removing two rows.
                currentClickTime = System.currentTimeMillis();
                if (pos < adapter.getDataList().size() && currentClickTime - lastClickTime > 1500) {
                    lastClickTime = currentClickTime;

                    adapter.getDataList().remove(pos);
                    adapter.notifyItemRemoved(pos);

                    // Movies are logged as M25 when their expiry time has passed and M1 otherwise;
                    // a zero time is treated as an older record and logged as M1.
                    if (bean.is_type == 1) {
                        //电影页面点击删除
                        long downloadCompletedTime = bean.movie_download_complete_time;
                        if (downloadCompletedTime != 0){
                            //不是老版本
                            if (downloadCompletedTime<System.currentTimeMillis()){
                                //过期
                                VCLogGlobal.getInstance().setActionLog("M25",bean.video_id+"");
                            }else {
                                //非过期
                                VCLogGlobal.getInstance().setActionLog("M1",bean.video_id+"");
                            }
                        }else {
                            //老版本
                            VCLogGlobal.getInstance().setActionLog("M1",bean.video_id+"");
                        }
                        // The file is deleted before the store record so that its path is still
                        // known; deleteInfoByTag is keyed by download URL.
                        File localFile = bean.saveFile;
                        if (localFile != null && localFile.exists()) {
                            cn.belrafen.cinema.utils.Log.i(TAG, "localFile:" + localFile.getName());
                            localFile.delete();
                        }
                        PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(bean.download_url);
                    } else {
                        //判断此剧下是否全部是过期缓存
                        List<VideoDownloadInfo> finishedList = PumpkinGlobal.getInstance().mloadOperator.getFinishedList(bean.video_id);
                        // For a series the tap means the whole series, so it counts as expired
                        // only if every finished episode has expired. Here a zero time also
                        // counts, since 0 is below the current time. Example: 3 episodes with
                        // times 0, past, past give count 3, so M25 is logged.
                        if (finishedList != null && finishedList.size() > 0) {
                            int count = 0;
                            for (int i = 0; i < finishedList.size(); i++) {
                                try {
                                    if (finishedList.get(i).movie_download_complete_time < System.currentTimeMillis()) {
                                        //过期
                                        count = count + 1;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (count == finishedList.size()) {
                                //全部过期
                                VCLogGlobal.getInstance().setActionLog("M25",bean.video_id+"");
                            } else {
                                //没有全部过期
                                VCLogGlobal.getInstance().setActionLog("M1",bean.video_id+"");
                            }
                        } else {
                            VCLogGlobal.getInstance().setActionLog("M1",bean.video_id+"");
                        }
                        // Deletes every finished episode (state 4) of this series; unfinished
                        // episodes of the same video_id are kept.
                        for (VideoDownloadInfo video : PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList()) {
                            if (video.state == 4 && video.video_id == bean.video_id) {
                                File localFile = video.saveFile;
                                if (localFile != null && localFile.exists()) {
                                    localFile.delete();
                                }
                                PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(video.download_url);
                            }
                        }
                    }

                    // Switches to the empty view once the last row is gone.
                    if (adapter.getDataList().size() == 0) {
                        messageHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
                    }
                    refreshMemoryInfo();
                    refreshList();

                }
            }

            @Override
            public void onCacheItemView(VideoDownloadInfo bean, int pos) {
                // Guards against a stale position after rows were removed.
                if (pos >= adapter.getDataList().size()) {
                    return;
                }
                if (bean.is_type == 1) {
                    VCLogGlobal.getInstance().setActionLog("M6",bean.video_id+"");
                }
                // In edit mode a tap toggles the row's delete flag and its membership in
                // selectedList, then recomputes the select-all label and the delete button colour.
                if (isRedact) {
                    //编辑状态
                    if (!bean.isDelete) {
                        //选中, 改变编辑状态
                        bean.isDelete = true;
                        selectedList.add(bean);
                    } else {
                        //不选中
                        bean.isDelete = false;
                        selectedList.remove(bean);
                    }
                    //判断全选按钮显示文字
                    if (selectedList != null) {
                        // With the downloading row also selected, the selection is complete when
                        // the finished rows selected plus one equal the row count. Example: 5
                        // rows, with 4 finished rows and the downloading row all selected, gives 4
                        // + 1 == 5, so the label becomes cancel-all.
                        if (!isAllDownloadingSelected) {
                            if (selectedList.size() == adapter.getDataList().size()) {
                                //全部选中
                                allChoiceText.setText(R.string.cancel_all_choice);
                                isAllSelected = true;
                            } else {
                                allChoiceText.setText(R.string.all_choice);
                                isAllSelected = false;
                            }
                            if (selectedList.size() > 0) {
                                deleteText.setTextColor(getResources().getColor(R.color.color_f42c2c));
                            } else {
                                deleteText.setTextColor(getResources().getColor(R.color.color_333333));
                            }
                        } else {
                            if (selectedList.size() + 1 == adapter.getDataList().size()) {
                                //全部选中
                                allChoiceText.setText(R.string.cancel_all_choice);
                                isAllSelected = true;
                            } else {
                                allChoiceText.setText(R.string.all_choice);
                                isAllSelected = false;
                            }
                            // The delete button stays highlighted while the downloading row is
                            // selected, even with no finished rows chosen.
                            deleteText.setTextColor(getResources().getColor(R.color.color_f42c2c));
                        }
                    } else {
                        if (isAllDownloadingSelected) {
                            deleteText.setTextColor(getResources().getColor(R.color.color_f42c2c));
                        } else {
                            deleteText.setTextColor(getResources().getColor(R.color.color_333333));
                        }
                    }
                    refreshList();
                } else {
                    currentClickTime = System.currentTimeMillis();
                    // Uses >= here, while the delete callbacks use >, so exactly 1500 ms passes
                    // this check but not theirs.
                    if (currentClickTime - lastClickTime >= 1500) {
                        lastClickTime = currentClickTime;
                        //跳转到独立播放器播放
                        if (bean.is_type != 2) {
                            //非电视剧缓存
                            try {
                                // A zero completion time is treated as an older record and played
                                // without an expiry check; a time in the past only shows the
                                // expired tip; a future time plays after the same file checks.
                                long downloadCompletedTime = bean.movie_download_complete_time;
                                cn.belrafen.cinema.utils.Log.e(TAG, "1111111downloadCompletedTime:" + downloadCompletedTime);
                                File localFile = null;
                                if (downloadCompletedTime == 0) {
                                    //老版本
                                    cn.belrafen.cinema.utils.Log.e(TAG, "老版本");
                                    // The file is looked up by download URL in the store's full
                                    // list; if several entries match, the last one wins.
                                    for (VideoDownloadInfo video : PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList()) {
                                        if (video.download_url.equals(bean.download_url)) {
                                            localFile = video.saveFile;
                                        }
                                    }
                                    if (localFile == null || !localFile.exists()) {
                                        ToastUtil.cancelToast();
                                        ToastUtil.showToast(R.string.cache_delete, 2000);
                                        return;
                                    }
                                    // A file whose stored size exceeds the downloaded size is
                                    // refused as a broken download instead of being played.
                                    if (bean.file_size > bean.download_size) {
                                        ToastUtil.cancelToast();
                                        ToastUtil.showToast(R.string.cache_download_error, 2000);
                                    } else {
                                        // Marks the row watched and sets isJump so the list
                                        // reloads when this screen resumes.
                                        adapter.getDataList().get(pos).isWatch = true;
                                        refreshList();
                                        isJump = true;
                                        MovieDetailEntity movieDetailEntity = DataUtils.getMovieDetailEntity(bean);
                                        // The player gets the row's ids plus a fixed 4 as the last
                                        // argument, with category "-4" and page code "X29".
                                        InitParams initParams = new InitParams(movieDetailEntity.movie_id,
                                                adapter.getDataList().get(pos).season_id,
                                                adapter.getDataList().get(pos).teleplay_episode_id,
                                                adapter.getDataList().get(pos).is_type,
                                                adapter.getDataList().get(pos).teleplayIndex,
                                                4);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("PLAYER_PARAMS", initParams);
                                        bundle.putString("CATEGORY_ID", "-4");
                                        bundle.putString("FROM_PAGE_CODE", "X29");
                                        startActivity(new Intent(CacheMoviesActivity.this, HorizontalActivity.class).putExtra("PLAYER_BUNDLE_PARAMS", bundle));
                                    }
                                } else if (downloadCompletedTime < System.currentTimeMillis()) {
                                    ToastUtil.showToast(R.string.click_past_cache_movie_tip, 2000);
                                    refreshList();
                                } else {
                                    for (VideoDownloadInfo video : PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList()) {
                                        if (video.download_url.equals(bean.download_url)) {
                                            localFile = video.saveFile;
                                        }
                                    }
                                    if (localFile == null || !localFile.exists()) {
                                        ToastUtil.cancelToast();
                                        ToastUtil.showToast(R.string.cache_delete, 2000);
                                        return;
                                    }
                                    if (bean.file_size > bean.download_size) {
                                        ToastUtil.cancelToast();
                                        ToastUtil.showToast(R.string.cache_download_error, 2000);
                                    } else {
                                        adapter.getDataList().get(pos).isWatch = true;
                                        refreshList();
                                        isJump = true;
                                        MovieDetailEntity movieDetailEntity = DataUtils.getMovieDetailEntity(bean);
                                        InitParams initParams = new InitParams(movieDetailEntity.movie_id,
                                                adapter.getDataList().get(pos).season_id,
                                                adapter.getDataList().get(pos).teleplay_episode_id,
                                                adapter.getDataList().get(pos).is_type,
                                                adapter.getDataList().get(pos).teleplayIndex,
                                                4);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("PLAYER_PARAMS", initParams);
                                        bundle.putString("CATEGORY_ID", "-4");
                                        bundle.putString("FROM_PAGE_CODE", "X29");
                                        startActivity(new Intent(CacheMoviesActivity.this, HorizontalActivity.class).putExtra("PLAYER_BUNDLE_PARAMS", bundle));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            //判断此剧已下载剧集是否有未过期的缓存，如果没有，则提示
                            List<VideoDownloadInfo> finishedList = PumpkinGlobal.getInstance().mloadOperator.getFinishedList(bean.video_id);
                            // Series open the episode list unless every finished episode has
                            // expired. Here episodes with a zero time are skipped and never
                            // counted as expired, so any such episode keeps the series openable.
                            // Example: times 0, past, past give count 2 of 3, so the episode list
                            // opens. An empty or null finished list does nothing.
                            if (finishedList != null && finishedList.size() > 0) {
                                int count = 0;
                                for (int i = 0; i < finishedList.size(); i++) {
                                    try {
                                        long downloadCompletedTime = finishedList.get(i).movie_download_complete_time;
                                        if (downloadCompletedTime == 0) {
                                            continue;
                                        }
                                        if (downloadCompletedTime < System.currentTimeMillis()) {
                                            //已经过期
                                            count = count + 1;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (count == finishedList.size()) {
                                    ToastUtil.showToast(R.string.click_past_cache_movie_tip, 2000);
                                } else {
                                    isJump = true;
                                    //跳转到剧集列表页面
                                    Intent intent = new Intent(CacheMoviesActivity.this, TeleplayCacheSwipActivity.class);
                                    intent.putExtra("TELEPLAY_ID", bean.video_id);
                                    intent.putExtra("SEASON_NAME", bean.name);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onDownloadingDelete(int pos) {
                currentClickTime = System.currentTimeMillis();
                if (pos < adapter.getDataList().size() && currentClickTime - lastClickTime > 1500) {
                    // Logs with the id of row 0, the one unfinished row.
                    VCLogGlobal.getInstance().setActionLog("M1",adapter.getDataList().get(0).video_id+"");
                    lastClickTime = currentClickTime;

                    //下载页点击删除
                    if (adapter.getDataList().get(pos).getState() == 1 && DownloadManager.getInstance().isDownloading()) {
                        DownloadManager.getInstance().cancel(10);
                    } else {
                        // Always removes row 0, the single unfinished row, and deletes every
                        // stored task that is not in state 4 together with its partial file.
                        adapter.getDataList().remove(0);
                        adapter.notifyItemRemoved(0);

                        for (VideoDownloadInfo video : PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList()) {
                            if (video.state != 4) {
                                File localFile = video.saveFile;
                                if (localFile != null && localFile.exists()) {
                                    cn.belrafen.cinema.utils.Log.i(TAG, "localFile:" + localFile.getName());
                                    localFile.delete();
                                }
                                PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(video.download_url);
                            }
                        }
                        refreshMemoryInfo();
                        if (adapter.getDataList().size() == 0) {
                            messageHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
                        }
                    }
                    // Clearing the remembered URL stops loadCacheData from pinning a deleted task
                    // as row 0.
                    SPUtils.getInstance().deleteData("DOWNLOAD_MOVIE_TAG");
                    refreshList();

                }
            }

            @Override
            public void onDownloadingItemView(VideoDownloadInfo bean, int pos) {
                currentClickTime = System.currentTimeMillis();
                // Returns on a stale position or a tap within 1.5 s; unlike the other callbacks,
                // an accepted tap is logged as M3 below in both modes.
                if (pos >= adapter.getDataList().size() || currentClickTime - lastClickTime <= 1500) {
                    return;
                }
                lastClickTime = currentClickTime;
                if (isRedact) {
                    // In edit mode the downloading row's selection lives only in
                    // isAllDownloadingSelected and the row's own flag, never in selectedList.
                    if (!bean.isDelete) {
                        bean.isDelete = true;
                        isAllDownloadingSelected = true;
                    } else {
                        bean.isDelete = false;
                        isAllDownloadingSelected = false;
                    }
                    if (isAllDownloadingSelected) {
                        if (selectedList != null) {
                            // Everything is selected when all finished rows plus this row make up
                            // the whole list.
                            if (selectedList.size() + 1 == adapter.getDataList().size()) {
                                allChoiceText.setText(R.string.cancel_all_choice);
                                isAllSelected = true;
                            } else {
                                allChoiceText.setText(R.string.all_choice);
                                isAllSelected = false;
                            }
                        } else {
                            if (adapter.getDataList().size() == 1) {
                                allChoiceText.setText(R.string.cancel_all_choice);
                                isAllSelected = true;
                            } else {
                                allChoiceText.setText(R.string.all_choice);
                                isAllSelected = false;
                            }
                        }
                        deleteText.setTextColor(getResources().getColor(R.color.color_f42c2c));
                    } else {
                        allChoiceText.setText(R.string.all_choice);
                        if (selectedList != null && selectedList.size() > 0) {
                            deleteText.setTextColor(getResources().getColor(R.color.color_f42c2c));
                        } else {
                            deleteText.setTextColor(getResources().getColor(R.color.color_333333));
                        }
                        isAllSelected = false;
                    }
                    refreshList();
                } else {
                    // 跳转到正在下载页
                    isJump = true;
                    refreshList();
                    Intent intent = new Intent(CacheMoviesActivity.this, DownloadingMoviesActivity.class);
                    startActivity(intent);
                    isHomeKey = false;
                }
                VCLogGlobal.getInstance().setActionLog("M3");
            }
        });

        // Only records the visible range; MSG_UPDATE_PROGRESS reads firstVisiblePos to reach row
        // 0's view directly.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取可视的第一个view
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                //获取可视的最后一个view
                lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                //获取可视的view的个数
                childCount = layoutManager.getChildCount();
            }
        });

        // Fills the staging list first; the message then moves it into the adapter on the next
        // loop pass.
        loadCacheData();
        messageHandler.sendEmptyMessage(MSG_LOAD_UI_DATA);
    }

    private void addDataList(List<VideoDownloadInfo> videos) {
        adapter.addAll(videos);
    }

    private MarqueeTextView deleteTipText;


    /**
     * 计算存储空间
     */
    private void refreshMemoryInfo() {
        //过滤掉USB存储
        ArrayList<StorageBean> storageData = StorageUtils.getStorageData(this);
        List<StorageBean> removeStorage = new ArrayList<>();
        if (storageData != null && storageData.size() > 0) {
            for (StorageBean storageBean : storageData) {
                if (storageBean.getPath().toLowerCase().contains("usb".toLowerCase()) || storageBean.getPath().contains("Usb")) {
                    removeStorage.add(storageBean);
                }
            }
            storageData.removeAll(removeStorage);
            for (StorageBean storageBean : storageData) {
                storageBean.getRemovable();
            }
        }
        long total;
        long available;
        // Type 0 measures movieSavePath; any other value measures movieSDSavePath.
        if (LoginUserManager.getInstance().moviePathType == 0) {//内存
            total = StorageUtils.getTotalSize(PumpkinGlobal.getInstance().movieSavePath);
            available = StorageUtils.getAvailableSize(PumpkinGlobal.getInstance().movieSavePath);
        } else {
            total = StorageUtils.getTotalSize(PumpkinGlobal.getInstance().movieSDSavePath);
            available = StorageUtils.getAvailableSize(PumpkinGlobal.getInstance().movieSDSavePath);
        }
        long used = total - available;
        // Float division keeps the fraction; long division would give 0 for any partly full disk.
        // Example: total 100 GB and available 5 GB give used 95 and 95 percent, so the warning
        // drawable is used. A zero total gives NaN, which casts to 0.
        int percent = (int) ((used / (float) total) * 100);
        // At 90 percent or below the normal drawable is used; above that the alternate drawable is
        // used.
        if (percent <= 90) {
            memoryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.memory_show_progress_bg));
        } else {
            memoryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.play_seekbar_background));
        }
        memoryProgressBar.setProgress(percent);
        memoryRemindText.setText(getResources().getString(R.string.memory_reminder, StorageUtils.fmtSpace(used), StorageUtils.fmtSpace(available)));
    }

    /**
     * Rebuilds the staging list from the store: distinct finished videos, each annotated with
     * episode count, size and watch state, with at most one unfinished task inserted at index 0.
     * The caller must then post MSG_LOAD_UI_DATA to show it.
     */
    private void loadCacheData() {
        // The old staging list, adapter data and selection are cleared before reloading, so a
        // reload also drops any edit-mode selection.
        if (finishedVideos != null) {
            finishedVideos.clear();
        }
        if (adapter.getDataList() != null) {
            adapter.getDataList().clear();
        }
        if (selectedList != null) {
            selectedList.clear();
        }
        finishedVideos = PumpkinGlobal.getInstance().mloadOperator.getDifferentFinishedVideoIdList();
        unfinishedTasks = PumpkinGlobal.getInstance().mloadOperator.getNoFinishedTaskList();
        // Nothing finished and nothing unfinished shows the empty view, and the adapter stays
        // cleared.
        if ((finishedVideos == null || finishedVideos.size() == 0) && (unfinishedTasks == null || unfinishedTasks.size() == 0)) {
            //无数据
            messageHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
            return;
        }
        // Counts every unfinished task, including the ones that never get a row.
        unfinishedCount = unfinishedTasks.size();
        if (finishedVideos != null && finishedVideos.size() > 0) {
            if (finishedVideos != null && finishedVideos.size() > 0) {
                finishedVideos = removeDuplicateVideos(finishedVideos);
            }
            //查询电视剧缓存数量
            for (VideoDownloadInfo video : finishedVideos) {
                video.isDownloadTeleplayNum = PumpkinGlobal.getInstance().mloadOperator.getFinishedCounts(video.video_id);
            }
            //查询缓存大小
            for (VideoDownloadInfo video : finishedVideos) {
                video.isDownloadTeleplaySize = PumpkinGlobal.getInstance().mloadOperator.getFinishedSize(video.video_id);
            }
            //查询是否看过此剧
            for (VideoDownloadInfo video : finishedVideos) {
                video.isWatch = PumpkinGlobal.getInstance().mloadOperator.getWatchState(video.video_id);
            }
        }
        //判断有无未完成数据
        if (unfinishedTasks == null || unfinishedTasks.size() <= 0) {
            // With no unfinished tasks, row 0 is a finished video unless its state is not 4; only
            // then does it get the count, which is 0.
            if (finishedVideos == null || finishedVideos.size() <= 0 || finishedVideos.get(0).getState() == 4) {
                return;
            }
            finishedVideos.get(0).isNotFinishNum = unfinishedCount;
            return;
        }

        boolean isExist = false;
        //正在下载的视频显示在第一条
        if (DownloadManager.getInstance().isDownloading()) {
            for (VideoDownloadInfo video : unfinishedTasks) {
                if (video.getState() == 1) {
                    finishedVideos.add(0, video);
                    isExist = true;
                }
            }
        }
        //没有正在下载的，将记录的下载任务显示在第一条
        if (!isExist) {
            // Next choice: the task whose URL was remembered under DOWNLOAD_MOVIE_TAG, unless it
            // is already in state 4.
            String downloadUrl = SPUtils.getInstance().getString("DOWNLOAD_MOVIE_TAG");
            if (downloadUrl != null && !"".equals(downloadUrl)) {
                for (VideoDownloadInfo video : unfinishedTasks) {
                    if (video.download_url.equals(downloadUrl)) {
                        if (video.getState() == 4) {
                            continue;
                        }
                        finishedVideos.add(0, video);
                        isExist = true;
                        break;
                    }
                }
            }
        }
        //否则按状态依次查找未完成任务显示在第一条
        if (!isExist) {
            // If still unset, the first task in state 6, then state 0, then state 8, and finally
            // any task not in state 4 is pinned.
            for (VideoDownloadInfo video : unfinishedTasks) {
                if (video.state == 6) {
                    finishedVideos.add(0, video);
                    isExist = true;
                    break;
                }
            }
        }
        if (!isExist) {
            for (VideoDownloadInfo video : unfinishedTasks) {
                if (video.state == 0) {
                    finishedVideos.add(0, video);
                    isExist = true;
                    break;
                }
            }
        }
        if (!isExist) {
            for (VideoDownloadInfo video : unfinishedTasks) {
                if (video.state == 8) {
                    finishedVideos.add(0, video);
                    isExist = true;
                    break;
                }
            }
        }
        if (!isExist) {
            for (VideoDownloadInfo video : unfinishedTasks) {
                if (video.state != 4) {
                    finishedVideos.add(0, video);
                    break;
                }
            }
        }
        //第一条为未完成任务时记录未完成数量
        if (finishedVideos != null && finishedVideos.size() > 0) {
            // Only the first row is checked, because the loop breaks after one pass; it gets the
            // count only when it is an unfinished task.
            for (VideoDownloadInfo video : finishedVideos) {
                if (video.getState() != 4) {
                    video.isNotFinishNum = unfinishedCount;
                }
                break;
            }
        }
    }

    /**
     * A full rebind; MSG_UPDATE_PROGRESS avoids it after two calls by writing row 0's views
     * directly.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    private int unfinishedCount = 0;

    public static CacheMoviesActivity getActivity() {
        return activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        cn.belrafen.cinema.utils.Log.e(TAG, "dispatchKeyEvent--->keyCode:" + keyCode);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key is treated like home for onResume, which then skips resetting the
            // progress counters.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                isHomeKey = true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        cn.belrafen.cinema.utils.Log.e(TAG, "isRedact:" + isRedact);
        // Back leaves edit mode first and finishes the screen only on a second press.
        if (isRedact) {
            //退出编辑状态
            isRedact = false;
            isAllSelected = false;
            isAllDownloadingSelected = false;
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                adapter.getDataList().get(i).isRedact = false;
                adapter.getDataList().get(i).isDelete = false;
            }

            allChoiceText.setText(R.string.all_choice);
            deleteText.setTextColor(getResources().getColor(R.color.color_444444));
            rightText.setText(R.string.redact);
            memoryLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            selectedList.clear();
            refreshList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Select-all flags every row; finished rows (state 4) go into selectedList and the
            // unfinished row sets isAllDownloadingSelected. Cancel clears both.
            case R.id.txt_allchoice:
                //全选
                if (!isAllSelected) {
                    //点击全选
                    isAllSelected = true;
                    selectedList.clear();
                    for (VideoDownloadInfo download : adapter.getDataList()) {
                        download.isDelete = true;
                        if (download.getState() == 4) {
                            selectedList.add(download);
                        } else {
                            isAllDownloadingSelected = true;
                        }
                    }
                    allChoiceText.setText(R.string.cancel_all_choice);
                    deleteText.setTextColor(getResources().getColor(R.color.color_f42c2c));
                } else {
                    //点击取消全选
                    isAllSelected = false;
                    isAllDownloadingSelected = false;
                    for (VideoDownloadInfo deleteVideo : adapter.getDataList()) {
                        deleteVideo.isDelete = false;
                    }
                    if (selectedList != null) {
                        selectedList.clear();
                    }
                    allChoiceText.setText(R.string.all_choice);
                    deleteText.setTextColor(getResources().getColor(R.color.color_333333));
                }
                refreshList();
                //编辑状态----全选----编辑页点击全选埋点
                VCLogGlobal.getInstance().setActionLog("M16");
                break;
            case R.id.txt_delete:
                // With everything selected, deletion goes through a confirm dialog and
                // MSG_DELETE_ALL, which clears the whole store rather than just the selection.
                if (isAllSelected) {
                    //全部选中点击删除
                    final ConfirmDialog dialog = new ConfirmDialog(this, R.string.case_delete_all_reminder, R.string.continue_operate, R.string.cancel);
                    dialog.show();
                    dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doCancel() {
                            //编辑状态----全选----点击删除----取消埋点
                            VCLogGlobal.getInstance().setActionLog("M4");

                        }

                        @Override
                        public void doConfirm() {
                            //编辑状态----全选----点击删除----继续埋点
                            VCLogGlobal.getInstance().setActionLog("M5");
                            messageHandler.sendEmptyMessage(MSG_DELETE_ALL);
                        }

                        @Override
                        public void onBack() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // With nothing selected this returns before the M15 log at the end.
                    if ((selectedList == null || selectedList.size() == 0) && !isAllDownloadingSelected) {
                        //未选任何视频
                        return;
                    }

                    showProgressDialog(this);
                    // A selected downloading row is only cancelled with code 10; its row and
                    // records are removed later by MSG_CLEAR_ALL when the state-10 broadcast
                    // arrives.
                    if (isAllDownloadingSelected) {
                        DownloadManager.getInstance().cancel(10);
                    }
                    List<VideoDownloadInfo> finishedList = PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList();
                    // Both branches do the same work: every finished (state 4) record sharing the
                    // selected row's video_id is deleted with its file, so a series row removes
                    // all its finished episodes.
                    for (VideoDownloadInfo deleteVideo : selectedList) {
                        if (deleteVideo.is_type == 2) {
                            for (VideoDownloadInfo video : finishedList) {
                                if (deleteVideo.video_id == video.video_id) {
                                    if (video.state == 4) {
                                        File localFile = video.saveFile;
                                        if (localFile != null && localFile.exists()) {
                                            localFile.delete();
                                        }
                                        PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(video.download_url);
                                    }
                                }
                            }
                        } else {
                            for (VideoDownloadInfo video : finishedList) {
                                if (deleteVideo.video_id == video.video_id) {
                                    if (video.state == 4) {
                                        File localFile = video.saveFile;
                                        if (localFile != null && localFile.exists()) {
                                            localFile.delete();
                                        }
                                        PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(video.download_url);
                                    }
                                }
                            }
                        }
                    }
                    // Rows are removed only after the store deletions, then edit mode is left.
                    for (VideoDownloadInfo deleteVideo : selectedList) {
                        adapter.getDataList().remove(deleteVideo);
                    }
                    isRedact = false;
                    isAllSelected = false;
                    for (VideoDownloadInfo video : adapter.getDataList()) {
                        video.isRedact = false;
                        video.isDelete = false;
                    }
                    selectedList.clear();
                    allChoiceText.setText(R.string.all_choice);
                    deleteText.setTextColor(getResources().getColor(R.color.color_444444));
                    rightText.setText(R.string.redact);
                    memoryLayout.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    refreshList();
                    refreshMemoryInfo();
                    dismissProgressDialog();

                }
                //编辑状态-点击删除埋点
                VCLogGlobal.getInstance().setActionLog("M15");
                break;
            case R.id.close_delete_cache:
                deleteTipLayout.setVisibility(View.GONE);
                break;
            case R.id.left_button:
                //返回上一页面
                finish();
                break;
            case R.id.txt_right:
                // Entering edit mode marks every row; leaving clears the selection and every row's
                // flags.
                if (!isRedact) {
                    isRedact = true;
                    rightText.setText(R.string.cancel);
                    //编辑状态
                    memoryLayout.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                    isAllDownloadingSelected = false;
                    for (VideoDownloadInfo download : adapter.getDataList()) {
                        download.isRedact = true;
                    }
                } else {
                    isRedact = false;
                    isAllSelected = false;
                    isAllDownloadingSelected = false;
                    if (selectedList != null) {
                        selectedList.clear();
                    }
                    allChoiceText.setText(R.string.all_choice);
                    deleteText.setTextColor(getResources().getColor(R.color.color_444444));
                    rightText.setText(R.string.redact);
                    memoryLayout.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    for (VideoDownloadInfo download : adapter.getDataList()) {
                        download.isRedact = false;
                        download.isDelete = false;
                    }
                }
                refreshList();

                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache2);
        // Must be set before registerJumpReceiver, whose dialog path uses getActivity().
        activity = this;

        //跳转过来记录是从哪个页面过来的
        fromPageCode = getIntent().getStringExtra("FROM_PAGE_CODE");

        // Builds the views and the adapter and queues the first load, so every receiver registered
        // below finds them ready.
        registerJumpReceiver();

        registerBoradcastReceiver();

        //注册显示和隐藏缓存列表占位视图的广播
        cacheViewReceiver = new CacheViewVisibilityReceiver();
        IntentFilter clickVideoFilter = new IntentFilter();
        clickVideoFilter.addAction("SHOW_CACHE_MOVIE_VIEW");
        clickVideoFilter.addAction("HIDE_CACHE_MOVIE_VIEW");
        registerReceiver(cacheViewReceiver, clickVideoFilter);

        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, intentFilter);
        boolean state = SPUtils.getInstance().getBoolean("DELETE_DOWNLOAD_DATA_BEFORE_456");

        // The stored flag makes the deletion tip show once; it is cleared right after.
        if (state) {
            //显示删除缓存提示，只显示一次
            deleteTipLayout.setVisibility(View.VISIBLE);
            SPUtils.getInstance().saveBoolean("DELETE_DOWNLOAD_DATA_BEFORE_456", false);
        }
        // The over-limit warning is only checked when arriving from page "X11".
        if ("X11".equals(fromPageCode)){
            initContentFrame();
        }
    }

    @Override
    protected void onDestroy() {
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        unregisterBoradcastReceiver();
        // Logs M2 with the page code that opened the screen, which may be null when the intent had
        // no extra.
        Glide.get(activity).clearMemory();
        //退出时发送来源页面日志
        VCLogGlobal.getInstance().setActionLog("M2", fromPageCode);
        unregisterReceiver(cacheViewReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause counts as leaving, so the next onResume reloads the list.
        isJump = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //魅族手机发送显示底部栏的广播
        if (VDUtility.getBrand().toString().equals("Meizu")) {
            sendBroadcast(new Intent("SHOW_BOTTOM_BAR"));
        }
        // This activity's own CacheViewVisibilityReceiver also receives this and hides the
        // placeholder view.
        sendBroadcast(new Intent("SHOW_CACHE_MOVIE_VIEW"));
        cn.belrafen.cinema.utils.Log.e("kjhg", "CacheMoviesActivity-----onResume---->mIsHomeKey:" + isHomeKey + ";;;isJump:" + isJump);
        // Both branches reload only when isJump is set; only the non-home path also resets the two
        // progress counters, so after home or back row 0 is not replaced again and full refreshes
        // stay capped.
        if (!isHomeKey) {
            refreshCount = 0;
            progressUpdateCount = 0;
            if (isJump) {
                //查看下载
                isJump = false;
                loadCacheData();
                refreshMemoryInfo();
                messageHandler.sendEmptyMessage(MSG_LOAD_UI_DATA);
            }
        } else {
            //点击了home键重新进来界面
            //判断是否是跳转离开的，正常离开不需要加载。
            if (isJump) {
                isJump = false;
                loadCacheData();
                refreshMemoryInfo();
                messageHandler.sendEmptyMessage(MSG_LOAD_UI_DATA);
            }
        }
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(CACHE_SET_PROGRESS);
        myIntentFilter.addAction(CACHE_DOWNLOAD_FINISHED);
        myIntentFilter.addAction(NET_CHANGE_TO_WIFI);
        //注册广播
        registerReceiver(downloadReceiver, myIntentFilter, "cn.belrafen.cinema.permission.DOWNLOAD_BROADCAST", null);
    }

    public void unregisterBoradcastReceiver() {
        //注销广播
        unregisterReceiver(downloadReceiver);
        // Unregistering the same receiver twice would throw, and after this the field is null.
        downloadReceiver = null;
    }

    private class ActivtiyHandler extends Handler {

        private WeakReference<CacheMoviesActivity> activityRef;

        ActivtiyHandler(CacheMoviesActivity activity) {
            activityRef = new WeakReference<CacheMoviesActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final CacheMoviesActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_UI_DATA:
                    // Drops any queued duplicate, so several quick load requests collapse into
                    // one.
                    messageHandler.removeMessages(MSG_LOAD_UI_DATA);
                    if (finishedVideos != null) {
                        // Rows loaded while in edit mode would come back without the edit flag, so
                        // the edit chrome and flags are reapplied to the new rows.
                        if (isRedact) {
                            //编辑状态需要给更新条目
                            cn.belrafen.cinema.utils.Log.e(TAG, "ADD_UI_DATA----更新编辑状态");
                            isRedact = true;
                            rightText.setText(R.string.cancel);
                            //编辑状态
                            memoryLayout.setVisibility(View.GONE);
                            editLayout.setVisibility(View.VISIBLE);
                            isAllDownloadingSelected = false;
                            for (VideoDownloadInfo download : finishedVideos) {
                                download.isRedact = true;
                            }
                        }
                        activity.addDataList(finishedVideos);
                        //释放内存
                        finishedVideos.clear();
                        activity.refreshList();
                    }
                    break;
                case MSG_UPDATE_PROGRESS:
                    messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
                    //只更新界面缓存列表的正在下载的某一个
                    if (refreshCount < 2) {
                        refreshCount++;
                        refreshList();
                    }
                    int firstCompletePos = firstVisiblePos;
                    // With the list at the top this index is 0, the view bound to row 0. When
                    // scrolled, the index is negative, getChildAt returns null, and the direct
                    // view update is skipped.
                    downloadingItemView = recyclerView.getChildAt(0 - firstCompletePos);
                    if (downloadingItemView != null) {
                        fileSizeText = (TextView) downloadingItemView.findViewById(R.id.txt_filesize);
                        downloadProgressBar = (ProgressBar) downloadingItemView.findViewById(R.id.progressBar);
                        speedText = (TextView) downloadingItemView.findViewById(R.id.txt_speed);
                        if (adapter.getDataList().size() > 0) {
                            if (fileSizeText != null && adapter.getDataList().get(0).getFileSize() != 0) {
                                // Once speedText is visible, the size line shows the speed and
                                // speedText shows downloaded/total MB. Example: 52428800 of
                                // 209715200 bytes shows 50 and 200.
                                if (speedText.getVisibility() == View.VISIBLE) {
                                    fileSizeText.setText(getResources().getString(R.string.cache_speed, adapter.getDataList().get(0).getSpeed() + ""));
                                } else {
                                    fileSizeText.setText(getResources().getString(R.string.cache_download_size, (adapter.getDataList().get(0).getDownloadSize() / bytesPerMb) + "",
                                            (adapter.getDataList().get(0).getFileSize() / bytesPerMb) + ""));
                                }
                            }
                            if (downloadProgressBar != null) {
                                // Max and progress are both set in bytes, so the bar fills in
                                // proportion to downloaded/total.
                                downloadProgressBar.setMax((int) adapter.getDataList().get(0).getFileSize());
                                downloadProgressBar.setProgress((int) adapter.getDataList().get(0).getDownloadSize());
                                downloadProgressBar.setVisibility(View.VISIBLE);
                            }
                            if (speedText != null) {
                                speedText.setText(getResources().getString(R.string.cache_download_size, (adapter.getDataList().get(0).getDownloadSize() / bytesPerMb) + "",
                                        (adapter.getDataList().get(0).getFileSize() / bytesPerMb) + ""));
                                speedText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    refreshMemoryInfo();
                    break;
                // These cases fall through, so waiting, paused and next all refresh, then put the
                // first state-0 task from the store into row 0 and start it.
                case MSG_DOWNLOAD_WAITING:
                    messageHandler.removeMessages(MSG_DOWNLOAD_WAITING);
                case MSG_DOWNLOAD_PAUSED:
                    messageHandler.removeMessages(MSG_DOWNLOAD_PAUSED);
                case MSG_DOWNLOAD_NEXT:
                    messageHandler.removeMessages(MSG_DOWNLOAD_NEXT);
                    refreshList();
                    for (VideoDownloadInfo video : PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList()) {
                        if (video.getState() == 0 && adapter.getDataList().size() > 0) {
                            adapter.getDataList().set(0, video);
                            adapter.notifyItemChanged(0);
                            DownloadManager.getInstance().download(video);
                            break;
                        }
                    }
                    break;
                // Reloads from the store, auto-starts the new row 0 if it is in state 0, then
                // posts MSG_LOAD_UI_DATA to show the reloaded list.
                case MSG_DOWNLOAD_FINISHED:
                    messageHandler.removeMessages(MSG_DOWNLOAD_FINISHED);
                    //全部清空一次
                    if (adapter.getDataList() != null) {
                        adapter.getDataList().clear();
                    }
                    loadCacheData();
                    if (finishedVideos.get(0).getState() == 0) {
                        finishedVideos.get(0).setState(1);
                        DownloadManager.getInstance().download(finishedVideos.get(0));
                    }
                    cn.belrafen.cinema.utils.Log.e(TAG, "DOWNLOAD_FINISH--------isRedact:" + isRedact);
                    messageHandler.sendEmptyMessage(MSG_LOAD_UI_DATA);
                    break;
                case MSG_MOBILE_NET_CHECK:
                    messageHandler.removeMessages(MSG_MOBILE_NET_CHECK);
                    // Every queued state-0 task is moved to state 8, in memory and in the store,
                    // so nothing starts on its own.
                    for (VideoDownloadInfo bean : PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList()) {
                        if (bean.getState() == 0) {
                            bean.setState(8);
                            PumpkinGlobal.getInstance().mloadOperator.updateState(bean.getDownloadUrl(), 8);
                        }
                    }
                    activity.refreshList();

                    PumpkinGlobal.getInstance().mIsMobileNetDownload = false;
                    isMobileNetDownload = false;
                    // After 1 s the flag records whether only a mobile network is present; after 2
                    // s a toast appears if there is neither mobile-only data nor any valid
                    // network. On mobile-only data the toast is suppressed.
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (NetworkUtil.isOnlyMobileType(activity)) {
                                isMobileNetDownload = true;
                            }
                        }
                    }, 1000);
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isMobileNetDownload && !NetworkUtil.isNetworkValidate(activity)) {
                                ToastUtil.showToast(R.string.net_error_check_net, 2000);
                            }
                        }
                    }, 2000);
                    break;
                case MSG_STORAGE_NOT_ENOUGH:
                    messageHandler.removeMessages(MSG_STORAGE_NOT_ENOUGH);
                    for (VideoDownloadInfo video : PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList()) {
                        // Starts the first state-0 task whose directory has room for its remaining
                        // bytes (file_size - download_size) and returns with no dialog. State-0
                        // tasks met before it that lack room are moved to state 8. If none fits,
                        // the warning dialog is shown.
                        if (video.getState() == 0 && FileUtils.isSdcardAvailable(video.getFullDir(), video.file_size - video.download_size)) {
                            video.setState(1);
                            DownloadManager.getInstance().download(video);
                            activity.refreshList();
                            return;
                        } else if (video.getState() == 0 && !FileUtils.isSdcardAvailable(video.getFullDir(), video.file_size - video.download_size)) {
                            video.setState(8);
                            PumpkinGlobal.getInstance().mloadOperator.updateState(video.getDownloadUrl(), 8);
                        }
                    }
                    new WarnDialog(activity, R.string.memory_not_enough, R.string.ok).show();
                    activity.refreshList();
                    break;
                case MSG_RESUME_DOWNLOAD:
                    // Reached from the public handler's message 40000; it restarts row 0 and needs
                    // a non-empty list.
                    messageHandler.removeMessages(MSG_RESUME_DOWNLOAD);
                    adapter.getDataList().get(0).setState(1);
                    DownloadManager.getInstance().download(adapter.getDataList().get(0));
                    activity.refreshList();
                    break;
                case MSG_SHOW_EMPTY:
                    messageHandler.removeMessages(MSG_SHOW_EMPTY);
                    rightText.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    // Edit mode is dropped with the hidden edit button, so it cannot be left
                    // active on an empty screen.
                    isRedact = false;
                    noNetImage.setImageResource(R.drawable.icon_cache_empty);
                    noNetText.setText(R.string.case_file_null);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case MSG_DELETE_ALL:
                    messageHandler.removeMessages(MSG_DELETE_ALL);
                    if (adapter.getDataList().size() == 0) {
                        refreshMemoryInfo();
                        return;
                    }
                    // An active download is only cancelled here with code 11. The state-11
                    // broadcast routes to MSG_FIRST_ENTER_TIP, which performs the full wipe.
                    if (adapter.getDataList().get(0).getState() == 1 && DownloadManager.getInstance().isDownloading()) {
                        DownloadManager.getInstance().cancel(11);
                    } else {
                        // Without an active download, every file and record is deleted, the store
                        // is cleared, and the empty view is shown.
                        for (VideoDownloadInfo video : PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList()) {
                            File localFile = video.saveFile;
                            if (localFile != null && localFile.exists()) {
                                localFile.delete();
                            }
                            PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(video.download_url);
                        }
                        PumpkinGlobal.getInstance().mloadOperator.deleteAllInfo();
                        adapter.getDataList().clear();
                        adapter.notifyDataSetChanged();
                        messageHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
                    }
                    refreshMemoryInfo();
                    break;
                case MSG_CLEAR_ALL:
                    messageHandler.removeMessages(MSG_CLEAR_ALL);
                    // Removes row 0, the unfinished row, and deletes every task and partial file
                    // not in state 4; finished rows stay.
                    adapter.getDataList().remove(0);
                    adapter.notifyItemRemoved(0);
                    for (VideoDownloadInfo video : PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList()) {
                        if (video.state != 4) {
                            File localFile = video.saveFile;
                            if (localFile != null && localFile.exists()) {
                                localFile.delete();
                            }
                            PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(video.download_url);
                        }
                    }

                    refreshMemoryInfo();
                    if (adapter.getDataList().size() == 0) {
                        messageHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
                    }
                    break;
                case MSG_WIFI_CHECK_SDCARD:
                    messageHandler.removeMessages(MSG_WIFI_CHECK_SDCARD);
                    List<VideoDownloadInfo> downloadInfoList = PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList();
                    boolean started = false;
                    // State-8 tasks go back to 0, and every task in state 6 or 13 is started, so
                    // several can start at once.
                    for (VideoDownloadInfo video : downloadInfoList) {
                        if (video.getState() == 8) {
                            video.setState(0);
                            PumpkinGlobal.getInstance().mloadOperator.updateState(video.getDownloadUrl(), 0);
                        }
                        if (video.getState() == 6 || video.getState() == 13) {
                            video.setState(1);
                            DownloadManager.getInstance().download(video);
                            started = true;
                        }
                    }
                    //没有开始下载的任务时，下载第一条状态为0的任务
                    if (!started) {
                        for (VideoDownloadInfo video : downloadInfoList) {
                            if (video.getState() == 0) {
                                video.setState(1);
                                DownloadManager.getInstance().download(video);
                                break;
                            }
                        }
                    }
                    activity.refreshList();
                    break;
                case MSG_REMOVE_FIRST:
                    messageHandler.removeMessages(MSG_REMOVE_FIRST);
                    List<VideoDownloadInfo> downloadInfoList1 = PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList();
                    if (downloadInfoList1 != null && downloadInfoList1.size() > 0) {
                        //存储空间足够时将状态为8的任务恢复为状态0
                        for (VideoDownloadInfo bean : downloadInfoList1) {
                            if (bean.getState() == 8) {
                                if (FileUtils.isSdcardAvailable(bean.getFullDir(), bean.getFileSize() - bean.getDownloadSize())) {
                                    bean.setState(0);
                                    PumpkinGlobal.getInstance().mloadOperator.updateState(bean.getDownloadUrl(), 0);
                                }
                            }
                        }
                    }
                    activity.refreshList();
                    break;
                case MSG_FIRST_ENTER_TIP:
                    messageHandler.removeMessages(MSG_FIRST_ENTER_TIP);
                    // Deletes every file and record regardless of state and forgets the remembered
                    // URL, so nothing can be pinned as row 0 afterwards.
                    for (VideoDownloadInfo video : PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList()) {
                        File localFile = video.saveFile;
                        if (localFile != null && localFile.exists()) {
                            localFile.delete();
                        }
                        PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(video.download_url);
                    }
                    PumpkinGlobal.getInstance().mloadOperator.deleteAllInfo();
                    adapter.getDataList().clear();
                    SPUtils.getInstance().deleteData("DOWNLOAD_MOVIE_TAG");
                    adapter.notifyDataSetChanged();
                    refreshMemoryInfo();
                    messageHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
                    break;
                case MSG_RESERVED_CHECK:
                    messageHandler.removeMessages(MSG_RESERVED_CHECK);
                    // Shows the first-visit toast once and then stores the flag so it never
                    // repeats.
                    boolean state = SPUtils.getInstance().getBoolean("FIRST_ENTER_CACHE_TIP_CODE");
                    if (!state) {
                        ToastUtil.showToast(R.string.case_enter_first_tip, 3000);
                        SPUtils.getInstance().saveBoolean("FIRST_ENTER_CACHE_TIP_CODE", true);
                    }
                    break;
            }
        }
    }

    public class HomeKeyReceiver extends BroadcastReceiver {
        private static final String REASON_KEY = "reason";
        private static final String HOME_KEY_VALUE = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" counts; other reasons, such
            // as the recent-apps key, leave isHomeKey unchanged.
            String reason = intent.getAction();
            if (!TextUtils.equals(reason, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                return;
            }
            String mode = intent.getStringExtra(REASON_KEY);
            if (!TextUtils.equals(mode, HOME_KEY_VALUE)) {
                return;
            }
            //HOME键广播
            isHomeKey = true;
        }
    }

    private class CacheViewVisibilityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // SHOW hides the placeholder, and any other registered action, which here can only be
            // HIDE, shows it.
            if (intent.getAction().equals("SHOW_CACHE_MOVIE_VIEW")) {
                stubView.setVisibility(View.GONE);
            } else {
                stubView.setVisibility(View.VISIBLE);
            }
        }
    }
}
