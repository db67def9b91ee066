/*
 * Shows the unfinished video downloads and runs a one-at-a-time download queue on top of
 * DownloadManager and the task store reached through PumpkinGlobal.mloadOperator. Broadcasts from
 * the download side arrive in downloadReceiver, which copies the reported sizes, speed and state
 * into the list entry with the same download URL and posts a message to ActivityHandler. The
 * handler redraws the row, starts the next task whose state is 0, or switches the bottom control
 * between its all-pause and all-start looks. User actions change task states both in memory and in
 * the store, and then either cancel the running download with a target state or post the same
 * handler messages directly. registerJumpReceiver reloads the list from the store on creation and
 * again on every resume after a pause, while unregisterJumpReceiver only redraws the adapter.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.moviecache.adapter.DownloadMoviesAdapter;
import cn.belrafen.cinema.moviedownload.DownloadManager;
import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;
import cn.belrafen.cinema.utils.FileUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.CacheConfirmDialog;
import cn.belrafen.cinema.view.customdialog.ConfirmDialog;
import cn.belrafen.cinema.view.customdialog.WarnDialog;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.common.view.library.precyclerview.WrapContentLinearLayoutManager;
import com.sina.sinavideo.coreplayer.util.AndroidUtil;
import com.belrafen.vcinemalibrary.utils.Log;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 正在下载Activity
 */
public class DownloadingMoviesActivity extends PumpkinBaseActivity implements View.OnClickListener {

    /**
     * Message codes handled by ActivityHandler. Every case first removes any still-queued message
     * with its own code, so a burst of identical messages is handled once, using the newest one
     * taken from the queue.
     */
    private static final int MSG_LOAD_LIST = 81000; //  load list data
    private static final int MSG_SET_PROGRESS = 81001; // set progress
    private static final int MSG_DOWNLOAD_PAUSE = 81002; //  downloading pause
    private static final int MSG_DOWNLOAD_WAITING = 81003; //  downloading wait
    private static final int MSG_DOWNLOAD_ERROR = 81004; //  downloading error
    private static final int MSG_FILE_DELETE = 81005; // downloading file delete
    private static final int MSG_WIFI_TO_MOBILE = 81006; //  wifi to mobile
    private static final int MSG_SPACE_NOT_ENOUGH = 81007; //  download space is not enough
    private static final int MSG_DOWNLOAD_FINISH = 81008; //download finish
    private static final int MSG_MOBILE_DOWNLOAD = 81009; //  mobile network download
    private static final int MSG_MOBILE_AFFIRM = 81010; //  mobile network download affirm
    private static final int MSG_NET_TO_WIFI = 81011; //  net change to wifi
    private static final int MSG_WIFI_RESUME = 810012; //  net change to wifi while downloading
    private static final int MSG_DELETE_ONE = 81013; //  delete one downloading
    private static final int MSG_DELETE_ALL = 81014; //  delete all selected datas
    private static final int MSG_ALL_PAUSE = 81015; // all download pause
    private static final int MSG_RESERVED = 88004;
    private static final String LOG_TAG = "DownloadingActivity"; // log tag
    /**
     * Broadcast actions accepted by downloadReceiver. The first two carry a serializable
     * VideoDownloadInfo under the extra "download"; the third carries the boolean extra
     * "ISDOWNLOADING".
     */
    public static final String DOWNLOAD_SET_PROGRESS = "DOWNLOAD_SET_PROGRESS"; //download progress set
    public static final String DOWNLOAD_DOWNLOAD_FINISHED = "DOWNLOAD_DOWNLOAD_FINISHED"; // download finished
    public static final String DOWNLOAD_NET_CHANGE_TO_WIFI = "DOWNLOAD_NET_CHANGE_TO_WIFI"; //  net change to wifi

    /**
     * Set to the current instance in onCreate and handed to other classes through getActivity.
     */
    public static DownloadingMoviesActivity activity; //  DownloadingActivity

    /**
     * Reset to 0 whenever this screen starts a download. The first MSG_SET_PROGRESS after that
     * raises it to 1 and runs a one-time sweep that sets every other running task back to waiting;
     * later progress messages skip the sweep until the next start.
     */
    private int retryCount = 0; // progress messages handled since the last download start
    /**
     * List position of the task that MSG_DOWNLOAD_WAITING and MSG_MOBILE_DOWNLOAD start. Set by a
     * row tap before the running task is stopped, and by MSG_DOWNLOAD_PAUSE when it starts a task.
     * -1 means no task is pending, and registerJumpReceiver resets it to -1 on every reload.
     */
    private int pendingIndex = -1;
    private LinearLayoutManager layoutManager;

    //  top
    private ImageView backButton;
    private TextView titleText;
    private TextView redactText;

    //  content
    private RecyclerView downloadList;
    private DownloadMoviesAdapter adapter = null;//  download list adapter

    //  redact
    private LinearLayout redactLayout;
    private TextView allChoiceText; // all choice
    private TextView deleteText;// delete

    //  download control
    private LinearLayout downloadControlLayout;
    private ImageView downloadIcon; // download icon
    private TextView downloadRemindText; //downloading state text

    /**
     * In edit mode a row tap toggles that row's selection instead of starting or pausing its
     * download, and the bottom control is replaced by the select-all and delete bar.
     */
    private boolean isRedacting = false; // if is redacting
    /**
     * True when selectedTasks covers the whole list. It decides whether the select-all button
     * selects or clears, and whether delete asks for confirmation and posts MSG_DELETE_ALL.
     */
    private boolean isAllSelected = false; // if click selected all
    /**
     * Mirrors the bottom control: true shows the start icon, and tapping then starts downloads;
     * false shows the pause icon, and tapping then pauses everything.
     */
    private boolean isAllPaused = false;

    // current selected video Download Info
    private VideoDownloadInfo selectedInfo;

    // current download speed progress
    private TextView sizeText = null;
    /**
     * Row views looked up again for every progress message, because the child that shows a given
     * position changes as the list scrolls.
     */
    private ProgressBar progressBar = null;
    private TextView speedText = null;


    // last click time
    private long lastClickTime = 0;
    /**
     * Shared with lastClickTime as a debounce for swipe delete, row taps outside edit mode and the
     * bottom control. A tap at 11200 ms after one accepted at 10000 ms is dropped (1200 is less
     * than 1500), while a tap at 11600 ms is accepted and becomes the new lastClickTime.
     */
    private long currentClickTime = 0;

    /**
     * Lets onResume reload the list only after a real pause, so the first resume after onCreate
     * does not repeat the load that initContentFrame has just done.
     */
    private boolean isPaused = false; // is on pause ,the first time is not pause

    // have not finished tasks
    private List<VideoDownloadInfo> unfinishedTasks = new ArrayList<VideoDownloadInfo>();
    /**
     * Rows marked isDelete in edit mode. It is cleared whenever edit mode is entered or left, so
     * selections never carry over between edit sessions.
     */
    private List<VideoDownloadInfo> selectedTasks = new ArrayList<VideoDownloadInfo>();// selected movie tasks


    // current selecte index
    private int selectedIndex;
    /**
     * 1024 × 1024. Integer division by it turns byte counts into whole megabytes, so 15728640
     * bytes shows as 15 and 16252928 bytes also shows as 15 because the remainder is dropped.
     */
    private int bytesPerMb = 1048576;

    /**
     * Constructed with the activity, which Android creates on the main thread, so every message
     * below runs on the main thread together with the view code.
     */
    private ActivityHandler eventHandler = new ActivityHandler(this); //handler

    // forwards the mobile network download confirmation to the event handler
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 50000) {
                eventHandler.sendEmptyMessage(MSG_MOBILE_AFFIRM);
            }
            return false;
        }
    });

    /**
     * 处理消息
     */
    private class ActivityHandler extends Handler {
        private WeakReference<DownloadingMoviesActivity> activityRef;

        ActivityHandler(DownloadingMoviesActivity activity) {
            activityRef = new WeakReference<DownloadingMoviesActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DownloadingMoviesActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_LIST:
                    // Hands the tasks loaded by registerJumpReceiver to the adapter, then empties
                    // the staging list so the next reload starts from nothing.
                    eventHandler.removeMessages(MSG_LOAD_LIST);
                    activity.addAllItems(unfinishedTasks);
                    unfinishedTasks.clear();
                    break;
                case MSG_SET_PROGRESS:
                    eventHandler.removeMessages(MSG_SET_PROGRESS);
                    Log.i("KKKK", "SET_PROGRESS");
                    // arg1 is the list position that downloadReceiver matched by download URL.
                    final int setIndex = msg.arg1;
                    // Runs only once per started download. Every task in state 1 except the one
                    // with the reporting URL is set to 0 in memory and in the store, so only the
                    // task that is actually sending progress remains marked as running.
                    if (retryCount < 1) {
                        retryCount++;
                        for (VideoDownloadInfo task : adapter.getDataList()) {
                            if (task.getDownloadUrl().equals(adapter.getDataList().get(setIndex).getDownloadUrl())) {
                                continue;
                            }
                            if (task.getState() == 1) {
                                task.setState(0);
                                PumpkinGlobal.getInstance().mloadOperator.updateState(task.getDownloadUrl(), 0);
                            }
                        }
                        unregisterJumpReceiver();
                    }

                    // getChildAt counts from the first attached child, so the list position minus
                    // the first visible position gives the child index: position 7 with position 5
                    // at the top is child 2. firstVisiblePosition stays 0 until the scroll
                    // listener first writes it. A row without a child is skipped, and its data is
                    // already updated for the next bind.
                    int firstItem = firstVisiblePosition;
                    if (setIndex >= 0 && setIndex < adapter.getDataList().size()) {
                        View view = downloadList.getChildAt(setIndex - firstItem);
                        if (view != null) {
                            sizeText = (TextView) view.findViewById(R.id.txt_movie_size);
                            progressBar = (ProgressBar) view.findViewById(R.id.pb_download);
                            speedText = (TextView) view.findViewById(R.id.txt_speed);
                            // set download size
                            if (sizeText != null) {
                                // show the speed while the speed text is visible, else the size
                                if (speedText.getVisibility() == View.VISIBLE) {
                                    sizeText.setText(getResources().getString(R.string.cache_speed, "" + adapter.getDataList().get(setIndex).getSpeed()));
                                } else {
                                    sizeText.setText(getResources().getString(R.string.cache_download_size, (adapter.getDataList().get(setIndex).getDownloadSize() / bytesPerMb) + "", (adapter.getDataList().get(setIndex).getFileSize() / bytesPerMb) + ""));
                                }
                            }
                            if (progressBar != null) {
                                // Uses raw byte counts for both max and progress, so the bar fills
                                // in the ratio of downloaded bytes to total bytes.
                                progressBar.setMax((int) adapter.getDataList().get(setIndex).getFileSize());
                                progressBar.setProgress((int) adapter.getDataList().get(setIndex).getDownloadSize());
                            }
                            if (speedText != null) {
                                speedText.setText(getResources().getString(R.string.cache_download_size, (adapter.getDataList().get(setIndex).getDownloadSize() / bytesPerMb) + "", (adapter.getDataList().get(setIndex).getFileSize() / bytesPerMb) + ""));
                            }
                        }
                    }
                    break;
                // Arrives 300 ms after a download reports state 2, or directly after a tap pauses
                // a task that was not running. Pausing one task hands the slot to the first task
                // in list order that is in state 0: it is started and remembered in pendingIndex,
                // and if no such task exists the control switches to all-start.
                case MSG_DOWNLOAD_PAUSE:
                    eventHandler.removeMessages(MSG_DOWNLOAD_PAUSE);
                    Log.i("KKKK", "DOWNLOADING_PAUSE");
                    boolean isNext = false;
                    for (int i = 0; i < adapter.getDataList().size(); i++) {
                        if (adapter.getDataList().get(i).getState() == 0) {
                            adapter.getDataList().get(i).setState(1);
                            Log.e("devlog", "==========33333333333=========");
                            DownloadManager.getInstance().download(adapter.getDataList().get(i));
                            pendingIndex = i;
                            retryCount = 0;
                            isNext = true;
                            break;
                        }
                    }
                    if (isNext) {
                        isAllPaused = false;
                        downloadIcon.setImageResource(R.drawable.icon_all_pause);
                        downloadRemindText.setText(R.string.all_pause_download);
                    } else {
                        isAllPaused = true;
                        downloadIcon.setImageResource(R.drawable.icon_all_start);
                        downloadRemindText.setText(R.string.all_start_download);
                    }
                    activity.unregisterJumpReceiver();
                    break;
                // Arrives after a running task was moved to state 0 so that the tapped row can
                // run. That row's position was stored in pendingIndex before the stop, and an
                // out-of-range or -1 index does nothing.
                case MSG_DOWNLOAD_WAITING:
                    eventHandler.removeMessages(MSG_DOWNLOAD_WAITING);
                    Log.i("KKKK", "DOWNLOADING_WAITTING");
                    if (pendingIndex > -1 && pendingIndex < adapter.getDataList().size()) {
                        adapter.getDataList().get(pendingIndex).setState(1);
                        Log.e("devlog", "==========444444444444=========");
                        DownloadManager.getInstance().download(adapter.getDataList().get(pendingIndex));
                        retryCount = 0;
                        activity.unregisterJumpReceiver();
                    }
                    break;
                // Reached for state 3. The failed task is not restarted, because its state is not
                // 0. The first waiting task is started instead, and the control shows all-start
                // only when no task was waiting.
                case MSG_DOWNLOAD_ERROR:
                    eventHandler.removeMessages(MSG_DOWNLOAD_ERROR);
                    Log.i("KKKK", "DOWNLOADING_ERROR");
                    boolean isHasError = false;
                    for (VideoDownloadInfo task : adapter.getDataList()) {
                        if (task.getState() != 0) {
                            continue;
                        }
                        task.setState(1);
                        Log.e("devlog", "==========666666666666=========");
                        DownloadManager.getInstance().download(task);
                        retryCount = 0;
                        isHasError = true;
                        break;
                    }
                    if (isHasError) {
                        isAllPaused = false;
                        downloadIcon.setImageResource(R.drawable.icon_all_pause);
                        downloadRemindText.setText(R.string.all_pause_download);
                    } else {
                        isAllPaused = true;
                        downloadIcon.setImageResource(R.drawable.icon_all_start);
                        downloadRemindText.setText(R.string.all_start_download);
                    }
                    activity.unregisterJumpReceiver();
                    break;
                // Reached for state 5 without delay. It advances the queue in the same way as the
                // error case: the first task in state 0 starts, or the control switches to
                // all-start.
                case MSG_FILE_DELETE:
                    eventHandler.removeMessages(MSG_FILE_DELETE);
                    Log.i("KKKK", "DOWNLOADING_FILE_DELETE");
                    boolean isOther = false;
                    for (VideoDownloadInfo task : adapter.getDataList()) {
                        if (task.getState() != 0) {
                            continue;
                        }
                        task.setState(1);
                        Log.e("devlog", "==========77777777777=========");
                        DownloadManager.getInstance().download(task);
                        retryCount = 0;
                        isOther = true;
                        break;
                    }
                    if (isOther) {
                        isAllPaused = false;
                        downloadIcon.setImageResource(R.drawable.icon_all_pause);
                        downloadRemindText.setText(R.string.all_pause_download);
                    } else {
                        isAllPaused = true;
                        downloadIcon.setImageResource(R.drawable.icon_all_start);
                        downloadRemindText.setText(R.string.all_start_download);
                    }
                    activity.unregisterJumpReceiver();
                    break;
                // Reached for state 6. Every waiting task moves to 8 so nothing starts on its own,
                // and the mobile-download permission flag is cleared so the next start asks again.
                // Whether the device is on mobile only is captured now, and 2 s later a toast
                // appears only if it was not mobile-only and no valid network has returned by
                // then.
                case MSG_WIFI_TO_MOBILE:
                    eventHandler.removeMessages(MSG_WIFI_TO_MOBILE);
                    Log.i("KKKK", "WIFI_TO_MOBILE_OR_NONET");
                    for (VideoDownloadInfo task : adapter.getDataList()) {
                        if (task.getState() == 0) {
                            task.setState(8);
                            PumpkinGlobal.getInstance().mloadOperator.updateState(task.getDownloadUrl(), 8);
                        }
                    }
                    activity.unregisterJumpReceiver();
                    isAllPaused = true;
                    downloadIcon.setImageResource(R.drawable.icon_all_start);
                    downloadRemindText.setText(R.string.all_start_download);
                    PumpkinGlobal.getInstance().mIsMobileNetDownload = false;
                    //evaluate which kind of network is lost
                    isMobileOnly = false;
                    if (NetworkUtil.isOnlyMobileType(activity))
                        isMobileOnly = true;
                    //display when network is lost, after 2 seconds
                    eventHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isMobileOnly && !NetworkUtil.isNetworkValidate(activity)) {
                                ToastUtil.showToast(R.string.net_error_check_net, 2000);
                            }
                        }
                    }, 2000);
                    break;
                // Reached for state 7. Waiting tasks are checked in list order for free space
                // equal to their remaining bytes, file size minus downloaded size (100 MB − 30 MB
                // needs 70 MB). The first task that fits starts and the method returns with no
                // warning. Each earlier waiting task that did not fit is moved to 8, and if none
                // fits the warning dialog is shown.
                case MSG_SPACE_NOT_ENOUGH:
                    eventHandler.removeMessages(MSG_SPACE_NOT_ENOUGH);
                    Log.i("KKKK", "DOWNLOAD_SPACE_NOT_ENOUGH");
                    for (VideoDownloadInfo task : adapter.getDataList()) {
                        if (task.getState() == 0 &&
                                FileUtils.isSdcardAvailable(task.getFullDir(), task.file_size - task.download_size)) {
                            task.setState(1);
                            Log.e("devlog", "==========88888888888=========");
                            DownloadManager.getInstance().download(task);
                            retryCount = 0;
                            activity.unregisterJumpReceiver();
                            return;
                        }
                        if (task.getState() == 0 &&
                                !FileUtils.isSdcardAvailable(task.getFullDir(), task.file_size - task.download_size)) {
                            task.setState(8);
                            PumpkinGlobal.getInstance().mloadOperator.updateState(task.getDownloadUrl(), 8);
                        }
                    }
                    isAllPaused = true;
                    downloadIcon.setImageResource(R.drawable.icon_all_start);
                    downloadRemindText.setText(R.string.all_start_download);
                    Log.i("FFFF", "DownloadingMoviesActivity  SYSTEM_SPACE_NOT_ENOUGH");
                    WarnDialog dialog = new WarnDialog(activity,
                            R.string.memory_not_enough, R.string.ok);
                    dialog.show();
                    activity.unregisterJumpReceiver();
                    break;
                // Reached for state 4. The finished row at arg1 is removed, and an index at or
                // past the end is ignored.
                case MSG_DOWNLOAD_FINISH:
                    eventHandler.removeMessages(MSG_DOWNLOAD_FINISH);
                    Log.i("KKKK", "DOWNLOADING_FINISH");
                    final int index = msg.arg1;
                    if (index >= adapter.getDataList().size()) {
                        return;
                    }

                    adapter.getDataList().remove(index);
                    adapter.notifyItemRemoved(index);
                    activity.unregisterJumpReceiver();

                    // With no unfinished task left the screen has nothing to show, so it closes
                    // instead of advancing.
                    if (adapter.getDataList().size() == 0) {
                        finish();
                        return;
                    }
                    // Otherwise the first waiting task is started, as after a pause or an error.
                    boolean isMore = false;
                    for (VideoDownloadInfo task : adapter.getDataList()) {
                        if (task.state != 0) {
                            continue;
                        }
                        task.setState(1);
                        Log.e("devlog", "==========9999999999=========");
                        DownloadManager.getInstance().download(task);
                        retryCount = 0;
                        isMore = true;
                        break;
                    }
                    if (isMore) {
                        isAllPaused = false;
                        downloadIcon.setImageResource(R.drawable.icon_all_pause);
                        downloadRemindText.setText(R.string.all_pause_download);
                    } else {
                        isAllPaused = true;
                        downloadIcon.setImageResource(R.drawable.icon_all_start);
                        downloadRemindText.setText(R.string.all_start_download);
                    }
                    activity.unregisterJumpReceiver();
                    break;
                // Posted after the user accepts mobile data in a confirm dialog, and from the
                // receiver for state 8. It starts the row stored in pendingIndex; with -1 it only
                // redraws the list.
                case MSG_MOBILE_DOWNLOAD:
                    eventHandler.removeMessages(MSG_MOBILE_DOWNLOAD);
                    Log.i("KKKK", "MOBILE_NETWORK_DOWNLOAD_CODE");
                    if (pendingIndex == -1) {
                        activity.unregisterJumpReceiver();
                        return;
                    }
                    adapter.getDataList().get(pendingIndex).setState(1);
                    Log.e("devlog", "==========555555555=========");
                    DownloadManager.getInstance().download(adapter.getDataList().get(pendingIndex));
                    retryCount = 0;
                    isAllPaused = false;
                    downloadIcon.setImageResource(R.drawable.icon_all_pause);
                    downloadRemindText.setText(R.string.all_pause_download);
                    activity.unregisterJumpReceiver();
                    break;
                // Comes from the public handler. It starts the first task in state 6 and sets the
                // control from whether one was found.
                case MSG_MOBILE_AFFIRM:
                    eventHandler.removeMessages(MSG_MOBILE_AFFIRM);
                    Log.i("KKKK", "MOBILE_NETWORK_DOWNLOAD_AFFIRM");
                    boolean isMobileNet = false;
                    for (VideoDownloadInfo info : adapter.getDataList()) {
                        if (info.getState() != 6) {
                            continue;
                        }
                        info.setState(1);
                        Log.e("devlog", "==========aaaaaaaaaaaaaaaa=========");
                        DownloadManager.getInstance().download(info);
                        retryCount = 0;
                        isMobileNet = true;
                        break;
                    }

                    if (isMobileNet) {
                        isAllPaused = false;
                        downloadIcon.setImageResource(R.drawable.icon_all_pause);
                        downloadRemindText.setText(R.string.all_pause_download);
                    } else {
                        isAllPaused = true;
                        downloadIcon.setImageResource(R.drawable.icon_all_start);
                        downloadRemindText.setText(R.string.all_start_download);
                    }
                    activity.unregisterJumpReceiver();
                    break;
                // Wi-Fi is back and nothing is downloading. The first pass returns every task in
                // state 8 to 0 and starts every task in state 6 or 13. Only if nothing started
                // does the second pass start the first task in state 0. States [8, 2, 8] become
                // [0, 2, 0], and index 0 starts.
                case MSG_NET_TO_WIFI:
                    eventHandler.removeMessages(MSG_NET_TO_WIFI);
                    Log.i("KKKK", "NET_CHANGE_TO_WIFI_CODE");
                    // find mobile network state and need to continue download
                    boolean resumedDownload = false;
                    for (VideoDownloadInfo info : adapter.getDataList()) {
                        if (info.getState() == 8) {
                            info.setState(0);
                            PumpkinGlobal.getInstance().mloadOperator.updateState(info.getDownloadUrl(), 0);
                        }

                        if (info.getState() == 6 || info.getState() == 13) {
                            info.setState(1);
                            Log.e("devlog", "==========bbbbbbbb=========");
                            DownloadManager.getInstance().download(info);
                            retryCount = 0;
                            resumedDownload = true;
                        }
                    }
                    if (!resumedDownload) {
                        for (VideoDownloadInfo info : adapter.getDataList()) {
                            if (info.getState() == 0) {
                                info.setState(1);
                                Log.e("devlog", "==========ccccccccc=========");
                                DownloadManager.getInstance().download(info);
                                retryCount = 0;
                                resumedDownload = true;
                                break;
                            }
                        }
                    }
                    if (resumedDownload) {
                        isAllPaused = false;
                        downloadIcon.setImageResource(R.drawable.icon_all_pause);
                        downloadRemindText.setText(R.string.all_pause_download);
                    } else {
                        isAllPaused = true;
                        downloadIcon.setImageResource(R.drawable.icon_all_start);
                        downloadRemindText.setText(R.string.all_start_download);
                    }
                    activity.unregisterJumpReceiver();
                    break;
                // Wi-Fi is back while a download is running, so nothing new is started. Tasks in
                // state 8 whose remaining bytes fit on storage return to 0, where the next queue
                // advance picks them up.
                case MSG_WIFI_RESUME:
                    eventHandler.removeMessages(MSG_WIFI_RESUME);
                    for (VideoDownloadInfo info : adapter.getDataList()) {
                        if (info.getState() == 8 && FileUtils.isSdcardAvailable(info.getFullDir(), info.getFileSize() - info.getDownloadSize())) {
                            info.setState(0);
                            PumpkinGlobal.getInstance().mloadOperator.updateState(info.getDownloadUrl(), 0);
                        }
                    }

                    activity.unregisterJumpReceiver();
                    break;
                // arg1 is the row to delete; an out-of-range index is ignored. The partial file,
                // the store record keyed by download URL and the row are removed. Then the first
                // waiting task starts, or the screen closes when the list is empty.
                case MSG_DELETE_ONE:
                    eventHandler.removeMessages(MSG_DELETE_ONE);
                    Log.i("KKKK", "DELETE_DOWNLOADING_CODE");
                    final int ondeleteIndex = msg.arg1;
                    if (ondeleteIndex >= 0 && ondeleteIndex < adapter.getDataList().size()) {
                        //delete file data
                        File file = adapter.getDataList().get(ondeleteIndex).saveFile;
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(adapter.getDataList().get(ondeleteIndex).download_url);
                        adapter.getDataList().remove(ondeleteIndex);
                        adapter.notifyItemRemoved(ondeleteIndex);
                        activity.unregisterJumpReceiver();
                        if (adapter.getDataList().size() != 0) {
                            for (VideoDownloadInfo info : adapter.getDataList()) {
                                if (info.getState() != 0)
                                    continue;
                                info.setState(1);
                                Log.e("devlog", "==========ddddddddddd=========");
                                DownloadManager.getInstance().download(info);
                                retryCount = 0;
                                break;
                            }
                        } else {
                            finish();
                        }
                        activity.unregisterJumpReceiver();
                    }
                    break;
                // Posted after the user confirms deleting with every row selected. A selected
                // running task is either cancelled with 9 while DownloadManager is downloading, or
                // marked 9 with MSG_DELETE_ONE queued for its position. Those queued deletions run
                // only after this case returns, while the second loop removes every non-running
                // selected task at once.
                case MSG_DELETE_ALL:
                    //delete all data
                    eventHandler.removeMessages(MSG_DELETE_ALL);
                    Log.i("KKKK", "DELETE_ALL_DATA_CODE");
                    for (VideoDownloadInfo task : selectedTasks) {
                        if (task.getState() == 1) {
                            if (DownloadManager.getInstance().isDownloading()) {
                                DownloadManager.getInstance().cancel(9);
                                Message obtainMessage = eventHandler.obtainMessage();
                                obtainMessage.what = MSG_DELETE_ONE;
                                eventHandler.sendMessage(obtainMessage);
                            } else {
                                // Scans the whole list and keeps the last position whose URL
                                // matches; the position stays 0 if nothing matches.
                                int j = 0;
                                for (int i = 0; i < adapter.getDataList().size(); i++) {
                                    if (task.getDownloadUrl().equals(adapter.getDataList().get(i).getDownloadUrl())) {
                                        j = i;
                                    }
                                }
                                //delete task
                                task.setState(9);
                                PumpkinGlobal.getInstance().mloadOperator.updateState(task.getDownloadUrl(), 9);
                                Message obtainMessage = eventHandler.obtainMessage();
                                obtainMessage.what = MSG_DELETE_ONE;
                                obtainMessage.arg1 = j;
                                eventHandler.sendMessage(obtainMessage);
                            }
                        }
                    }
                    //delete file data
                    for (VideoDownloadInfo task : selectedTasks) {
                        if (task.getState() != 1) {
                            adapter.getDataList().remove(task);
                            File file = task.saveFile;
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                            PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(task.download_url);
                        }
                    }
                    activity.unregisterJumpReceiver();
                    if (adapter.getDataList().size() == 0) {
                        finish();
                    }
                    break;
                // Reached for state 12, or posted directly by the all-pause control. Every task,
                // running or not, becomes state 2 in memory and in the store.
                case MSG_ALL_PAUSE:
                    eventHandler.removeMessages(MSG_ALL_PAUSE);
                    Log.i("KKKK", "DOWNLOADING_ALL_PAUSE");

                    for (VideoDownloadInfo info : adapter.getDataList()) {
                        info.state = 2;
                        PumpkinGlobal.getInstance().mloadOperator.updateState(info.download_url, 2);
                    }
                    unregisterJumpReceiver();
                    break;
                default:
                    break;
            }

        }
    }

    private boolean isMobileOnly = false;

    /**
     * broadcast receiver
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Message message = null;
            final VideoDownloadInfo videoDownloadInfo = (VideoDownloadInfo) intent.getSerializableExtra("download");

            // Each row with the reported URL gets the new file size, downloaded size, speed and
            // state, and a MSG_SET_PROGRESS is posted with its position. Because the handler drops
            // queued copies, progress arriving faster than it is drawn is coalesced.
            if (action.equals(DOWNLOAD_SET_PROGRESS)) {
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if (adapter.getDataList().get(i).getDownloadUrl().equals(videoDownloadInfo.getDownloadUrl())) {
                        adapter.getDataList().get(i).setFileSize(videoDownloadInfo.getFileSize());
                        adapter.getDataList().get(i).setDownloadSize(videoDownloadInfo.getDownloadSize());
                        adapter.getDataList().get(i).setSpeed(videoDownloadInfo.getSpeed());
                        adapter.getDataList().get(i).setState(videoDownloadInfo.getState());
                        message = eventHandler.obtainMessage();
                        message.what = MSG_SET_PROGRESS;
                        if (i != -1) {
                            message.arg1 = i;
                        }
                        eventHandler.sendMessage(message);
                    }
                }

            } else if (action.equals(DOWNLOAD_DOWNLOAD_FINISHED)) {
                // index ends as the last row whose URL matches, or -1 when none does.
                int index = -1;
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if (adapter.getDataList().get(i).getDownloadUrl() != null && adapter.getDataList().get(i).getDownloadUrl().equals(videoDownloadInfo.getDownloadUrl())) {
                        adapter.getDataList().get(i).setFileSize(videoDownloadInfo.getFileSize());
                        adapter.getDataList().get(i).setDownloadSize(videoDownloadInfo.getDownloadSize());
                        adapter.getDataList().get(i).setSpeed(videoDownloadInfo.getSpeed());
                        adapter.getDataList().get(i).setState(videoDownloadInfo.getState());
                        index = i;
                    }
                }
                // The reported state picks the message: 2 pause, 0 waiting, 8 mobile download, 3
                // error, 5 file delete, 6 Wi-Fi to mobile, 7 space, 4 finish, 9 delete one, 12 all
                // pause. States 5, 7 and 9 are sent at once and the others after 300 ms; any other
                // state posts nothing.
                message = eventHandler.obtainMessage();
                if (videoDownloadInfo.getState() == 2) {
                    Log.e("devlog", "DOWNLOAD_DOWNLOAD_FINISHED-----111111111");
                    message.what = MSG_DOWNLOAD_PAUSE;
                    eventHandler.sendMessageDelayed(message, 300);
                } else if (videoDownloadInfo.getState() == 0) {
                    Log.e("devlog", "DOWNLOAD_DOWNLOAD_FINISHED-----2222222222");
                    message.what = MSG_DOWNLOAD_WAITING;
                    eventHandler.sendMessageDelayed(message, 300);
                } else if (videoDownloadInfo.getState() == 8) {
                    Log.e("devlog", "DOWNLOAD_DOWNLOAD_FINISHED-----33333333333");
                    message.what = MSG_MOBILE_DOWNLOAD;
                    eventHandler.sendMessageDelayed(message, 300);
                } else if (videoDownloadInfo.getState() == 3) {
                    Log.e("devlog", "DOWNLOAD_DOWNLOAD_FINISHED-----44444444444444");
                    message.what = MSG_DOWNLOAD_ERROR;
                    eventHandler.sendMessageDelayed(message, 300);
                } else if (videoDownloadInfo.getState() == 5) {
                    Log.e("devlog", "DOWNLOAD_DOWNLOAD_FINISHED-----555555555");
                    message.what = MSG_FILE_DELETE;
                    eventHandler.sendMessage(message);
                } else if (videoDownloadInfo.getState() == 6) {
                    Log.e("devlog", "DOWNLOAD_DOWNLOAD_FINISHED-----6666666666");
                    message.what = MSG_WIFI_TO_MOBILE;
                    eventHandler.sendMessageDelayed(message, 300);
                } else if (videoDownloadInfo.getState() == 7) {
                    Log.e("devlog", "DOWNLOAD_DOWNLOAD_FINISHED-----777777777777");
                    message.what = MSG_SPACE_NOT_ENOUGH;
                    eventHandler.sendMessage(message);
                } else if (videoDownloadInfo.getState() == 4) {
                    Log.e("devlog", "DOWNLOAD_DOWNLOAD_FINISHED-----88888888888");
                    message.what = MSG_DOWNLOAD_FINISH;
                    // Finish and delete use arg1 as the row position, so it is set only when a row
                    // matched.
                    if (index != -1) {
                        message.arg1 = index;
                    }
                    eventHandler.sendMessageDelayed(message, 300);
                } else if (videoDownloadInfo.getState() == 9) {
                    Log.e("devlog", "DOWNLOAD_DOWNLOAD_FINISHED-----9999999999");
                    message.what = MSG_DELETE_ONE;
                    if (index != -1) {
                        message.arg1 = index;
                    }
                    eventHandler.sendMessage(message);
                } else if (videoDownloadInfo.getState() == 12) {
                    Log.e("devlog", "DOWNLOAD_DOWNLOAD_FINISHED-----000000000");
                    message.what = MSG_ALL_PAUSE;
                    eventHandler.sendMessageDelayed(message, 300);
                }
            } else if (action.equals(DOWNLOAD_NET_CHANGE_TO_WIFI)) {
                // A missing extra counts as false, which leads to MSG_NET_TO_WIFI and may start
                // downloads. True leads to MSG_WIFI_RESUME, which only re-queues tasks held in
                // state 8.
                boolean isDownloading = intent.getBooleanExtra("ISDOWNLOADING", false);
                message = eventHandler.obtainMessage();
                if (!isDownloading) {
                    message.what = MSG_NET_TO_WIFI;
                } else {
                    message.what = MSG_WIFI_RESUME;
                }
                eventHandler.sendMessage(message);
            }
        }
    };

    /**
     * init views
     */
    private void initContentFrame() {
        // Must run after setContentView because every view is looked up by id. It binds the views,
        // installs the adapter, layout manager and listeners, and finally calls
        // registerJumpReceiver to load the list.
        backButton = (ImageView) findViewById(R.id.left_button);
        titleText = (TextView) findViewById(R.id.top_title_content);
        redactText = (TextView) findViewById(R.id.txt_right);
        downloadList = (RecyclerView) findViewById(R.id.downloadListview);
        redactLayout = (LinearLayout) findViewById(R.id.ll_redact);
        allChoiceText = (TextView) findViewById(R.id.txt_allchoice);
        deleteText = (TextView) findViewById(R.id.txt_delete);
        downloadControlLayout = (LinearLayout) findViewById(R.id.ll_download_control);
        downloadIcon = (ImageView) findViewById(R.id.img_download_icon);
        downloadRemindText = (TextView) findViewById(R.id.txt_download_remind);

        backButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.video_cache_title);
        redactText.setText(R.string.redact);
        redactText.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        redactText.setOnClickListener(this);
        allChoiceText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        downloadControlLayout.setOnClickListener(this);

        adapter = new DownloadMoviesAdapter(this);
        downloadList.setAdapter(adapter);

        // The layout manager is captured so that the scroll callback can store the visible range.
        // MSG_SET_PROGRESS reads firstVisiblePosition from that range to find a row's child view.
        final WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        downloadList.setLayoutManager(manager);
        downloadList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // remember the visible range of the list
                 firstVisiblePosition = manager.findFirstVisibleItemPosition();
                 lastVisiblePosition = manager.findLastVisibleItemPosition();
                 visibleChildCount = manager.getChildCount();
                 manager.getItemCount();
            }
        });

        //        give the adapter content list item click litener
        adapter.setOnItemClickListener(new DownloadMoviesAdapter.onSwipeListener() {
            @Override
            public void onDelete(final int position) {
                currentClickTime = System.currentTimeMillis();
                Log.i("DDDDD", "(currentClickTime - lastClickTime <= 1500):" + (currentClickTime - lastClickTime <= 1500));
                if (position >= adapter.getDataList().size() || (currentClickTime - lastClickTime) <= 1500) {
                    return;
                }
                // 统计埋点 如果下载的是电影 退出上报电影Id,电视剧上报剧集id
                if (adapter.getDataList().get(position).is_type == 1) {
                    VCLogGlobal.getInstance().setActionLog("M8", adapter.getDataList().get(position).video_id + "");
                } else { // 退出上报分集id
                    VCLogGlobal.getInstance().setActionLog("M8", adapter.getDataList().get(position).teleplay_episode_id + "");
                }
                lastClickTime = currentClickTime;
                Log.i("DDDDD", "(lastClickTime:" + lastClickTime);

                //cancel task

                if (adapter.getDataList().get(position).getState() == 1) {
                    if (DownloadManager.getInstance().isDownloading()) {

                        DownloadManager.getInstance().cancel(9);
                    } else {
                        adapter.getDataList().get(position).setState(9);
                        PumpkinGlobal.getInstance().mloadOperator.updateState(adapter.getDataList().get(position).getDownloadUrl(), 9);
                        Message obtainMessage = eventHandler.obtainMessage();
                        obtainMessage.what = MSG_DELETE_ONE;
                        obtainMessage.arg1 = position;
                        eventHandler.sendMessage(obtainMessage);
                    }
                } else {
                    //delete file
                    File file = adapter.getDataList().get(position).saveFile;
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(adapter.getDataList().get(position).download_url);

                    adapter.getDataList().remove(position);
                    adapter.notifyItemRemoved(position);
                    if (adapter.getDataList().size() == 0) {
                        finish();
                    }
                    unregisterJumpReceiver();
                }
            }

            //item click listener
            @Override
            public void onDownloadItemView(VideoDownloadInfo videoDownloadInfo, int position) {
                Log.i("DDDDD", "(lastClickTime:" + lastClickTime);
                Log.e("devlog", "fileSize======>" + videoDownloadInfo.file_size);
                if (position >= adapter.getDataList().size()) {
                    return;
                }
                VCLogGlobal.getInstance().setActionLog("M14");
                if (isRedacting) {
                    if (adapter.getDataList().get(position).isDelete) {
                        adapter.getDataList().get(position).isDelete = false;
                        selectedTasks.remove(adapter.getDataList().get(position));
                    } else {
                        adapter.getDataList().get(position).isDelete = true;
                        selectedTasks.add(adapter.getDataList().get(position));
                    }

                    // Selection covers the list when its size reaches the list size, for example 3
                    // of 3 rows, and the select-all label then offers to cancel.
                    if (selectedTasks.size() >= adapter.getDataList().size()) {
                        isAllSelected = true;
                        allChoiceText.setText(R.string.cancel_all_choice);
                    } else {
                        isAllSelected = false;
                        allChoiceText.setText(R.string.all_choice);
                    }

                    // The delete label turns red while anything is selected and returns to grey
                    // when the selection is empty.
                    if (selectedTasks != null && selectedTasks.size() > 0) {
                        deleteText.setTextColor(getResources().getColor(R.color.color_f42c2c));
                    } else {
                        deleteText.setTextColor(getResources().getColor(R.color.color_333333));
                    }
                    unregisterJumpReceiver();
                } else {
                    if (NetworkUtil.isNetworkValidate(DownloadingMoviesActivity.this)) {
                        currentClickTime = System.currentTimeMillis();
                        if (currentClickTime - lastClickTime < 1500)
                            return;
                        selectedIndex = position;
                        selectedInfo = videoDownloadInfo;
                        lastClickTime = currentClickTime;
                        Log.e("devlog", "videoDownloadInfo.getState():" + selectedInfo.getState());
                        // Pausing a running task: while DownloadManager is downloading it is
                        // cancelled with 2, so the finish broadcast drives MSG_DOWNLOAD_PAUSE.
                        // Otherwise the state is set to 2 and that message is posted directly.
                        // Either way the next waiting task then takes the slot.
                        if (selectedInfo.getState() == 1) {
                            //pause
                            if (DownloadManager.getInstance().isDownloading()) {
                                DownloadManager.getInstance().cancel(2);
                            } else {
                                // not running, just mark as paused
                                selectedInfo.setState(2);
                                PumpkinGlobal.getInstance().mloadOperator.updateState(selectedInfo.getDownloadUrl(), 2);
                                eventHandler.sendEmptyMessage(MSG_DOWNLOAD_PAUSE);
                            }
                        } else {
                            //first find out on downloading
                            // start download, need to check if network is wifi
                            Log.e("devlog", "4444444444");
                            // Before starting, the distinct finished and unfinished items in the
                            // store are counted, split into is_type 1 and the rest. An unfinished
                            // is_type 2 item lowers the second count once for each finished item
                            // with the same video_id. Finished [type-1 A, type-2 S] and unfinished
                            // [type-1 B, type-2 S, type-2 T] give 1 + 1 = 2 and 1 + (2 − 1) = 2.
                            List<VideoDownloadInfo> differentFinishedVideoIdList = PumpkinGlobal.getInstance().mloadOperator.getDifferentFinishedVideoIdList();
                            List<VideoDownloadInfo> differentNoFinishedTaskList = PumpkinGlobal.getInstance().mloadOperator.getDifferentNoFinishedTaskList();
                            int downloadCacheMovieNum = 0;
                            int downloadCacheTeleplayNum = 0;
                            if (differentFinishedVideoIdList != null) {
                                Log.e(LOG_TAG, "downloadCacheInfos--size:" + differentFinishedVideoIdList.size());
                                int downloadCacheMovie = 0;
                                for (int i = 0; i < differentFinishedVideoIdList.size(); i++) {
                                    if (differentFinishedVideoIdList.get(i).is_type == 1) {
                                        downloadCacheMovie++;
                                    }
                                }
                                downloadCacheMovieNum = downloadCacheMovie;
                                downloadCacheTeleplayNum = differentFinishedVideoIdList.size() - downloadCacheMovie;
                                Log.e(LOG_TAG, "downloadCacheMovieNum:" + downloadCacheMovieNum + ";downloadCacheTeleplayNum\uff1a" + downloadCacheTeleplayNum);
                            }

                            int noFinishDownloadCacheMovieNum = 0;
                            int noFinishDownloadCacheTeleplayNum = 0;
                            if (differentNoFinishedTaskList != null) {
                                Log.e(LOG_TAG, "downloadNofinishedInfos---size" + differentNoFinishedTaskList.size());
                                int downloadMovie = 0;
                                for (int i = 0; i < differentNoFinishedTaskList.size(); i++) {
                                    if (differentNoFinishedTaskList.get(i).is_type == 1) {
                                        downloadMovie++;
                                    }
                                }
                                noFinishDownloadCacheMovieNum = downloadMovie;
                                noFinishDownloadCacheTeleplayNum = differentNoFinishedTaskList.size() - noFinishDownloadCacheMovieNum;

                                for (int i = 0; i < differentNoFinishedTaskList.size(); i++) {
                                    if (differentNoFinishedTaskList.get(i).is_type == 2) {
                                        for (int j = 0; j < differentFinishedVideoIdList.size(); j++) {
                                            if (differentNoFinishedTaskList.get(i).video_id == differentFinishedVideoIdList.get(j).video_id) {
                                                noFinishDownloadCacheTeleplayNum--;
                                            }
                                        }
                                    }
                                }
                                Log.e(LOG_TAG, "noFinishDownloadCacheMovieNum:" + noFinishDownloadCacheMovieNum + ";noFinishDownloadCacheTeleplayNum\uff1a" + noFinishDownloadCacheTeleplayNum);
                            }

                            int totalDownloadMovieNum = downloadCacheMovieNum + noFinishDownloadCacheMovieNum;
                            int totalDownloadTeleplayNum = downloadCacheTeleplayNum + noFinishDownloadCacheTeleplayNum;
                            Log.e(LOG_TAG, "totalDownloadMovieNum:" + totalDownloadMovieNum + ";totalDownloadTeleplayNum:" + totalDownloadTeleplayNum);

                            //if video cache exceed the max number
                            if (totalDownloadMovieNum > 30 || totalDownloadTeleplayNum > 4) {
                                CacheConfirmDialog dialog = new CacheConfirmDialog(DownloadingMoviesActivity.this,
                                        R.string.download_num_tip, R.string.delete_cache_movie_tip, R.string.cancel);
                                dialog.show();
                                dialog.setClicklistener(new CacheConfirmDialog.ClickListenerInterface() {
                                    @Override
                                    public void doCancel() {
                                        VCLogGlobal.getInstance().setActionLog("M23");
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void doConfirm() {
                                        // go to cache movie
                                        VCLogGlobal.getInstance().setActionLog("M24");
                                        Intent try_Intent = new Intent(DownloadingMoviesActivity.this, CacheMoviesActivity.class);
                                        try_Intent.putExtra("FROM_PAGE_CODE", "X25");
                                        startActivity(try_Intent);
                                    }

                                    @Override
                                    public void onBack() {

                                        dialog.dismiss();
                                    }
                                });
                                return;
                            }

                            Log.e("devlog", "555555555");
                            //change state of the item first, then start downloading
                            pendingIndex = selectedIndex;

                            boolean isDownloading = false;
                            // Each running task is stopped according to the network. While
                            // downloading it is cancelled with 0 on Wi-Fi or with 8 on mobile
                            // only. If it was not actually downloading, Wi-Fi marks it 0 and posts
                            // MSG_DOWNLOAD_WAITING, while mobile only marks it 8 and posts
                            // nothing.
                            for (VideoDownloadInfo info : adapter.getDataList()) {
                                if (info.getState() == 1) {

                                    Log.e("devlog", "666666666");
                                    //pause already started task, and start new task
                                    if (DownloadManager.getInstance().isDownloading()) {

                                        Log.e("devlog", "777777777");
                                        if (AndroidUtil.isNetworkConnectedByWifi(DownloadingMoviesActivity.this)) {
                                            Log.i("KKKK", "cancel is DOWNLOAD_WAITTING");

                                            Log.e("devlog", "kkkkkkkkkkk");
                                            DownloadManager.getInstance().cancel(0);
                                        } else if (NetworkUtil.isOnlyMobileType(DownloadingMoviesActivity.this)) {

                                            DownloadManager.getInstance().cancel(8);
                                        }
                                    } else {
                                        Log.e("devlog", "88888888");
                                        if (AndroidUtil.isNetworkConnectedByWifi(DownloadingMoviesActivity.this)) {
                                            //mark as waiting
                                            info.setState(0);
                                            PumpkinGlobal.getInstance().mloadOperator.updateState(info.getDownloadUrl(), 0);
                                            eventHandler.sendEmptyMessage(MSG_DOWNLOAD_WAITING);
                                        } else if (NetworkUtil.isOnlyMobileType(DownloadingMoviesActivity.this)) {

                                            //mark as mobileNetwork is limited
                                            info.setState(8);
                                            PumpkinGlobal.getInstance().mloadOperator.updateState(info.getDownloadUrl(), 8);
                                        }
                                    }
                                    // Once a running task was found, the tapped row is left to a
                                    // handler message instead of being started below.
                                    isDownloading = true;
                                }
                            }
                            Log.e("devlog", "isDownloading:" + isDownloading);
                            // With nothing running, Wi-Fi starts the tapped row at once. On mobile
                            // only the row starts at once if mobile download was already allowed;
                            // otherwise a dialog asks first. Confirm allows mobile download and
                            // posts MSG_MOBILE_DOWNLOAD for pendingIndex, and cancel keeps it
                            // disallowed. With neither network type nothing starts.
                            if (!isDownloading) {
                                Log.e("devlog", "9999999");
                                //Wifi network
                                if (AndroidUtil.isNetworkConnectedByWifi(DownloadingMoviesActivity.this)) {
                                    Log.e("devlog", "aaaaaaaaaa");
                                    //currentIndex change to on downloading state
                                    adapter.getDataList().get(selectedIndex).setState(1);

                                    Log.e("devlog", "==========1111111111=========" + adapter.getDataList().get(selectedIndex));
                                    DownloadManager.getInstance().download(adapter.getDataList().get(selectedIndex));
                                    retryCount = 0;
                                    isAllPaused = false;
                                    downloadIcon.setImageResource(R.drawable.icon_all_pause);
                                    downloadRemindText.setText(R.string.all_pause_download);
                                    unregisterJumpReceiver();
                                } else {
                                    if (NetworkUtil.isOnlyMobileType(DownloadingMoviesActivity.this)) {
                                        // mobile network ,label if is mobile download
                                        if (PumpkinGlobal.getInstance().mIsMobileNetDownload) {
                                            //change the state of this current item to ONDOWNLOAD state, plus to continue to download
                                            adapter.getDataList().get(selectedIndex).setState(1);
                                            Log.e("devlog", "==========2222222222=========");
                                            DownloadManager.getInstance().download(adapter.getDataList().get(selectedIndex));
                                            retryCount = 0;
                                            isAllPaused = false;
                                            downloadIcon.setImageResource(R.drawable.icon_all_pause);
                                            downloadRemindText.setText(R.string.all_pause_download);
                                            unregisterJumpReceiver();
                                        } else {
                                            // ask before downloading over the mobile network
                                            final ConfirmDialog dialog = new ConfirmDialog(DownloadingMoviesActivity.this, R.string.case_mobile_network_remind,
                                                    R.string.continue_operate, R.string.cancel);
                                            dialog.show();
                                            dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

                                                @Override
                                                public void onBack() {

                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void doConfirm() {
                                                    // allow mobile network download
                                                    VCLogGlobal.getInstance().setActionLog("M12");
                                                    PumpkinGlobal.getInstance().mIsMobileNetDownload = true;
                                                    eventHandler.sendEmptyMessage(MSG_MOBILE_DOWNLOAD);
                                                }

                                                @Override
                                                public void doCancel() {
                                                    //cancel
                                                    VCLogGlobal.getInstance().setActionLog("M13");
                                                    PumpkinGlobal.getInstance().mIsMobileNetDownload = false;
                                                }
                                            });
                                        }

                                    }
                                }
                            }
                        }
                    } else {
                        // Without a valid network no state changes; only a toast is shown.
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    }
                }
            }
        });

        // Initial load of the unfinished tasks into the list.
        registerJumpReceiver();
    }

    /**
     * add the videos to the list
     *
     * @param videos video list
     */
    private void addAllItems(List<VideoDownloadInfo> videos) {
        // Appends the videos to the adapter's own data list, which every handler case reads
        // through getDataList.
        adapter.addAll(videos);
    }

    /**
     * 读取未完成的任务，刷新列表
     */
    private void registerJumpReceiver() {
        // Reloads the queue from the store. It clears the staging list and the adapter list,
        // resets pendingIndex to -1, fetches the unfinished tasks and closes the screen when there
        // are none. The adapter receives them only when MSG_LOAD_LIST is handled, so the list
        // stays empty until the handler runs.
        Log.e("devlog", "getDownloadData-----1111111");
        if (unfinishedTasks != null) {
            Log.e("devlog", "getDownloadData-----222222222");
            unfinishedTasks.clear();
            pendingIndex = -1;
        }
        if (adapter.getDataList() != null) {
            Log.e("devlog", "getDownloadData-----3333333");
            adapter.getDataList().clear();
        }
        unfinishedTasks = PumpkinGlobal.getInstance().mloadOperator.getNoFinishedTaskList();
        if (unfinishedTasks == null || unfinishedTasks.size() == 0) {
            Log.e("devlog", "getDownloadData-----44444444");
            finish();
            return;
        }
        boolean isAllPause = false;
        for (VideoDownloadInfo info : unfinishedTasks) {
            // Set when at least one task is running (1) or waiting (0), in which case the control
            // shows all-pause; only when every task is in another state does it show all-start.
            if (info.getState() == 1 || info.getState() == 0) {
                isAllPause = true;
            }
        }

        if (isAllPause) {
            Log.e("devlog", "getDownloadData-----55555555");
            isAllPaused = false;
            downloadIcon.setImageResource(R.drawable.icon_all_pause);
            downloadRemindText.setText(R.string.all_pause_download);
        } else {
            Log.e("devlog", "getDownloadData-----666666666");
            isAllPaused = true;
            downloadIcon.setImageResource(R.drawable.icon_all_start);
            downloadRemindText.setText(R.string.all_start_download);
        }
        eventHandler.sendEmptyMessage(MSG_LOAD_LIST);
    }

    /**
     * refresh the list
     */
    private void unregisterJumpReceiver() {
        // refresh list item

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the instance stored by onCreate; it is null before any instance has been created.
     */
    public static DownloadingMoviesActivity getActivity() {
        return activity;
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode instead of closing: flags, per-row marks and the
        // selection are cleared, and the download control comes back.
        if (isRedacting) {
            isRedacting = false;
            isAllSelected = false;

            for (int i = 0; i < adapter.getDataList().size(); i++) {
                adapter.getDataList().get(i).isRedact = false;
                adapter.getDataList().get(i).isDelete = false;
            }
            if (selectedTasks != null) {
                selectedTasks.clear();
            }
            allChoiceText.setText(R.string.all_choice);
            deleteText.setTextColor(getResources().getColor(R.color.color_333333));
            redactText.setText(R.string.redact);
            downloadControlLayout.setVisibility(View.VISIBLE);
            redactLayout.setVisibility(View.GONE);
            unregisterJumpReceiver();
        } else {
            finish();
        }
    }

    /**
     * Written by the scroll listener and read by MSG_SET_PROGRESS to turn a list position into a
     * child index; it is 0 until the first scroll callback.
     */
    private int firstVisiblePosition;
// 可见最后一个item的位置
    private int lastVisiblePosition;
// 可见item的总数
private int visibleChildCount;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                // press back button
                finish();

                break;
            // 编辑按钮
            case R.id.txt_right:
                // Entering edit mode sets isRedact on every row so that the adapter draws
                // selection controls, and starts with an empty selection. Leaving it clears every
                // mark and restores the download control.
                if (!isRedacting) {
                    isRedacting = true;

                    redactText.setText(R.string.cancel);
                    downloadControlLayout.setVisibility(View.GONE);
                    redactLayout.setVisibility(View.VISIBLE);
                    for (VideoDownloadInfo info : adapter.getDataList()) {
                        info.isRedact = true;
                    }
                    if (selectedTasks != null) {
                        selectedTasks.clear();
                    }
                } else {
                    isRedacting = false;
                    isAllSelected = false;
                    for (VideoDownloadInfo info : adapter.getDataList()) {
                        info.isRedact = false;
                        info.isDelete = false;
                    }

                    if (selectedTasks != null) {
                        selectedTasks.clear();
                    }
                    allChoiceText.setText(R.string.all_choice);
                    deleteText.setTextColor(getResources().getColor(R.color.color_333333));
                    redactText.setText(R.string.redact);
                    downloadControlLayout.setVisibility(View.VISIBLE);
                    redactLayout.setVisibility(View.GONE);
                }
                unregisterJumpReceiver();
                break;
            // 编辑状态下，全选按钮
            case R.id.txt_allchoice:
                // Select-all empties the selection first and then adds every row once, so the
                // selection matches the list exactly and no row appears twice.
                if (!isAllSelected) {
                    isAllSelected = true;
                    if (selectedTasks != null && selectedTasks.size() > 0) {
                        selectedTasks.clear();
                    }
                    for (VideoDownloadInfo info : adapter.getDataList()) {
                        info.isDelete = true;
                        selectedTasks.add(info);
                    }

                    allChoiceText.setText(R.string.cancel_all_choice);
                    deleteText.setTextColor(getResources().getColor(R.color.color_f42c2c));
                } else {
                    isAllSelected = false;
                    for (VideoDownloadInfo info : adapter.getDataList()) {
                        info.isDelete = false;
                    }

                    if (selectedTasks != null) {
                        selectedTasks.clear();
                    }
                    allChoiceText.setText(R.string.all_choice);
                    deleteText.setTextColor(getResources().getColor(R.color.color_333333));
                }
                unregisterJumpReceiver();
                //all choice
                VCLogGlobal.getInstance().setActionLog("M7");
                break;
            //delete data
            case R.id.txt_delete:
                // With every row selected, delete asks for confirmation. Confirm disallows mobile
                // download and posts MSG_DELETE_ALL, while cancel only writes a log entry.
                if (isAllSelected) {
                    final ConfirmDialog dialog = new ConfirmDialog(DownloadingMoviesActivity.this, R.string.case_delete_all_reminder,
                            R.string.continue_operate, R.string.cancel);
                    dialog.show();
                    dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doCancel() {
                            VCLogGlobal.getInstance().setActionLog("M19");
                        }

                        @Override
                        public void doConfirm() {
                            VCLogGlobal.getInstance().setActionLog("M18");
                            PumpkinGlobal.getInstance().mIsMobileNetDownload = false;
                            eventHandler.sendEmptyMessage(MSG_DELETE_ALL);
                        }

                        @Override
                        public void onBack() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Partial delete runs only when something is selected. Non-running selected
                    // rows are removed first, so the positions found for running rows afterwards
                    // match the shortened list. A running row is cancelled with 9, or marked 9
                    // with MSG_DELETE_ONE queued, and edit mode is then left.
                    if (selectedTasks != null && selectedTasks.size() > 0) {
                        for (VideoDownloadInfo task : selectedTasks) {
                            if (task.state != 1) {
                                adapter.getDataList().remove(task);
                                File file = task.saveFile;
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                                PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(task.download_url);
                            }
                        }
                        for (VideoDownloadInfo task : selectedTasks) {
                            if (task.state == 1) {
                                PumpkinGlobal.getInstance().mIsMobileNetDownload = false;
                                if (DownloadManager.getInstance().isDownloading()) {
                                    DownloadManager.getInstance().cancel(9);
                                } else {
                                    int j = 0;
                                    for (int i = 0; i < adapter.getDataList().size(); i++) {
                                        if (task.getDownloadUrl().equals(adapter.getDataList().get(i).getDownloadUrl())) {
                                            j = i;
                                        }
                                    }
                                    task.setState(9);
                                    PumpkinGlobal.getInstance().mloadOperator.updateState(task.getDownloadUrl(), 9);
                                    Message obtainMessage = eventHandler.obtainMessage();
                                    obtainMessage.what = MSG_DELETE_ONE;
                                    obtainMessage.arg1 = j;
                                    eventHandler.sendMessage(obtainMessage);
                                }
                            }
                        }
                        selectedTasks.clear();
                        isRedacting = false;
                        isAllSelected = false;
                        for (VideoDownloadInfo info : adapter.getDataList()) {
                            info.isRedact = false;
                            info.isDelete = false;
                        }
                        if (selectedTasks != null) {
                            selectedTasks.clear();
                        }
                        allChoiceText.setText(R.string.all_choice);
                        deleteText.setTextColor(getResources().getColor(R.color.color_333333));
                        redactText.setText(R.string.redact);
                        downloadControlLayout.setVisibility(View.VISIBLE);
                        redactLayout.setVisibility(View.GONE);
                        unregisterJumpReceiver();
                    }
                }
                //delete
                VCLogGlobal.getInstance().setActionLog("M17");
                break;
            //all download pause / start
            case R.id.ll_download_control:
                // The bottom control shares the 1500 ms debounce with row taps.
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1500)
                    return;
                lastClickTime = currentClickTime;
                // Pause all: while downloading, the running task is cancelled with 12 and the
                // broadcast leads to MSG_ALL_PAUSE. A running task that is not downloading is
                // marked 12 and the message is posted directly. With no running task every row is
                // set to 2 here. Mobile download is disallowed again.
                if (!isAllPaused) {
                    VCLogGlobal.getInstance().setActionLog("M10");
                    //all pause
                    isAllPaused = true;
                    downloadIcon.setImageResource(R.drawable.icon_all_start);
                    downloadRemindText.setText(R.string.all_start_download);
                    PumpkinGlobal.getInstance().mIsMobileNetDownload = false;
                    boolean isPause = false;
                    for (VideoDownloadInfo info : adapter.getDataList()) {
                        if (info.getState() == 1) {
                            if (DownloadManager.getInstance().isDownloading()) {
                                DownloadManager.getInstance().cancel(12);
                            } else {
                                info.setState(12);
                                PumpkinGlobal.getInstance().mloadOperator.updateState(info.getDownloadUrl(), 12);
                                eventHandler.sendEmptyMessage(MSG_ALL_PAUSE);
                            }
                            isPause = true;
                        }
                    }

                    if (!isPause) {
                        for (VideoDownloadInfo info : adapter.getDataList()) {
                            info.state = 2;
                            PumpkinGlobal.getInstance().mloadOperator.updateState(info.download_url, 2);
                        }
                        unregisterJumpReceiver();
                    }
                } else {
                    // Start all needs a connection and applies the same cache-limit count and
                    // thresholds as a row tap (30 of type 1, 4 of the rest).
                    if (AndroidUtil.isNetworkConnected(DownloadingMoviesActivity.this)) {
                        List<VideoDownloadInfo> downloadCacheInfos = PumpkinGlobal.getInstance().mloadOperator.getDifferentFinishedVideoIdList();
                        List<VideoDownloadInfo> downloadNofinishedInfos = PumpkinGlobal.getInstance().mloadOperator.getDifferentNoFinishedTaskList();
                        int downloadCacheMovieNum = 0;
                        int downloadCacheTeleplayNum = 0;
                        if (downloadCacheInfos != null) {
                            int downloadCacheMovie = 0;
                            for (int i = 0; i < downloadCacheInfos.size(); i++) {
                                if (downloadCacheInfos.get(i).is_type == 1) {
                                    downloadCacheMovie++;
                                }
                            }
                            downloadCacheMovieNum = downloadCacheMovie;
                            downloadCacheTeleplayNum = downloadCacheInfos.size()-downloadCacheMovie;
                        }
                        int noFinishDownloadCacheMovieNum =0;
                        int noFinishDownloadCacheTeleplayNum =0;
                        if (downloadNofinishedInfos != null) {
                            int downloadMovie = 0;
                            for (int i = 0; i < downloadNofinishedInfos.size(); i++) {
                                if (downloadNofinishedInfos.get(i).is_type == 1) {
                                    downloadMovie++;
                                }
                            }
                            noFinishDownloadCacheMovieNum = downloadMovie;
                            noFinishDownloadCacheTeleplayNum = downloadNofinishedInfos.size()-noFinishDownloadCacheMovieNum;

                            for (int i = 0; i < downloadNofinishedInfos.size(); i++) {
                                if (downloadNofinishedInfos.get(i).is_type == 2) {
                                    for (int j=0;j< downloadCacheInfos.size();j++){
                                        if(downloadNofinishedInfos.get(i).video_id==downloadCacheInfos.get(j).video_id)
                                        {
                                            noFinishDownloadCacheTeleplayNum--;
                                        }
                                    }
                                }
                            }
                        }

                        int totalDownloadMovieNum = downloadCacheMovieNum+noFinishDownloadCacheMovieNum;
                        int totalDownloadTeleplayNum = downloadCacheTeleplayNum+noFinishDownloadCacheTeleplayNum;

                        if ((totalDownloadMovieNum > 30 || totalDownloadTeleplayNum > 4)) {
                            CacheConfirmDialog dialog = new CacheConfirmDialog(DownloadingMoviesActivity.this,
                                    R.string.download_num_tip, R.string.delete_cache_movie_tip, R.string.cancel);
                            dialog.show();
                            dialog.setClicklistener(new CacheConfirmDialog.ClickListenerInterface() {
                                @Override
                                public void doCancel() {
                                    VCLogGlobal.getInstance().setActionLog("M23");
                                    dialog.dismiss();
                                }

                                @Override
                                public void doConfirm() {
                                    // go to cache movie
                                    VCLogGlobal.getInstance().setActionLog("M24");
                                    Intent try_Intent = new Intent(DownloadingMoviesActivity.this, CacheMoviesActivity.class);
                                    try_Intent.putExtra("FROM_PAGE_CODE", "X25");
                                    startActivity(try_Intent);
                                }

                                @Override
                                public void onBack() {
                                    dialog.dismiss();
                                }
                            });
                        } else if (AndroidUtil.isNetworkConnectedByWifi(DownloadingMoviesActivity.this)) {
                            isAllPaused = false;
                            downloadIcon.setImageResource(R.drawable.icon_all_pause);
                            downloadRemindText.setText(R.string.all_pause_download);
                            if(adapter.getDataList().size()>0) {
                                adapter.getDataList().get(0).state = 1;
                                PumpkinGlobal.getInstance().mloadOperator.updateState(adapter.getDataList().get(0).download_url, 1);
                                DownloadManager.getInstance().download(adapter.getDataList().get(0));
                                retryCount = 0;
                                for (int i = 1; i < adapter.getDataList().size(); i++) {
                                    adapter.getDataList().get(i).state = 0;
                                    PumpkinGlobal.getInstance().mloadOperator.updateState(adapter.getDataList().get(i).download_url, 0);
                                }
                                unregisterJumpReceiver();
                            }
                            // mobile network
                        } else if (NetworkUtil.isOnlyMobileType(DownloadingMoviesActivity.this)) {
                            //alert dialog to show information
                            final ConfirmDialog dialog = new ConfirmDialog(DownloadingMoviesActivity.this, R.string.case_mobile_network_remind,
                                    R.string.continue_operate, R.string.cancel);
                            dialog.show();
                            dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                                @Override
                                public void doCancel() {
                                    PumpkinGlobal.getInstance().mIsMobileNetDownload = false;
                                    VCLogGlobal.getInstance().setActionLog("M13");
                                }

                                @Override
                                public void doConfirm() {
                                    PumpkinGlobal.getInstance().mIsMobileNetDownload = true;
                                    isAllPaused = false;
                                    downloadIcon.setImageResource(R.drawable.icon_all_pause);
                                    downloadRemindText.setText(R.string.all_pause_download);
                                    if(adapter.getDataList().size()>0) {
                                        adapter.getDataList().get(0).state = 1;
                                        PumpkinGlobal.getInstance().mloadOperator.updateState(adapter.getDataList().get(0).download_url, 1);
                                        DownloadManager.getInstance().download(adapter.getDataList().get(0));
                                        retryCount = 0;
                                        unregisterJumpReceiver();
                                    }
                                    VCLogGlobal.getInstance().setActionLog("M12");

                                }

                                @Override
                                public void onBack() {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // Any toast still showing is cancelled before the no-network toast, so
                        // repeated taps show one message instead of a queue of them.
                        ToastUtil.cancelToast();
                        ToastUtil.showToast(R.string.text_no_network, 2000);
                    }
                    // M11 is logged for every start-all tap that passes the debounce, whatever the
                    // network outcome.
                    VCLogGlobal.getInstance().setActionLog("M11");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 当屏幕的显示发生改变时调用
     *
     * @param newConfig 信息
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Adds nothing beyond the default handling.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views exist only after setContentView. initContentFrame creates the
        // adapter before the receiver is registered, so onReceive always finds an adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading);
        activity = this;
        initContentFrame();
        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        // Drops Glide's memory cache, logs the exit and unregisters the receiver registered in
        // onCreate.
        Glide.get(activity).clearMemory();
        VCLogGlobal.getInstance().setActionLog("M9", "X29");
        unregisterBoradcastReceiver();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the pause so the next onResume reloads the list.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after every pause so that task states changed while another screen was shown
        // appear here. The first resume after creation is skipped, because initContentFrame has
        // already loaded the list.
        if (isPaused) {
            isPaused = false;

            registerJumpReceiver();
        }
    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        // The permission argument means only senders holding that permission are delivered to this
        // receiver. No scheduler is given, so onReceive runs on the main thread.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DOWNLOAD_SET_PROGRESS);
        filter.addAction(DOWNLOAD_DOWNLOAD_FINISHED);
        filter.addAction(DOWNLOAD_NET_CHANGE_TO_WIFI);
        registerReceiver(downloadReceiver, filter, "cn.belrafen.cinema.permission.DOWNLOAD_BROADCAST", null);
    }

    /**
     * 注销广播
     */
    public void unregisterBoradcastReceiver() {
        // Pairs with registerBoradcastReceiver in onCreate, so it expects the receiver to be
        // registered once.
        unregisterReceiver(downloadReceiver);
        downloadReceiver = null;
    }
}
