/*
 * Tracks player buffering to detect stalls in the current video and notifies a registered listener
 * once a stall threshold is reached. Buffer-start and buffer-end codes come in through onInfo. A
 * start arms a 15-second CountDownTimer, and an end adds the buffer's length to a running total.
 * Seek and network-change callbacks set flags that make the next buffer event be skipped.
 * reportCarton chooses between the "often" and "single" listener callbacks by the current clarity
 * key and by flags kept for each URL or for each process. setListenerUrl resets the totals
 * whenever the URL changes.
 */
package cn.belrafen.cinema.pumpkinplayer.service;

import android.os.CountDownTimer;

import cn.welrafen.service.IVideoInfoManager;
import cn.welrafen.vd.BaseVideoView;
import cn.welrafen.vd.PumpkinVideoViewManager;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.belrafen.cinema.utils.Log;

import com.belrafen.vcinemalibrary.pumpkin_network.NetObserver;
import com.belrafen.vcinemalibrary.pumpkin_network.PumpkinNetObserved;
import com.belrafen.vcinemalibrary.utils.TimeUtil;

/**
 * ClassName:  VideoInfoManager
 * Desc: 视频播放中的卡顿、卡顿时间的实现。
 * 1.短暂卡顿 buffer 3秒。
 * 2.单次卡顿或累计卡顿达到 15 秒时上报；
 */
public class VideoInfoManager implements IVideoInfoManager, NetObserver {
    private static final String TAG = HorizontalActivity.class.getSimpleName () + " - " + VideoInfoManager.class.getSimpleName ();
    /**
     * Created lazily by getInstance; release() clears it, so the next getInstance builds a new
     * instance with fresh instance fields.
     */
    private static VideoInfoManager instance;

    private String listenerUrl;//最近一次设置的监听 url
    /**
     * Only buffers of 3 seconds or more are added, and it is reset when a report is made or the
     * URL changes.
     */
    private long totalCartonSeconds; // 当前影片播放中累计卡顿时间。单位: 秒
    private final long cartonThresholdMs = 15 * 1000;//15秒为单块卡顿计算的阙值。
    /**
     * Set at buffer end and read by the timer's next tick, which then stops the timer.
     */
    private boolean bufferEnded;
    /**
     * seeking and netChanged each cause the next buffer start or end event to be skipped, and each
     * is cleared by that event.
     */
    private boolean seeking;
    private boolean buffering;
    private boolean netChanged;
    private long bufferStartTime; // buffer 开始的时间
    private CountDownTimer cartonTimer;
    private OnPlayInfoListener listener;
    private String currentUrl;
    //只上报一次的字段
    private boolean oftenCartonReported;
    public boolean playerError;
    /**
     * Static, so it keeps its value after release() and into new instances; no shown code sets it
     * back to false.
     */
    private static boolean singleCartonReported;

    /**
     * Registering as a network observer feeds netChange, nowNetIsMobile and nowNetIsWifi;
     * release() removes the registration.
     */
    private VideoInfoManager() {
        PumpkinNetObserved.getInstance ().addNetObserver (this);
    }

    public static VideoInfoManager getInstance() {
        if (instance == null) {
            instance = new VideoInfoManager ();
        }
        return instance;
    }

    public void release() {
        totalCartonSeconds = 0;
        if (cartonTimer != null)
            cartonTimer.cancel ();
        if (instance != null) {
            PumpkinNetObserved.getInstance ().removeNetObserver (this);
            instance = null;
        }
    }

    @Override
    public void setListenerUrl(String listenerUrl) {
        Log.d (TAG, "setListenerUrl " + listenerUrl);
        this.listenerUrl = listenerUrl;
        // Calls equals on the argument, so the URL must be non-null; setting the same URL again
        // keeps the running total.
        if (!listenerUrl.equals (currentUrl)) {
            cancelTimer ();
            resetCartonState ();
            oftenCartonReported = false;
            bufferEnded = false;
            currentUrl = listenerUrl;
        }
    }

    /**
     * 重置缓冲状态
     */
    private void resetCartonState() {
        totalCartonSeconds = 0;
        buffering = false;
    }

    /**
     * 销毁定时器
     */
    private void cancelTimer() {
        if (cartonTimer != null) {
            cartonTimer.cancel ();
            cartonTimer = null;
        }
    }

    /**
     * Values other than 701 and 702 are ignored.
     */
    public void onInfo(int state) {
        switch (state) {
            case 701: // 缓冲开始
                //将 seek 标志置为 false
                if (this.seeking) {
                    this.seeking = false;
                    return;
                }
                //发生网络切换时, 将 netChanged 标志置为 false
                if (netChanged) {
                    netChanged = false;
                    return;
                }
                buffering = true;
                bufferEnded = false;
                bufferStartTime = System.currentTimeMillis ();
                Log.d (TAG, "===== buffer start 当前时间戳(毫秒) " + TimeUtil.getHMS (bufferStartTime));
                cancelTimer ();
                // Runs for 15 seconds and ticks once per second; a tick may report before the
                // timer finishes if the running total plus the time elapsed reaches 15 seconds.
                cartonTimer = new CountDownTimer (cartonThresholdMs, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates, so 9,800 ms left gives 9.
                        long seconds = millisUntilFinished / 1000;
                        //缓冲已结束则销毁定时器, 否则累计卡顿时间达到 15 秒时上报.
                        if (bufferEnded) {
                            bufferEnded = false;
                            cancel ();
                            cartonTimer = null;
                        } else if (totalCartonSeconds + cartonThresholdMs / 1000 - seconds >= cartonThresholdMs / 1000) {
                            reportCarton ();
                            bufferEnded = false; //记录卡顿已被累计到 15 秒, 真正上报卡顿; 恢复标志为 false, 准备记录下次卡顿.
                            cancel ();
                            cartonTimer = null;
                        }
                    }

                    @Override
                    public void onFinish() {
                        Log.d (TAG, " === 单次卡顿了 " + cartonThresholdMs / 1000 + " 秒 === ");
                        reportCarton ();
                        // Covers a buffer that lasts the full 15 seconds without any tick meeting
                        // the condition.
                        cartonTimer = null;
                    }
                };
                cartonTimer.start ();
                break;
            case 702: // 缓冲结束
                // After a report, resetCartonState has already cleared buffering, so the matching
                // end event returns here and adds nothing.
                if (!buffering) {
                    return;
                }
                if (this.seeking) {
                    this.seeking = false;
                    return;
                }
                if (netChanged) {
                    netChanged = false;
                    return;
                }
                bufferEnded = true;
                buffering = false;
                Log.d (TAG, "===== buffer end   当前时间戳(毫秒) " + TimeUtil.getHMS ((System.currentTimeMillis ())));
                Log.d (TAG, "===== buffer 过程持续时间段 (秒) " + (System.currentTimeMillis () - bufferStartTime) / 1000);
                long bufferDuration = (System.currentTimeMillis () - bufferStartTime) / 1000;
                // A 2-second buffer adds nothing; a 4-second buffer on a total of 12 makes 16 and
                // triggers a report.
                if (bufferDuration >= 3) { //缓冲持续 3 秒及以上才计入累计卡顿时间.
                    totalCartonSeconds += bufferDuration;
                    if (totalCartonSeconds >= cartonThresholdMs / 1000) {
                        reportCarton ();
                    }
                }
                Log.d (TAG, "播放当前影片累计卡顿时间(秒) " + totalCartonSeconds);
                Log.i (TAG, "############################ 分割线 #########################\n\n");
                break;
        }
    }

    //当前清晰度为标清时只上报单次卡顿
    private void reportCarton() {
        BaseVideoView baseVideoView = PumpkinVideoViewManager.getCurrentJzvd ();
        boolean isSd = false;
        // Takes the clarity key's text before the first "_" and compares that prefix.
        if (baseVideoView != null
                && baseVideoView.pumpkinDataSource.getCurrentKey ().toString ().split ("_")[0].equals ("标清"))
            isSd = true;
        if (isSd)
            reportSingleCarton ();
        else if (!oftenCartonReported && !playerError)
            reportOftenCarton ();//当前影片只发一次
        else
            reportSingleCarton ();
        // Runs after either report path, so the total and buffering state start over.
        resetCartonState ();
    }

    private void reportOftenCarton() {
        // oftenCartonReported is set only when a listener exists, so without one a later stall can
        // still take this path.
        if (listener != null) {
            oftenCartonReported = true;
            listener.onOftenCartonHappen (false);
        }
    }

    private void reportSingleCarton() {
        if (listener != null && !singleCartonReported && !playerError) {
            singleCartonReported = true;
            listener.onSingleCartonHappen (false);
        }
    }

    @Override
    public void onSeekHappen() {
        Log.d (TAG, "onSeekHappen() ...... ");
        seeking = true;
        bufferEnded = false;
    }

    @Override
    public void nowNetIsMobile() {
        netChanged = true;
    }

    @Override
    public void netChange(boolean isConnect) {
        netChanged = true;
    }

    @Override
    public void nowNetIsWifi() {
        netChanged = true;
    }

    public void setOnPlayInfoListener(OnPlayInfoListener onPlayInfoListener) {
        this.listener = onPlayInfoListener;
    }

    /**
     * Every call from this class passes false.
     */
    public interface OnPlayInfoListener {
        void onOftenCartonHappen(boolean isGetPlayUrl);

        void onSingleCartonHappen(boolean isGetPlayUrl);
    }
}
