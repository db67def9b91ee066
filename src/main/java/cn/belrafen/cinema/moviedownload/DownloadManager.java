/*
 * Downloads one video at a time to local storage, resuming from the bytes already on disk, and
 * picks the next queued record when a transfer ends or the network changes. A task enters through
 * addDownloadTask or download. fetchDownloadUrl asks the server for addresses, and handleResult
 * picks one, rewrites it and stores it. startDownload then builds an RxJava chain on the io
 * scheduler: prepareDownloadInfo adopts the task as currentInfo, fillSaveFile chooses the file and
 * resume offset, and DownloadSubscriber performs the ranged HTTP copy. Progress reaches
 * downLoadObserver, which broadcasts it to the download screens; completion is posted to
 * DownloadHandler, which reads all LitePal records and starts the next one. currentInfo,
 * downloadCalls, isDownloading and taskAdded are shared between the io thread and the handler
 * thread, and together they keep a single transfer active.
 */
package cn.belrafen.cinema.moviedownload;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.moviecache.CacheMoviesActivity;
import cn.belrafen.cinema.activity.moviecache.DownloadingMoviesActivity;
import cn.belrafen.cinema.application.PumpkinApplication;
import cn.belrafen.cinema.entity.history.History;
import cn.belrafen.cinema.entity.videodetail.MovieDownloadUrlEntity;
import cn.belrafen.cinema.entity.videodetail.MovieDownloadUrlResult;
import cn.belrafen.cinema.exception.DownloadException;
import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.pumpkinplayer.service.pcdn.PumpkinPcdnManager;
import cn.belrafen.cinema.receiver.NetworkBroadcastReceiver;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.FileUtils;
import cn.belrafen.cinema.utils.GetFileMD5Utils;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinAppGlobal;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.customdialog.ConfirmDialog;
import cn.belrafen.cinema.view.customdialog.WarnDialog;
import cn.belrafen.terminal.cache.Download;
import cn.belrafen.vclog.logCollect.DownloadLogCollect;

import com.google.gson.Gson;
import com.sina.sinavideo.coreplayer.util.AndroidUtil;
import com.belrafen.vcinemalibrary.utils.DateTools;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;

/**
 * Acts as the network listener, so connectivity changes reconnect MQTT, flush saved download logs,
 * and either resume queued downloads or ask before using mobile data.
 */
public class DownloadManager implements NetworkBroadcastReceiver.NetworkNotifyListener{
    //视频文件保存的文件夹 movie
    public static final String SAVE_DIR_NAME = "pumpkinvideo";
    private static final String TAG = DownloadManager.class.getName();
    //视频下载地址
    public static final String MPVIE_DOWNLOAD_URL = "download_url";
    public static final String MPVIE_DOWNLOAD_URL_TYPE = "download_type";
    /**
     * Interval of the copy loop's slower work: persisting the downloaded size and checking free
     * space. Progress events use a separate 1 second interval.
     */
    private static final long PROGRESS_INTERVAL_MS = 30000;
    /**
     * Holds the singleton; getInstance publishes into it with compareAndSet, so only one instance
     * is ever returned.
     */
    private static final AtomicReference<DownloadManager> INSTANCE_REF = new AtomicReference<>();
    private static DownloadManager instance;
    /**
     * Message codes handled by DownloadHandler: task finished, resume queued downloads, connect
     * MQTT, and upload pending history.
     */
    private static final int MSG_DOWNLOAD_OVER = 88000;
    private static final int MSG_RESUME_DOWNLOADS = 88001;
    private static final int MSG_CONNECT_MQTT = 88002;
    private static final int MSG_SUBMIT_HISTORY = 88003;
    /**
     * Set when a task is accepted and cleared when the subscriber exits; while it is set,
     * addDownloadTask only stores new tasks instead of starting them.
     */
    private boolean taskAdded = false;
    /**
     * One client serves both the content-length probe and the ranged download request.
     */
    private OkHttpClient httpClient;
    /**
     * The record of the most recently ended transfer, set in the subscriber's finally block; the
     * mobile-network confirm dialog restarts it with download().
     */
    private VideoDownloadInfo lastInfo;
    /**
     * The task being transferred. While it is non-null, startDownload builds no new chain and
     * prepareDownloadInfo returns it unchanged. It is cleared when the subscriber ends or bails
     * out early.
     */
    private VideoDownloadInfo currentInfo;
    /**
     * Held weakly; the subscriber checks it before every emission and before calling onFinished,
     * and startDownload subscribes whatever it holds.
     */
    private WeakReference<DownLoadObserver> observerRef;
    /**
     * The most recently created HTTP call; the cancel methods abort it so that a blocking
     * execute() or read() in the copy loop fails.
     */
    private Call currentCall;
    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that first calls getInstance.
     */
    private DownloadHandler handler;
    /**
     * Set only when fillSaveFile generates a new name; onFinished combines it with saveDir to hash
     * the finished file. While it is null, the MD5 stays empty.
     */
    private String saveFileName;
    private File saveDir;
    /**
     * Default observer installed by startDownload. onNext arrives on the main thread through
     * observeOn. onFinished is called directly from the subscriber on the io thread, which is why
     * it posts to the handler.
     */
    public DownLoadObserver downLoadObserver = new DownLoadObserver(){

        @Override
        public void onFinished(VideoDownloadInfo obj) {
            super.onFinished(obj);
            // A file size of -1 comes from getContentLength failing. The subscriber reports that
            // case through onFinished with state 2, and here it is logged as a download error
            // instead of a completed one.
            if (obj.getFileSize() != -1) {
                String fileMd5 = "";
                // The cast keeps only the low 32 bits, so a size above 2147483647 bytes wraps
                // around.
                LoginUserManager.getInstance().endDownloadSize = (int) obj.getDownloadSize();
                if (saveFileName != null) {
                    File file = new File(saveDir, saveFileName);
                    if (file.exists()) {
                        fileMd5 = GetFileMD5Utils.getFileMD5(file);
                    }
                }
                DataUtils.getEndDownloadLogData(obj.saveFile, fileMd5);
                PumpkinGlobal.getInstance().mloadOperator.updateDownloadSize(obj.getDownloadUrl(), obj.getDownloadSize());
            } else {
                DataUtils.getErrorDownloadLogData(obj.video_id, obj.download_url);
            }
            // Moves the choice of the next task off the io thread that called onFinished and onto
            // the handler's looper.
            Message msg = handler.obtainMessage();
            msg.what = MSG_DOWNLOAD_OVER;
            msg.obj = obj;
            handler.sendMessage(msg);
        }

        @Override
        public void onNext(VideoDownloadInfo obj) {
            super.onNext(obj);
            Log.e("dl_trace", "downLoadObserver-------onNext");
            Bundle extras = new Bundle();
            extras.putSerializable("download", obj);
            Intent intent;
            //开始下载
            DataUtils.getStartDownloadLogData(String.valueOf(obj.is_type == 2 ?
                    obj.teleplay_episode_id
                    :
                    obj.video_id), (int) obj.getDownloadSize(), obj.getDownloadUrl(), obj.saveFile);
            DataUtils.getIsKillEndDownloadLogData((int) obj.getDownloadSize());
            // The screen is matched by a substring of the running activity name. When neither
            // download screen is in front, no progress broadcast is sent.
            if (PumpkinApplication.getRunningActivityName() != null && PumpkinApplication.getRunningActivityName().toString().contains("CacheMoviesActivity")) {
                intent = new Intent("CACHE_SET_PROGRESS");
                intent.putExtras(extras);
                PumpkinGlobal.getInstance().mContext.sendBroadcast(intent);
            } else if (PumpkinApplication.getRunningActivityName() != null && PumpkinApplication.getRunningActivityName().toString().contains("DownloadingMoviesActivity")) {
                intent = new Intent("DOWNLOAD_SET_PROGRESS");
                intent.putExtras(extras);
                PumpkinGlobal.getInstance().mContext.sendBroadcast(intent);
            }

        }

        @Override
        public void onComplete() {
        }
    };
    private HashMap<String, Call> downloadCalls;
    private boolean pendingMobileConfirm = false;
    public boolean isDownloading = false;

    private DownloadManager() {
        handler = new DownloadHandler(this);
        pausedByMobile = false;
        currentInfo = null;
        lastInfo = null;
        downloadCalls = new HashMap<>();
        httpClient = new OkHttpClient.Builder().build();
    }

    /**
     * Every branch queries all download or history records asynchronously through LitePal; the
     * callbacks update states through mloadOperator and may call download() for the next task.
     */
    private class DownloadHandler extends Handler {
        private WeakReference<DownloadManager> managerRef;

        public DownloadHandler(DownloadManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (managerRef == null) {
                return;
            }
            VideoDownloadInfo info;
            switch (msg.what) {
                // If a download screen is in front, the finished record is only broadcast and that
                // screen decides what runs next. Otherwise the finished state chooses the
                // follow-up here. A null activity name does nothing.
                case MSG_DOWNLOAD_OVER:
                    info = (VideoDownloadInfo) msg.obj;
                    Bundle extras = new Bundle();
                    extras.putSerializable("download", info);
                    //广播任务下载完成
                    Intent intent;
                    if (PumpkinApplication.getRunningActivityName() != null && PumpkinApplication.getRunningActivityName().toString().contains("CacheMoviesActivity")) {
                        Log.e("dl_trace", "DOWNLOAD_OVER----11111111");
                        intent = new Intent("CACHE_DOWNLOAD_FINISHED");
                        intent.putExtras(extras);
                        PumpkinGlobal.getInstance().mContext.sendBroadcast(intent);
                    } else if (PumpkinApplication.getRunningActivityName() != null && PumpkinApplication.getRunningActivityName().toString().contains("DownloadingMoviesActivity")) {
                        Log.e("dl_trace", "DOWNLOAD_OVER----22222222");
                        intent = new Intent("DOWNLOAD_DOWNLOAD_FINISHED");
                        intent.putExtras(extras);
                        PumpkinGlobal.getInstance().mContext.sendBroadcast(intent);
                    } else if (PumpkinApplication.getRunningActivityName() != null && !PumpkinApplication.getRunningActivityName().toString().contains("CacheMoviesActivity")
                            && !PumpkinApplication.getRunningActivityName().toString().contains("DownloadingMoviesActivity")) {
                        // State 6 is the network pause. All waiting (0) records become 8, so
                        // nothing new starts on the broken connection, and delayed toasts then
                        // explain why.
                        if (info.getState() == 6) {
                            LitePal.findAllAsync(VideoDownloadInfo.class).listen(new FindMultiCallback<VideoDownloadInfo>() {
                                @Override
                                public void onFinish(List<VideoDownloadInfo> list) {
                                    for (VideoDownloadInfo videoDownloadInfo : list) {
                                        if (videoDownloadInfo.getState() == 0) {
                                            videoDownloadInfo.setState(8);
                                            PumpkinGlobal.getInstance().mloadOperator.updateState(videoDownloadInfo.getDownloadUrl(), 8);
                                        }
                                    }
                                    // In the player screen the 1 second check runs before the 2
                                    // second one, so pausedByMobile is already set when the
                                    // network-error toast is considered. Elsewhere only the 2
                                    // second network check runs.
                                    if (PumpkinApplication.getRunningActivityName() != null && PumpkinApplication.getRunningActivityName().toString().contains("HorizonPlayActivity")) {
                                        PumpkinGlobal.getInstance().mIsMobileNetDownload = false;
                                        //1秒钟后再检测状态
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (NetworkUtil.isOnlyMobileType(PumpkinGlobal.getInstance().mContext)) {
                                                    pausedByMobile = true;
                                                    ToastUtil.showToast(R.string.mobile_net_downloading_pause, 2000);
                                                }
                                            }
                                        }, 1000);
                                        //2秒钟以后检测网络
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!pausedByMobile) {
                                                    if (!NetworkUtil.isNetworkValidate(PumpkinGlobal.getInstance().mContext)) {
                                                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                                                    }
                                                }
                                            }
                                        }, 2000);
                                    } else {
                                        PumpkinGlobal.getInstance().mIsMobileNetDownload = false;
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!pausedByMobile) {
                                                    if (!NetworkUtil.isNetworkValidate(PumpkinGlobal.getInstance().mContext)) {
                                                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                                                    }
                                                }
                                            }
                                        }, 2000);
                                    }
                                }
                            });
                        } else if (info.getState() == 7) {
                            //因空间不足暂停
                            Log.i("FFFF", "SYSTEM_SPACE_NOT_ENOUGH");
                            LitePal.findAllAsync(VideoDownloadInfo.class).listen(new FindMultiCallback<VideoDownloadInfo>() {
                                @Override
                                public void onFinish(List<VideoDownloadInfo> allAsync) {
                                    for (VideoDownloadInfo videoDownloadInfo : allAsync) {
                                        if ((videoDownloadInfo.getState() == 0) && (FileUtils.isSdcardAvailable(videoDownloadInfo.getFullDir(), videoDownloadInfo.file_size - videoDownloadInfo.download_size))) {
                                            videoDownloadInfo.setState(1);
                                            DownloadManager.getInstance().download(videoDownloadInfo);
                                            // Returning leaves the whole callback, so when a
                                            // record is started no low-space toast or dialog
                                            // appears.
                                            return;
                                        }
                                        if ((videoDownloadInfo.getState() == 0) && (!FileUtils.isSdcardAvailable(videoDownloadInfo.getFullDir(), videoDownloadInfo.file_size - videoDownloadInfo.download_size))) {
                                            videoDownloadInfo.setState(8);
                                            PumpkinGlobal.getInstance().mloadOperator.updateState(videoDownloadInfo.getDownloadUrl(), 8);
                                        }
                                    }
                                    // The player screen gets a toast; any other screen gets a
                                    // dialog built on the current activity.
                                    if (PumpkinApplication.getCurrentActivity() != null && PumpkinApplication.getCurrentActivity().toString().contains("HorizonPlayActivity")) {
                                        ToastUtil.showToast(R.string.memory_not_enough, 2000);
                                    } else {
                                        WarnDialog warnDialog = new WarnDialog(PumpkinApplication.getCurrentActivity(),
                                                R.string.memory_not_enough,
                                                R.string.ok);
                                        warnDialog.show();
                                    }
                                }
                            });
                        } else if (info.getState() != 13) {
                            LitePal.findAllAsync(VideoDownloadInfo.class).listen(new FindMultiCallback<VideoDownloadInfo>() {
                                @Override
                                public void onFinish(List<VideoDownloadInfo> allAsync) {
                                    for (VideoDownloadInfo videoDownloadInfo : allAsync) {
                                        if ((videoDownloadInfo.getState() == 0)) {
                                            videoDownloadInfo.setState(1);
                                            DownloadManager.getInstance().download(videoDownloadInfo);
                                            return;
                                        }
                                    }
                                }
                            });
                        }
                    }
                    break;
                // This runs only when idle and wifiDownloadTag is set. The records are normalized
                // in three passes, then one task is resumed. Otherwise the else branch only
                // re-queues records held in state 8.
                case MSG_RESUME_DOWNLOADS:
                    if ((!isDownloading()) && (PumpkinGlobal.getInstance().wifiDownloadTag)) {
                        LitePal.findAllAsync(VideoDownloadInfo.class).listen(new FindMultiCallback<VideoDownloadInfo>() {
                            @Override
                            public void onFinish(List<VideoDownloadInfo> allAsync) {
                                // The subscriber saves this key when a transfer starts and deletes
                                // it when the transfer ends in 4, 9, 2 or 12. A non-empty value
                                // therefore names a transfer that was interrupted.
                                String downTag = SPUtils.getInstance().getString("DOWNLOAD_MOVIE_TAG");
                                if ((allAsync != null) && (allAsync.size() > 0)) {
                                    for (VideoDownloadInfo videoDownloadInfo : allAsync) {
                                        // Marks a record complete when its file exists and its
                                        // known size is reached. Example: file_size 1000,
                                        // download_size 1000, state 1 becomes 4.
                                        if ((videoDownloadInfo.saveFile != null) && (videoDownloadInfo.saveFile.exists()) && (videoDownloadInfo.file_size != 0) && (videoDownloadInfo.file_size <= videoDownloadInfo.download_size) && (videoDownloadInfo.state != 4)) {
                                            videoDownloadInfo.state = 4;
                                            PumpkinGlobal.getInstance().mloadOperator.updateState(videoDownloadInfo.download_url, 4);
                                        }
                                    }
                                    for (VideoDownloadInfo videoDownloadInfo : allAsync) {
                                        // The reverse repair: a record in state 4 whose file
                                        // exists but is short, or whose size is unknown, goes back
                                        // to waiting. Example: 1000 against 600 becomes 0.
                                        if ((videoDownloadInfo.saveFile != null) && (videoDownloadInfo.saveFile.exists()) && (((videoDownloadInfo.file_size != 0) && (videoDownloadInfo.file_size > videoDownloadInfo.download_size)) || (videoDownloadInfo.file_size == 0)) && (videoDownloadInfo.state == 4)) {
                                            videoDownloadInfo.state = 0;
                                            PumpkinGlobal.getInstance().mloadOperator.updateState(videoDownloadInfo.download_url, 0);
                                        }
                                    }
                                    // Records paused in 8, 7 or 6 are revived only when the
                                    // remaining bytes fit at their directory. 8 and 7 return to
                                    // waiting, while 6 goes straight to downloading.
                                    for (VideoDownloadInfo videoDownloadInfo : allAsync) {
                                        if ((videoDownloadInfo.getState() == 8) && (FileUtils.isSdcardAvailable(videoDownloadInfo.getFullDir(), videoDownloadInfo.getFileSize() - videoDownloadInfo.getDownloadSize()))) {
                                            videoDownloadInfo.setState(0);
                                            PumpkinGlobal.getInstance().mloadOperator.updateState(videoDownloadInfo.getDownloadUrl(), 0);
                                        }
                                        //将因为空间不足而暂停的状态改成在等待状态
                                        if ((videoDownloadInfo.getState() == 7) && (FileUtils.isSdcardAvailable(videoDownloadInfo.getFullDir(), videoDownloadInfo.getFileSize() - videoDownloadInfo.getDownloadSize()))) {
                                            videoDownloadInfo.setState(0);
                                            PumpkinGlobal.getInstance().mloadOperator.updateState(videoDownloadInfo.getDownloadUrl(), 0);
                                        }
                                        //将因为网络原因而暂停的状态改成下载状态
                                        if ((videoDownloadInfo.getState() == 6) && (FileUtils.isSdcardAvailable(videoDownloadInfo.getFullDir(), videoDownloadInfo.getFileSize() - videoDownloadInfo.getDownloadSize()))) {
                                            videoDownloadInfo.setState(1);
                                            PumpkinGlobal.getInstance().mloadOperator.updateState(videoDownloadInfo.getDownloadUrl(), 1);
                                        }
                                    }
                                    // With a saved tag, every other record in state 1 is demoted
                                    // to waiting so only the tagged URL stays active. The tagged
                                    // record restarts unless it is in state 2 or 4, or short of
                                    // space.
                                    if ((downTag != null) && (!"".equals(downTag))) {
                                        for (VideoDownloadInfo videoDownloadInfo : allAsync) {
                                            if ((!videoDownloadInfo.getDownloadUrl().equals(downTag)) && (videoDownloadInfo.getState() == 1)) {
                                                videoDownloadInfo.setState(0);
                                                PumpkinGlobal.getInstance().mloadOperator.updateState(videoDownloadInfo.getDownloadUrl(), 0);
                                            }
                                            if ((videoDownloadInfo.getDownloadUrl().equals(downTag)) && (videoDownloadInfo.getState() != 2) && (videoDownloadInfo.getState() != 4) && FileUtils.isSdcardAvailable(videoDownloadInfo.getFullDir(), videoDownloadInfo.getFileSize() - videoDownloadInfo.getDownloadSize())) {
                                                DownloadManager.getInstance().download(videoDownloadInfo);
                                            }
                                        }
                                    } else {
                                        // Without a tag, the first record in state 1 is chosen.
                                        // The callback returns even when space is short, so no
                                        // other candidate is tried.
                                        for (VideoDownloadInfo videoDownloadInfo : allAsync) {
                                            if (videoDownloadInfo.getState() == 1) {
                                                downTag = videoDownloadInfo.getDownloadUrl();
                                                if (FileUtils.isSdcardAvailable(videoDownloadInfo.getFullDir(), videoDownloadInfo.getFileSize() - videoDownloadInfo.getDownloadSize()))
                                                    DownloadManager.getInstance().download(videoDownloadInfo);
                                                return;
                                            }
                                        }
                                        if ((downTag != null) && (!"".equals(downTag))) {
                                            for (VideoDownloadInfo videoDownloadInfo : allAsync) {
                                                if ((videoDownloadInfo.getState() == 1) && (!videoDownloadInfo.getDownloadUrl().equals(downTag))) {
                                                    videoDownloadInfo.setState(0);
                                                    PumpkinGlobal.getInstance().mloadOperator.updateState(videoDownloadInfo.getDownloadUrl(), 0);
                                                }
                                            }
                                        } else {
                                            // Fallback order: the first network-paused (6) record,
                                            // then the first waiting (0), then the first in state
                                            // 8. Each pick returns at once, whether or not it had
                                            // room to start.
                                            for (VideoDownloadInfo videoDownloadInfo : allAsync) {
                                                if (videoDownloadInfo.getState() == 6) {
                                                    downTag = videoDownloadInfo.getDownloadUrl();
                                                    if (FileUtils.isSdcardAvailable(videoDownloadInfo.getFullDir(), videoDownloadInfo.getFileSize() - videoDownloadInfo.getDownloadSize()))
                                                        DownloadManager.getInstance().download(videoDownloadInfo);
                                                    return;
                                                }
                                            }
                                            if ((downTag == null) || ("".equals(downTag))) {
                                                for (VideoDownloadInfo videoDownloadInfo : allAsync) {
                                                    if (videoDownloadInfo.getState() == 0) {
                                                        downTag = videoDownloadInfo.getDownloadUrl();
                                                        if (FileUtils.isSdcardAvailable(videoDownloadInfo.getFullDir(), videoDownloadInfo.getFileSize() - videoDownloadInfo.getDownloadSize()))
                                                            DownloadManager.getInstance().download(videoDownloadInfo);
                                                        return;
                                                    }
                                                }
                                            }
                                            if ((downTag == null) || ("".equals(downTag))) {
                                                for (VideoDownloadInfo videoDownloadInfo : allAsync) {
                                                    if (videoDownloadInfo.getState() == 8) {
                                                        downTag = videoDownloadInfo.getDownloadUrl();
                                                        if (FileUtils.isSdcardAvailable(videoDownloadInfo.getFullDir(), videoDownloadInfo.getFileSize() - videoDownloadInfo.getDownloadSize()))
                                                            DownloadManager.getInstance().download(videoDownloadInfo);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // While a transfer runs, or wifiDownloadTag is off, nothing is started;
                        // only state-8 records that now fit are moved to waiting.
                        LitePal.findAllAsync(VideoDownloadInfo.class).listen(new FindMultiCallback<VideoDownloadInfo>() {
                            @Override
                            public void onFinish(List<VideoDownloadInfo> list) {
                                if ((list != null) && (list.size() > 0)) {
                                    for (VideoDownloadInfo videoDownloadInfo : list) {
                                        if ((videoDownloadInfo.getState() == 8) && (FileUtils.isSdcardAvailable(videoDownloadInfo.getFullDir(), videoDownloadInfo.getFileSize() - videoDownloadInfo.getDownloadSize()))) {
                                            videoDownloadInfo.setState(0);
                                            PumpkinGlobal.getInstance().mloadOperator.updateState(videoDownloadInfo.getDownloadUrl(), 0);
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case MSG_CONNECT_MQTT:
                    // Connects only when no MQTT thread exists, so repeated network events do not
                    // open a second connection.
                    if (PumpkinGlobal.getInstance().mqttThread == null) {
                        PumpkinGlobal.getInstance().connectMqtt();
                    }
                    break;
                case MSG_SUBMIT_HISTORY:
                    // Re-sends every history entry whose isNeedUpload is 0, walking the list from
                    // its last element to its first.
                    LitePal.findAllAsync(History.class).listen(new FindMultiCallback<History>() {
                        @Override
                        public void onFinish(List<History> histories) {
                            if (null != histories && histories.size() > 0) {
                                for (int i = histories.size() - 1; i >= 0; i--) {
                                    if (histories.get(i).isNeedUpload == 0) {
                                        PumpkinAppGlobal.getInstance().sendNeedSubmitHistoryMovie(histories.get(i));
                                    }
                                }
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Passing null clears the reference. startDownload calls observerRef.get() directly, which is
     * why it sets the listener just before subscribing.
     */
    public void setListener(DownLoadObserver observer) {
        if (observer == null) {
            observerRef = null;
        } else {
            observerRef = new WeakReference<>(observer);
        }
    }

    //获取下载地址的接口
    private void fetchDownloadUrl(VideoDownloadInfo info) {
        RequestManager.get_download_url(info.is_type == 1 ?
                info.video_id
                :
                info.teleplay_episode_id, new ObserverCallback<MovieDownloadUrlResult>() {
            @Override
            public void onSuccess(MovieDownloadUrlResult entity) {
                handleResult(info, entity);
            }

            @Override
            public void onFailed(String e) {
                ToastUtil.cancelToast();
                ToastUtil.showToast(R.string.text_wrong_data, 2000);
            }
        });
    }

    /**
     * Each missing level (result, content, empty URL list, no matching resolution) shows the same
     * wrong-data toast and stops before any download starts.
     */
    private void handleResult(VideoDownloadInfo info, MovieDownloadUrlResult result) {
        if (result == null) {
            ToastUtil.cancelToast();
            ToastUtil.showToast(R.string.text_wrong_data, 2000);
            return;
        }
        String entityStr = new Gson().toJson(result);
        Log.e("dl_trace", "x下载惊悚：" + entityStr);
        MovieDownloadUrlEntity content = result.content;
        if (content == null) {
            ToastUtil.cancelToast();
            ToastUtil.showToast(R.string.text_wrong_data, 2000);
            return;
        }
        List<MovieDownloadUrlEntity.MovieDownloadUrlList> movie_download_url = content.movie_download_url;
        if(movie_download_url == null || movie_download_url.size() == 0){
            ToastUtil.cancelToast();
            ToastUtil.showToast(R.string.text_wrong_data, 2000);
            return;
        }
        Download download = new Download();
        String downloadUrl = "";
        for (int i = 0; i < movie_download_url.size(); i++) {
            Log.e("dl_trace", "11111111111mediasize:" + movie_download_url.get(i).media_size);
            // Matches on the record's chipRate, which must be non-null because equals is called on
            // it. If several entries share the resolution, the last one wins.
            if (info.chipRate.equals(movie_download_url.get(i).media_resolution)) {
                downloadUrl = movie_download_url.get(i).media_url;
            }
        }
        Log.e("dl_trace", "原始下载地址：" + downloadUrl);
        if(TextUtils.isEmpty(downloadUrl)){
            ToastUtil.cancelToast();
            ToastUtil.showToast(R.string.text_wrong_data, 2000);
            return;
        }
        // The chosen URL is rewritten by Download.getDownloadUrl using the server-verified time
        // and the three P2P status flags; the map's download_url entry is what gets stored and
        // fetched.
        Map<String, Object> stringObjectMap = download.getDownloadUrl(downloadUrl
                , DateTools.getServerVerifyTimeMillis()
                , PumpkinPcdnManager.getInstance().isAliyunP2pStatus()
                , PumpkinPcdnManager.getInstance().isQcloudP2pStatus()
                , PumpkinPcdnManager.getInstance().isXunleiP2pStatus()
                , false);
        Log.e("dl_trace", "去除防盗链的地址:downloadUrl-->" + stringObjectMap.get("download_url").toString());
        // The record's URL is replaced and persisted by video or episode id. Later lookups that
        // key on the URL, such as updateState or downloadCalls, use this new value.
        info.download_url = stringObjectMap.get("download_url").toString();
        if (info.is_type == 1) {
            PumpkinGlobal.getInstance().mloadOperator.updateMovieDownloadUrl(stringObjectMap.get("download_url").toString(), info.video_id);

        } else {
            PumpkinGlobal.getInstance().mloadOperator.updateTeleplayDownloadUrl(stringObjectMap.get("download_url").toString(), info.teleplay_episode_id);
        }
        //获取到下载地址后准备开始下载
        startDownload(info);
    }

    /**
     * Lock-free lazy init. If two threads race, both may construct an instance, but compareAndSet
     * lets only the first one in; the loser is dropped and the loop returns the winner.
     */
    public static DownloadManager getInstance() {
        while (true) {
            DownloadManager instance = INSTANCE_REF.get();
            if (instance != null) {
                return instance;
            }

            instance = new DownloadManager();
            if (INSTANCE_REF.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    /**
     * Runs on the io scheduler. It adopts the incoming record only when no task is current;
     * otherwise it returns the existing currentInfo and ignores the argument.
     */
    private VideoDownloadInfo prepareDownloadInfo(VideoDownloadInfo info) {
        //给定一个指定的下载的链接

        if (currentInfo == null) {

            currentInfo = info;
            Log.e("dl_trace", "createDownInfo-----downloadInfo.getFileSize():" + currentInfo.getFileSize());
            // An unknown size (0 or -1) is probed with a blocking request and persisted. A failed
            // probe stores -1, which makes the subscriber end the task in state 2.
            if ((currentInfo.getFileSize() == 0) || (currentInfo.getFileSize() == -1)) {
                String url = currentInfo.getDownloadUrl();
                Log.i("dl_trace", "url:" + url);
                long contentLength = getContentLength(url);
                Log.i("dl_trace", "contentLength:" + contentLength);
                PumpkinGlobal.getInstance().mloadOperator.updateFileSize(currentInfo.getDownloadUrl(), contentLength);
                currentInfo.setFileSize(contentLength);
            } else {
                long fileSize = currentInfo.getFileSize();
                currentInfo.setFileSize(fileSize);
            }
            if ((currentInfo.getSaveFile() == null) || ("".equals(currentInfo.getSaveFile()))) {
                String savePath = PumpkinGlobal.getInstance().movieSavePath;
                // moviePathType 0 uses movieSavePath; any other value uses movieSDSavePath.
                // saveDir is set only when the record has no save file yet.
                if (currentInfo.getMoviePathType() == 0) {
                    savePath = PumpkinGlobal.getInstance().movieSavePath;
                } else {
                    savePath = PumpkinGlobal.getInstance().movieSDSavePath;
                }

                // getExternalFilesDirs exists from API 19. It is called only for its side effect;
                // the returned array is ignored.
                if (Build.VERSION.SDK_INT >= 19) {
                    initExternalDirs();
                }
                this.saveDir = new File(savePath + "/Android/data/" + PumpkinGlobal.getInstance().mContext.getPackageName() + "/" + SAVE_DIR_NAME + "/");
                if (!this.saveDir.exists())
                    this.saveDir.mkdirs();
            }
        }
        return currentInfo;
    }

    /**
     * 初始化目录
     */
    @TargetApi(value = 19)
    private void initExternalDirs() {
        // Any exception is printed and swallowed, so the directory setup continues with mkdirs.
        try {
            PumpkinGlobal.getInstance().mContext.getExternalFilesDirs(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the file and the resume offset. It returns null when no task is current, and RxJava
     * 2's map then signals an error to the observer instead of passing the null on.
     */
    private VideoDownloadInfo fillSaveFile(VideoDownloadInfo info) {
        String downurl;
        if (currentInfo != null) {
            downurl = info.getDownloadUrl();
            if (downurl.contains("?")) {
                downurl = downurl.substring(0, downurl.indexOf("?"));
            }
            long offset = 0;
            long contentLength = info.getFileSize();
            if ((info.getFileName() == null) || ("".equals(info.getFileName()))) {
                String fileNameSuffix = System.currentTimeMillis() + downurl.substring(downurl.lastIndexOf('/') + 1);
                if (StringUtils.isNull(fileNameSuffix)) {
                    fileNameSuffix = UUID.randomUUID() + ".mp4";
                }
                fileNameSuffix = sanitizeFileName(fileNameSuffix);
                saveFileName = fileNameSuffix;
                File file = new File(saveDir, fileNameSuffix);
                // An existing file with the generated name supplies its length as the resume
                // offset. Otherwise the download starts from 0.
                if (file.exists()) {
                    offset = file.length();
                }
                info.setSaveFile(file);
                info.setFullDir(file.getAbsolutePath());
                info.setDownloadSize(offset);
                info.setFileName(file.getName());
            } else {
                Log.i(TAG, "info.getSaveFile():" + info.getSaveFile());
                // For a record that already has a file name, the offset is the current length of
                // its save file, or 0 if the file is gone. That offset becomes the Range start.
                offset = info.getSaveFile().exists() ? info.getSaveFile().length() : 0;
                info.setDownloadSize(offset);
                return info;
            }
            return info;
        }
        return null;
    }

    // 文件名称冒号字符转换
    private static String sanitizeFileName(String fileNameSuffix) {
        return fileNameSuffix.replaceAll("\"", "'").replaceAll(":", "\uFF1A");
    }

    /**
     * While a task is in flight the record is only saved, which queues it. Otherwise the flag is
     * claimed and the record saved, and the download starts unless the record is in state 8 or the
     * save failed.
     */
    public boolean addDownloadTask(VideoDownloadInfo info) {
        if (taskAdded || isDownloading) {
            boolean isSave = PumpkinGlobal.getInstance().mloadOperator.saveOrUpdate(info, true);
            Log.i("TTTT", "isSave:" + isSave);
            Log.i("TTTT", "id:" + info.video_id);
            return isSave;
        } else {
            taskAdded = true;
            boolean isSave = PumpkinGlobal.getInstance().mloadOperator.saveOrUpdate(info, true);
            if ((info.getState() != 8) && (isSave)) {
                download(info);
            }
            Log.i("TTTT", "isSave:" + isSave);
            Log.i("TTTT", "id:" + info.video_id);
            return isSave;
        }
    }

    /**
     * The state is set before the call is cancelled, so the catch blocks in the copy loop, which
     * act only while the state is still 1, do not cancel again. Removing the URL from
     * downloadCalls is what the loop detects as an external stop.
     */
    public void cancel(int state) {
        if (currentInfo != null) {
            currentInfo.setState(state);
            if (currentCall != null) {
                currentCall.cancel();
            } else if (downloadCalls.get(currentInfo.getDownloadUrl()) != null) {
                Call call = downloadCalls.get(currentInfo.getDownloadUrl());
                if (call != null) {
                    call.cancel();
                }
            }
            downloadCalls.remove(currentInfo.getDownloadUrl());
        } else if (currentCall != null) {
            currentCall.cancel();
        }
    }

    /**
     * Cancels currentCall only when it is the call registered for this record's URL; otherwise it
     * cancels that URL's own call. A null record just cancels currentCall, without setting any
     * state.
     */
    public void cancel(int state, VideoDownloadInfo info) {
        if (info != null) {
            info.setState(state);
            if (currentCall != null && downloadCalls.get(info.getDownloadUrl()) == currentCall) {
                currentCall.cancel();
            } else if (downloadCalls.get(info.getDownloadUrl()) != null) {
                Call call = downloadCalls.get(info.getDownloadUrl());
                if (call != null) {
                    call.cancel();
                }
            }
            downloadCalls.remove(info.getDownloadUrl());
        } else if (currentCall != null) {
            currentCall.cancel();
        }
    }

    /**
     * Always resolves a fresh address first. The transfer itself begins in startDownload, after
     * handleResult.
     */
    public void download(VideoDownloadInfo info) {
        Log.e("dl_trace", "------------download开始下载-------------");
        fetchDownloadUrl(info);
    }

    /**
     * Runs only when nothing is downloading and no call is registered at all, which keeps one
     * transfer at a time. The chain is built only when no task is current.
     */
    public void startDownload(VideoDownloadInfo info) {
        Log.e("dl_trace", "isDownloading:" + isDownloading + ";downCalls.get(info.getDownloadUrl()):" + downloadCalls.get(info.getDownloadUrl()) + ";downCalls.size():" + downloadCalls.size());
        if (!isDownloading && downloadCalls.get(info.getDownloadUrl()) == null && downloadCalls.size() == 0) {
            taskAdded = true;
            isDownloading = true;
            Log.i("dl_trace", "addDownloading:" + taskAdded);
            Log.i("dl_trace", "downloadInfo:" + (currentInfo == null ? 0 : 1));
            if (currentInfo == null) {
                setListener(downLoadObserver);
                // subscribeOn moves preparation, the size probe and the copy onto the io
                // scheduler; observeOn delivers onNext and onComplete to the main thread.
                Observable.just(info)
                        .filter(this::isNotDownloading)
                        .flatMap(this::prepareDownloadObservable)
                        .map(this::resolveSaveFile)
                        .flatMap(this::createDownloadObservable)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(observerRef.get());
            }
        }
    }


    /**
     * RxJava filter predicate: a record whose URL already has a registered call is dropped, and
     * the chain completes without a transfer.
     */
    final boolean isNotDownloading(VideoDownloadInfo videoDownloadInfo) throws Exception {
        return !downloadCalls.containsKey(videoDownloadInfo.getDownloadUrl());
    }

    final ObservableSource<VideoDownloadInfo> prepareDownloadObservable(VideoDownloadInfo info) throws Exception {
        return Observable.just(prepareDownloadInfo(info));
    }

    final VideoDownloadInfo resolveSaveFile(VideoDownloadInfo info) {
        return fillSaveFile(info);
    }

    /**
     * The argument is not used; DownloadSubscriber reads currentInfo, which prepareDownloadInfo
     * has just set.
     */
    final ObservableSource<VideoDownloadInfo> createDownloadObservable(VideoDownloadInfo info) throws Exception {
        return Observable.create(new DownloadSubscriber());
    }

    /**
     * A blocking GET with identity encoding, so Content-Length counts raw bytes; the body is never
     * read. Example: a header of 1048576 returns 1048576, while a failed call, a non-success
     * status, a missing header (-1) or 0 all return -1.
     */
    public long getContentLength(String downloadUrl) {
        Request request = new Request.Builder()
                .addHeader("Accept-Encoding", "identity")
                .url(downloadUrl)
                .build();
        long fileLength = -1;
        try {
            Response response = httpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                fileLength = response.body().contentLength();
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileLength == 0 ? -1 : fileLength;
    }

    /**
     * Set by the player screen's 1 second mobile-network check; the 2 second checks read it to
     * suppress the network-error toast.
     */
    boolean pausedByMobile;

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Reconnects MQTT at once and uploads history after 5 s. It also moves the log object saved
     * under DOWNLOAD_LOG_DATA into save() and deletes the saved copy. Download screens get a
     * broadcast instead of an automatic resume.
     */
    @Override
    public void onWifiConnected() {
        Log.i("HHHH", "onWifiConnected");
        //WIFI恢复，重新链接mqtt，提交未提交成功的数据
        handler.sendEmptyMessage(MSG_CONNECT_MQTT);
        handler.sendEmptyMessageDelayed(MSG_SUBMIT_HISTORY, 5000);
        PumpkinGlobal.getInstance().downloadLogCollect = (DownloadLogCollect) SPUtils.getInstance().readObject("DOWNLOAD_LOG_DATA");
        if (PumpkinGlobal.getInstance().downloadLogCollect != null) {
            PumpkinGlobal.getInstance().downloadLogCollect.save();
            SPUtils.getInstance().deleteData("DOWNLOAD_LOG_DATA");
        }
        if (PumpkinApplication.getCurrentActivity() != null && PumpkinApplication.getCurrentActivity().toString().contains("CacheMoviesActivity")) {
            Intent intent = new Intent("NET_CHANGE_TO_WIFI");
            if (isDownloading) {
                intent.putExtra("ISDOWNLOADING", isDownloading);
            } else {
                intent.putExtra("ISDOWNLOADING", isDownloading);
            }
            PumpkinGlobal.getInstance().mContext.sendBroadcast(intent);
        } else if (PumpkinApplication.getCurrentActivity() != null && PumpkinApplication.getCurrentActivity().toString().contains("DownloadingMoviesActivity")) {
            Intent intent = new Intent("DOWNLOAD_NET_CHANGE_TO_WIFI");
            if (isDownloading) {
                intent.putExtra("ISDOWNLOADING", isDownloading);
            } else {
                intent.putExtra("ISDOWNLOADING", isDownloading);
            }
            PumpkinGlobal.getInstance().mContext.sendBroadcast(intent);
        } else {
            // Outside the download screens, Wi-Fi triggers the automatic resume pass in
            // DownloadHandler.
            handler.sendEmptyMessage(MSG_RESUME_DOWNLOADS);
        }
    }

    /**
     * Same MQTT, history and log steps as Wi-Fi. No download is restarted automatically; instead,
     * when the last transfer ended in state 6, the user is asked once before mobile data is used.
     */
    @Override
    public void onMobileConnected() {
        //WIFI切换到4G网络，重新链接mqtt，提交未提交成功的数据
        handler.sendEmptyMessage(MSG_CONNECT_MQTT);
        handler.sendEmptyMessageDelayed(MSG_SUBMIT_HISTORY, 5000);
        PumpkinGlobal.getInstance().downloadLogCollect = (DownloadLogCollect) SPUtils.getInstance().readObject("DOWNLOAD_LOG_DATA");
        if (PumpkinGlobal.getInstance().downloadLogCollect != null) {
            PumpkinGlobal.getInstance().downloadLogCollect.save();
            SPUtils.getInstance().deleteData("DOWNLOAD_LOG_DATA");
        }
        if (PumpkinApplication.getCurrentActivity() != null && PumpkinApplication.getCurrentActivity().toString().contains("DownloadingMoviesActivity")) {
            // The flag is cleared before the dialog is shown, so a second mobile event does not
            // show another dialog.
            if ((pendingMobileConfirm)) {
                pendingMobileConfirm = false;
                final ConfirmDialog  confirmDialog = new ConfirmDialog(PumpkinGlobal.getInstance().mActivity, R.string.case_mobile_network_remind, R.string.continue_operate, R.string.cancel);
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        PumpkinGlobal.getInstance().mIsMobileNetDownload = true;
                        // Confirming sends message 50000 to the downloading screen's handler,
                        // which carries on from there.
                        DownloadingMoviesActivity.getActivity().handler.sendEmptyMessage(50000);
                    }

                    @Override
                    public void doCancel() {
                        PumpkinGlobal.getInstance().mIsMobileNetDownload = false;
                    }

                    @Override
                    public void onBack() {
                        confirmDialog.dismiss();
                    }
                });
            }
        } else if (PumpkinApplication.getCurrentActivity() != null && PumpkinApplication.getCurrentActivity().toString().contains("CacheMoviesActivity")) {
            if ((pendingMobileConfirm)) {
                pendingMobileConfirm = false;
                final ConfirmDialog  confirmDialog = new ConfirmDialog(PumpkinGlobal.getInstance().mActivity, R.string.case_mobile_network_remind, R.string.continue_operate, R.string.cancel);
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        PumpkinGlobal.getInstance().mIsMobileNetDownload = true;
                        // Confirming sends message 40000 to the cache screen's handler.
                        CacheMoviesActivity.getActivity().handler.sendEmptyMessage(40000);
                    }

                    @Override
                    public void doCancel() {
                        PumpkinGlobal.getInstance().mIsMobileNetDownload = false;
                    }

                    @Override
                    public void onBack() {
                        confirmDialog.dismiss();
                    }
                });
            }
        } else if (PumpkinApplication.getCurrentActivity() != null && (!PumpkinApplication.getCurrentActivity().toString().contains("HorizonPlayActivity"))) {
            if ((pendingMobileConfirm)) {
                pendingMobileConfirm = false;
                final ConfirmDialog confirmDialog = new ConfirmDialog(PumpkinGlobal.getInstance().mActivity, R.string.case_mobile_network_remind, R.string.continue_operate, R.string.cancel);
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        PumpkinGlobal.getInstance().mIsMobileNetDownload = true;
                        getInstance().download(lastInfo);
                    }

                    @Override
                    public void doCancel() {
                        PumpkinGlobal.getInstance().mIsMobileNetDownload = false;
                    }

                    @Override
                    public void onBack() {
                        confirmDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * No action on total disconnection; a running transfer fails on its own and its catch blocks
     * set the state.
     */
    @Override
    public void onNothingConnected() {

    }

    /**
     * The body of the download observable, running on the io scheduler. It registers the call,
     * streams the response into the file, maps failures to states, and always hands the final
     * record to onFinished and resets the shared flags.
     */
    private class DownloadSubscriber implements ObservableOnSubscribe<VideoDownloadInfo> {
        @Override
        public void subscribe(ObservableEmitter<VideoDownloadInfo> subscriber) throws Exception {
            Log.e("dl_trace", "-------DownloadSubscribe----------1111111111----------");
            if (currentInfo == null) {
                taskAdded = false;
                isDownloading = false;
                return;
            }
            Log.i("dl_trace", "downloadInfo.getFileSize():" + currentInfo.getFileSize());
            // A size of -1 means the probe failed. The record is stored as state 2 and reported
            // through onFinished without emitting, and the manager is freed for the next task.
            if (currentInfo.getFileSize() == -1) {
                cancel(2);
                PumpkinGlobal.getInstance().mloadOperator.updateState(currentInfo.getDownloadUrl(), 2);
                currentInfo.state = 2;
                if (observerRef != null && observerRef.get() != null) {
                    Log.e("dl_trace", "totalerror-----finish");
                    observerRef.get().onFinished(currentInfo);
                }
                taskAdded = false;
                isDownloading = false;
                currentInfo = null;
                return;
            }
            // 断点下载
            long downloadLength;
            long contentLength;
            String url = currentInfo.getDownloadUrl();
            Log.i("dl_trace", "url:" + url + ";downCalls.get(url):" + downloadCalls.get(url) + ";downCalls.size():" + downloadCalls.size());

            // Only one registered call may exist; if any is present, this subscription ends
            // without emitting anything.
            if ((downloadCalls.get(url) != null) || (downloadCalls.size() != 0)) {
                return;
            }

            downloadLength = currentInfo.getDownloadSize();
            contentLength = currentInfo.getFileSize();
            Log.e("dl_trace", "downloadLength:" + downloadLength + ";contentLength:" + contentLength);
            Log.e("dl_trace", "mListener:" + observerRef + ";mListener.get():" + observerRef.get());
            // Emits once before any bytes arrive, so the screens can show the file name at once.
            if (observerRef != null && observerRef.get() != null) {
                //把正在下载的文件名称显示出来
                subscriber.onNext(currentInfo);
            }

            // Requests only the missing tail. Example: 600 of 1000 bytes on disk sends
            // "bytes=600-1000".
            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + downloadLength + "-" + contentLength)
                    .addHeader("Accept-Encoding", "identity")
                    .url(url)
                    .build();
            currentCall = httpClient.newCall(request);
            Log.e("dl_trace", "downCalls.containsKey(url):" + downloadCalls.containsKey(url));
            // The call is registered before execute() so that cancel can find and abort it, and so
            // the loop can notice when it is removed.
            if (!downloadCalls.containsKey(url)) {
                downloadCalls.put(url, currentCall);
                Log.i("dl_trace", "downCalls.size():" + downloadCalls.size());
                //保证当前只有一个视频在下载
                if (downloadCalls.size() > 1) {
                    return;
                }

                // execute() blocks until headers arrive. The tag is saved afterwards so that an
                // interrupted transfer can be resumed from this URL.
                Response response = currentCall.execute();
                SPUtils.getInstance().saveString("DOWNLOAD_MOVIE_TAG", currentInfo.getDownloadUrl());
                //开始下载
                currentInfo.setState(1);
                PumpkinGlobal.getInstance().mloadOperator.updateState(currentInfo.getDownloadUrl(), 1);
                PumpkinGlobal.getInstance().mloadOperator.saveOrUpdate(currentInfo, false);
                File file;
                // Falls back to saveDir plus the file name. A null file makes FileOutputStream
                // throw, which lands in the generic catch and becomes state 3.
                if (currentInfo.getSaveFile() != null && !"".equals(currentInfo.getSaveFile())) {
                    file = currentInfo.getSaveFile();
                } else if (saveDir != null) {
                    file = new File(saveDir, currentInfo.getFileName());
                } else {
                    file = null;
                }
                InputStream inputStream = null;
                FileOutputStream fos = null;
                try {
                    // A non-success status becomes an IOException, which maps to state 3 while the
                    // record is still downloading.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    inputStream = response.body().byteStream();
                    // Opened in append mode so the new bytes continue right after the offset that
                    // the Range header started from.
                    fos = new FileOutputStream(file, true);
                    //记录上一次更新进度的时间
                    long lastTime = SystemClock.elapsedRealtime();
                    //保存已经下载的文件的大小
                    long lastDownload = downloadLength;
                    long currentDownload = downloadLength;
                    byte[] buffer = new byte[2 * 1024];
                    int len;
                    //记录上一次检测硬盘空间的时间
                    long lastCheckTime = SystemClock.elapsedRealtime();
                    int checkSpaceNum = 0;
                    Log.e("dl_trace", "downloadInfo.getState():" + currentInfo.getState());

                    while ((len = inputStream.read(buffer)) != -1) {
                        Log.e("dl_trace", "len:" + len);
                        fos.write(buffer, 0, len);
                        currentDownload += len;
                        long currentTime = SystemClock.elapsedRealtime();
                        isDownloading = true;

                        Log.e("dl_trace", "currentDownload:" + currentDownload);
                        Log.e("dl_trace", "currentTime - lastTime:" + (currentTime - lastTime) + ";downloadLength:" + (currentDownload) + ";downloadInfo.getFileSize():" + currentInfo.getFileSize());
                        // 不足1秒且未下载完时不更新进度
                        if (!(currentTime - lastTime < 1000 && (currentDownload < currentInfo.getFileSize() || currentInfo.getFileSize() == 0))) {
                            Log.e("dl_trace", "---------下载------------");

                            // A save file deleted mid-download raises type 400, which sets state
                            // 5.
                            if (!file.exists()) {
                                throw new DownloadException(400, "下载过程，文件被移除");
                            }
                            // Kilobytes per second since the last update. Example: 204800 bytes in
                            // 2000 ms gives 204800×1000/2000/1024 = 100. With no elapsed time, the
                            // double division gives Infinity and the int cast yields 2147483647.
                            int speed = (int) ((currentDownload - lastDownload) * 1000.0 / (currentTime - lastTime) / 1024.0);
                            currentInfo.setDownloadSize(currentDownload);
                            currentInfo.setSpeed(speed);
                            //下载中
                            currentInfo.setState(1);
                            if (observerRef != null && observerRef.get() != null) {
                                //把正在下载的文件名称显示出来
                                subscriber.onNext(currentInfo);
                            }
                            lastDownload = currentDownload;
                            lastTime = currentTime;
                        }
                        // cancel() removes the url from downloadCalls, so an empty slot here means
                        // the task was stopped from outside; throwing type 800 stops the copy loop
                        // and maps to cancel(0), back to waiting, only while the task is still running.
                        if (downloadCalls.get(currentInfo.getDownloadUrl()) == null) {
                            Log.e("dl_trace", "抛异常111111111");
                            throw new DownloadException(800, "downCalls.get(downloadInfo.getDownloadUrl())为空! " + currentInfo.download_url);
                        }
                        // Runs on the first chunk (checkSpaceNum 0) and then every 30 s. It
                        // persists the size and checks space; a shortfall throws type 300, which
                        // sets state 7.
                        if (currentTime - lastCheckTime > PROGRESS_INTERVAL_MS || checkSpaceNum == 0) {
                            checkSpaceNum += 1;
                            //保存到数据库
                            PumpkinGlobal.getInstance().mloadOperator.updateDownloadSize(currentInfo.getDownloadUrl(), currentInfo.getDownloadSize());
                            Log.i(TAG, "checkSpaceNum:" + checkSpaceNum);
                            lastCheckTime = currentTime;
                            checkStorageSpace(currentInfo);
                        }
                    }
                    // Completion requires the record to still be downloading; any cancel has
                    // already changed the state, so a stopped task is never marked 4.
                    if (currentInfo.getState() == 1 && currentInfo.getDownloadSize() >= currentInfo.getFileSize()) {
                        Log.e("dl_trace", "下载结束");
                        currentInfo.setState(4);
                        currentInfo.movie_download_complete_time = DateTools.getFetureDate(30);
                    }
                    fos.flush();
                    // Unregistering the URL makes downloadCalls empty again, so the next
                    // startDownload passes its gate.
                    downloadCalls.remove(url);
                } catch (DownloadException ex) {
                    ex.printStackTrace();
                    // Type 300 (no space) maps to state 7, type 400 (file removed) to state 5, and
                    // type 800 to waiting. Any other type keeps the current state.
                    switch (ex.getExceptionType()) {
                        case 300:
                            cancel(7);
                            break;
                        case 400:
                            cancel(5);
                            break;
                        case 800:
                            if (currentInfo.getState() == 1) {
                                cancel(0);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                    if (currentInfo.getState() == 1) {
                        if (!AndroidUtil.isNetworkConnectedByWifi(PumpkinGlobal.getInstance().mContext)) {
                            cancel(6);
                        } else {
                            cancel(6);
                        }
                    }
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    if (currentInfo.getState() == 1) {
                        Log.e("dl_trace", "没有网络1111111111");
                        cancel(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (currentInfo.getState() == 1) {
                        Log.e("dl_trace", "没有网络2222222222");
                        cancel(3);
                    }
                } finally {
                    Log.e("dl_trace", "finally--------finally");
                    // Clearing both flags here lets addDownloadTask and startDownload accept the
                    // next task even after a failure.
                    taskAdded = false;
                    isDownloading = false;
                    IOUtil.closeAll(inputStream, fos);
                    // States 4, 9, 2 and 12 end the transfer for good, so the resume tag is
                    // dropped; other states keep it for MSG_RESUME_DOWNLOADS.
                    if (currentInfo.getState() == 4 || currentInfo.getState() == 9
                            || currentInfo.getState() == 2 || currentInfo.getState() == 12) {
                        SPUtils.getInstance().deleteData("DOWNLOAD_MOVIE_TAG");
                    } else if ((currentInfo.getState() == 6)) {
                        pendingMobileConfirm = true;
                    }
                    // A record marked 4 but holding fewer bytes than its file size is stored as
                    // state 3 instead.
                    if ((currentInfo.getDownloadSize() < currentInfo.getFileSize()) && (currentInfo.getState() == 4)) {
                        Log.e("dl_trace", "finally----download error");
                        currentInfo.setState(3);
                    }
                    // The final state and size are persisted before onFinished. That way, when the
                    // handler reads all records to choose the next task, it sees this one's
                    // outcome.
                    PumpkinGlobal.getInstance().mloadOperator.saveOrUpdate(currentInfo, false);
                    if (observerRef != null && observerRef.get() != null) {
                        Log.e("dl_trace", "finally------finish");
                        observerRef.get().onFinished(currentInfo);
                    }
                    Log.i("FFFF", "IOUtil is closed");
                    // lastInfo keeps the record for the mobile confirm dialog; clearing
                    // currentInfo allows the next startDownload to build a chain.
                    lastInfo = currentInfo;
                    currentInfo = null;
                }
            } else {
                return;
            }
            // onComplete is emitted only when the observer is still alive; it follows the finally
            // block, so the state is already settled.
            if (observerRef != null && observerRef.get() != null) {
                Log.e("dl_trace", "----onComplete-------");
                subscriber.onComplete();
            }
        }
    }


    /**
     * Needs the remaining bytes to fit at the record's directory. Example: size 1000 with 600
     * downloaded needs 400 bytes; otherwise type 300 is thrown and the loop maps it to state 7.
     */
    private void checkStorageSpace(VideoDownloadInfo downloadInfo) throws DownloadException {
        Log.i(TAG, "downloadInfo.getFileSize() - downloadInfo.getDownloadSize():" + (downloadInfo.getFileSize() - downloadInfo.getDownloadSize()));

        if (!FileUtils.isSdcardAvailable(downloadInfo.getFullDir(), (downloadInfo.getFileSize() - downloadInfo.getDownloadSize()))) {
            throw new DownloadException(300, "系统空间容量不足! " + downloadInfo.download_url);
        }
    }
}
