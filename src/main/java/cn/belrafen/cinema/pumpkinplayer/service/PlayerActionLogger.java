/*
 * Records playback sessions as local log rows: a lazily created singleton receives player
 * callbacks and turns each into a PlayerActionLogCollect saved through saveActionLog, keyed by an
 * operation code string. The fields startPosition and endPosition bound the segment played since
 * the last start, seek or pause, and each callback that closes a segment adds its length to
 * playTotalTime. The back, complete and small-video-close callbacks save a row and then call
 * reset. setActionLog writes a separate movie-level record, with the bound viewSource and the
 * resolved CDN IP, on a background thread, then saves a start or error action row.
 */
package cn.belrafen.cinema.pumpkinplayer.service;

import android.text.TextUtils;

import cn.welrafen.service.PlayerAction;
import cn.welrafen.vd.PumpkinMediaManager;
import cn.belrafen.cinema.application.PumpkinApplication;
import cn.belrafen.cinema.pumpkinplayer.service.pcdn.PumpkinPcdnManager;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.log.model.terminal.ActionLog;
import cn.belrafen.vclog.VCLogGlobal;
import cn.belrafen.vclog.logCollect.MoviePlayerLogCollect;
import cn.belrafen.vclog.logCollect.PlayerActionLogCollect;

import com.belrafen.vcinemalibrary.utils.DeviceUtils;
import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;

/**
 * 日志记录  客户端行为日志
 */
public class PlayerActionLogger implements PlayerAction {
    private static final String TAG = "PlayerActionLogger";

    /**
     * Created on first getInstance and cleared by release, so the next getInstance after release
     * builds a new logger with every counter back at its default.
     */
    private static PlayerActionLogger INSTANCE;

    /**
     * Holds the code of the last lifecycle callback handled; only the value 4 (back) is read back,
     * making onStart, onBufferEnd and onSeekStart ignore events until another callback changes it.
     */
    private int state;
    private boolean hasStarted;
    /**
     * Segment start in playback position units; the closing callbacks add endPosition -
     * startPosition to playTotalTime.
     */
    private long startPosition = 0;
    private long endPosition = 0;
    /**
     * The seek pair is only written into seek rows (operation 1); other rows take startPosition
     * and endPosition.
     */
    private long seekStartPosition = 0;
    private long seekEndPosition = 0;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, not a playback position; zero means
     * no buffering is pending.
     */
    private long bufferStartTime;
    private long bufferEndTime;
    private long playTotalTime = 0;//播放总时长
    /**
     * Distance from the segment start to the last forward seek start, added to playTotalTime in
     * onSeekEnd; a backward seek leaves the previous value in place.
     */
    private long seekOffset;

    private PlayerActionLogger() {
        super();
    }

    public static PlayerActionLogger getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new PlayerActionLogger();
        }
        return INSTANCE;
    }

    @Override
    public void release() {
        INSTANCE = null;
    }

    /**
     * Clears positions, buffer times and the running total. It does not clear state, hasStarted or
     * seekOffset.
     */
    @Override
    public void reset() {
        startPosition = 0;
        endPosition = 0;
        seekStartPosition = 0;
        seekEndPosition = 0;
        bufferStartTime = 0;
        bufferEndTime = 0;
        playTotalTime = 0;
    }

    /**
     * Passed to the MoviePlayerLogCollect constructor for every movie-level record built in
     * setActionLog.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public String log_type = "1";

    /**
     * 播放开始日志记录
     */
    @Override
    public void setActionLog(final String url, String movieId, final int type_p_9, final long position, final long duration) {
        // Device and network fields are read on the calling thread; only the host lookup and the
        // saves run on the new thread below.
        final MoviePlayerLogCollect collect = new MoviePlayerLogCollect(log_type);
        collect.ispName_a_2 = DeviceUtils.getOperatorName(PumpkinApplication.getContext());
        collect.ip_a_3 = NetworkUtil.getLocalIPV4Address();
        // Yields "2" when the network is not valid, "1" when only a mobile connection is present
        // and "0" otherwise.
        collect.networkType_a_4 = (NetworkUtil.isNetworkValidate(PumpkinApplication.getContext()) ? (NetworkUtil.isOnlyMobileType(PumpkinApplication.getContext()) ? 1 : 0) : 2) + "";
        collect.viewMode_a_5 = "0";
        collect.viewSource_a_6 = viewSource;
        Log.d(TAG, "viewSource_a_6 = " + viewSource);
        collect.movieId_a_7 = String.valueOf(movieId);
        collect.movieUrl_a_8 = url;
        Log.d(TAG, "查看PCDN 播放日志 aliPcdn_a_9 = " + PumpkinPcdnManager.getInstance().p2pStatus);
        if(type_p_9 == 0) {
            collect.aliPcdn_a_9 = String.valueOf(PumpkinPcdnManager.getInstance().p2pStatus);
        }else {
            collect.aliPcdn_a_9 = String.valueOf(PumpkinPcdnManager.getInstance().p2pStatus);
        }

        // InetAddress.getByName can block on a DNS query, so the lookup and both saves run on a
        // new thread instead of the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty url leaves cdnIp_a_1 unset; a file: url is local playback, so
                // "localhost" is recorded without any lookup.
                if (url != null && !"".equals(url)) {
                    if (url.startsWith("file:")) {
                        collect.cdnIp_a_1 = "localhost";
                    } else {
                        try {
                            URL ur = new URL(url);
                            InetAddress address = InetAddress.getByName(ur.getHost());
                            collect.cdnIp_a_1 = address.getHostAddress();
                        } catch (Exception e) {
                            ExceptionErrorCollectManager.getInstance().collectError(e);
                            e.printStackTrace();
                            collect.cdnIp_a_1 = "";
                        }
                    }
                }
                Log.d(TAG, collect.toString());
                collect.save();
                // Chooses operation 6 (error) when the url is missing or type_p_9 is nonzero,
                // otherwise operation 0 (start); onFirstStart passes 0, so a valid URL there gives
                // a start row.
                if (url == null || "".equals(url)|| type_p_9!=0) {
                    saveActionLog(String.valueOf(6), 0, position, duration);//生成播放错误日志
                } else {
                    saveActionLog(String.valueOf(0), 0, position, duration);//生成播放开始日志
                }
            }
        }).start();
    }

    /**
     * The bound value is read by every later setActionLog and survives reset, which does not clear
     * it.
     */
    public void bindViewSource(String viewSource) {
        Log.d(TAG, "bindViewSource " + viewSource);
        this.viewSource = viewSource;
    }

    private String viewSource = "";


    /**
     * 生成页面来源 viewSource，生成后调用 bindViewSource 绑定，上传日志会携带来源信息
     * <p>
     * isBelongToHomePage 返回 -21
     * isBelongToHistoryList 返回 -2
     * isBelongToPlayList 返回 0
     * 否则返回 categoryId
     *
     * @param isBelongToHomePage
     * @param isBelongToHistoryList
     * @param isBelongToPlayList
     * @param categoryId
     * @return
     */
    public String createViewSources(boolean isBelongToHomePage, boolean isBelongToHistoryList, boolean isBelongToPlayList, String categoryId) {
        // The flags are tested in order and the first true one wins; home and history both true
        // gives "-21". categoryId is returned unchanged, even if null.
        Log.d(TAG, "categoryId = " + categoryId);
        if (isBelongToHomePage) {
            return "-21";
        } else if (isBelongToHistoryList) {
            return "-2";
        } else if (isBelongToPlayList) {
            return "0";
        } else {
            return categoryId;
        }
    }

    /**
     * 退出日志时，把待发送的行为日志挂到对应影片的播放日志上
     */
    @SuppressWarnings("unchecked")
    private void attachPlayerActionLogs(String operateType_p_2) {
        // Acts only for the exit code "4"; for each pending tag and movie tag it takes the first
        // movie log and sets its action list to every action log stored under the same tag pair.
        if (operateType_p_2.equals(String.valueOf(4))) {
            ArrayList allTagsToSend = VCLogGlobal.getInstance().commonLogOperator.getAllTagsToSend();
            if (allTagsToSend != null && allTagsToSend.size() > 0) {
                // The unchecked cast relies on getAllTagsToSend holding only Strings.
                for (String tag : (ArrayList<String>) allTagsToSend) {
                    for (String movieTag : VCLogGlobal.getInstance().moviePlayerLogOperator.getAllMovieTagsToSend(tag)) {
                        ArrayList movieLogs = VCLogGlobal.getInstance().moviePlayerLogOperator
                                .getAllLogByMovieTag(tag, movieTag);
                        if (movieLogs != null && movieLogs.size() != 0) {
                            ActionLog log = (ActionLog) movieLogs.get(0);
                            ArrayList actionLogs = VCLogGlobal.getInstance().playerActionLogOperator
                                    .getAllLogByMovieTag(tag, movieTag);
                            if (actionLogs != null && actionLogs.size() > 0) {
                                log.setP(actionLogs);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 生成日志信息
     *
     * @param operateType_p_2 操作类型
     * @param m               错误码
     * @param startTime       开始时间
     * @param endTime         结束时间
     */
    private void saveActionLog(String operateType_p_2, int m, long startTime, long endTime) {
        long current = System.currentTimeMillis();
        PlayerActionLogCollect collect = new PlayerActionLogCollect();
        /**
         * 参数一：解码器类型
         */
        collect.decodeType_p_1 = "0";
        collect.operateType_p_2 = operateType_p_2;
        /**
         * 参数三：是否有效播放  错误日志为0，其他为1
         */
        if (operateType_p_2.equals(String.valueOf(6))) {
            collect.isPlayStatus_p_3 = "0";
        } else {
            collect.isPlayStatus_p_3 = "1";
        }
        /**
         * 参数四：缓冲开始时间
         * 参数五：缓冲结束时间
         */
        if (operateType_p_2.equals(String.valueOf(5))) {
            collect.bufferStartTime_p_4 = bufferStartTime + "";
            collect.bufferEndTime_p_5 = bufferEndTime + "";
        } else {
            collect.bufferStartTime_p_4 = "0";
            collect.bufferEndTime_p_5 = "0";
        }
        /**
         * 参数六：/已播出视频段的开始位置（seek开始位置）
         * 参数七：已播出视频段的结束位置（seek结束位置
         */
        if (operateType_p_2.equals(String.valueOf(1))) {
            collect.startPosition_p_6 = seekStartPosition + "";
            collect.endPosition_p_7 = seekEndPosition + "";
        } else {
            collect.startPosition_p_6 = startPosition + "";
            collect.endPosition_p_7 = endPosition + "";
        }
        /**
         * 参数八：本次播放时长
         */
        if (playTotalTime < 0) {
            playTotalTime = 0;
        }
        collect.playTotalTime_p_8 = playTotalTime + "";
        /************播放器错误码****************/
        collect.errorCode_p_9 = m + "";
        Log.d(TAG, "生成日志信息 准备保存到数据库 ：###   operateType_p_2 = " + collect.operateType_p_2);
        collect.save();
    }


    /**
     * 播放器的 FirstStart 状态
     */
    @Override
    public void onFirstStart(int playerType, int m, long f, long position) {
        // Opens the first segment at f with zero length, so playTotalTime restarts at 0 even if
        // values from an earlier session remain.
        state = 0;
        hasStarted = true;
        startPosition = f;
        endPosition = f;
        playTotalTime = endPosition - startPosition;
        // When idFlag is "-99" the data source's trailerId is logged as the movie ID instead.
        String movieID = String.valueOf(PumpkinMediaManager.instance().getPumpkinDataSource().idFlag);
        if(!TextUtils.isEmpty(movieID)) {
            if (movieID.equals("-99")) {
                movieID = PumpkinMediaManager.instance().getPumpkinDataSource().trailerId;
            }
        }
        // Goes through getInstance, which is this same object unless release has run; type_p_9 of
        // 0 means a non-empty URL yields a start row.
        PlayerActionLogger.getInstance().setActionLog(PumpkinMediaManager.instance().getPumpkinDataSource().getCurrentUrl().toString(),
                movieID,  0,PumpkinMediaManager.instance().pumpkinMediaInterface.getCurrentPosition(),
                PumpkinMediaManager.instance().pumpkinMediaInterface.getDuration());
        Log.d(TAG, "onFirstStart......start = " + startPosition + " end = " + endPosition + " total = " + (playTotalTime / 1000));
    }

    /**
     * 播放器的 Back 状态
     */
    @Override
    public void onBack(int playerType, int m, long position, long f) {
        // Set before taking the lock, so later start, buffer-end and seek-start events are dropped
        // until some callback changes state.
        state = 4;
        Log.d(TAG, "onBack......position = " + position);
        // Closing the segment, saving operation 4 and resetting happen under the class lock as one
        // step.
        synchronized (PlayerActionLogger.class) {
            endPosition = position;
            Log.d(TAG, "playTotalTime = " + playTotalTime + " && endPosition = " + endPosition + " && startPosition = " + startPosition);
            playTotalTime += (endPosition - startPosition);
            saveActionLog(String.valueOf(4), m, position, f);//生成退出日志
            reset();
        }
    }

    /**
     * 播放器的 Start 状态
     */
    @Override
    public void onStart(int playerType, int m, long f, long position) {
        // Opens a new segment at f without touching playTotalTime; the time before it was counted
        // by the callback that closed the previous segment.
        if (state == 4) {
            return;
        }
        state = 3;
        startPosition = f;
        endPosition = f;
        Log.d(TAG, "onStart......start = " + startPosition + " end = " + endPosition + " total = " + (playTotalTime / 1000));
        saveActionLog(String.valueOf(3), m, f, position);//生成视频开始播放的日志
    }

    /**
     * 播放器的 Pause 状态
     */
    @Override
    public void onPause(boolean isBackgroundPause, int playerType, int m, long position, long f) {
        state = 2;
        endPosition = position;
        // For example, a segment started at 10000 and paused at 25000 adds 15000 to playTotalTime.
        playTotalTime = playTotalTime + endPosition - startPosition;
        // Operation 7 marks a pause caused by going to the background, operation 2 a normal pause.
        if (isBackgroundPause) {
            Log.d(TAG, "onPause Background......start = " + startPosition + " end = " + endPosition + " total = " + (playTotalTime / 1000));
            saveActionLog(String.valueOf(7), m, position, f);//生成后台暂停日志
        } else {
            Log.d(TAG, "onPause Normal......start = " + startPosition + " end = " + endPosition + " total = " + (playTotalTime / 1000));
            saveActionLog(String.valueOf(2), m, position, f);//生成暂停日志
        }
        // Moving the start to the pause point means a close without a new onStart, such as onBack
        // at the same position, adds nothing twice.
        startPosition = endPosition;
    }

    /**
     * 播放器的 Error 类型
     */
    @Override
    public void onError(int playerType, int subType, int m, long position, long f) {
        // Leaves state and positions alone, so the error row carries the current segment and
        // running total.
        saveActionLog(String.valueOf(6), m, position, f);//生成错误日志
    }

    /**
     * 播放器的 Complete 类型
     */
    @Override
    public void onComplete(int playerType, int m, long position, long f) {
        state = 8;
        Log.d(TAG, "onComplete......" + position);
        endPosition = position;
        // The span played before a seek (seekOffset) was already counted in onSeekEnd, so only
        // the final segment is added here.
        playTotalTime = playTotalTime + (endPosition - startPosition);
        saveActionLog(String.valueOf(8), m, position, f);//生成播放完成日志
        reset();
    }

    /**
     * 播放器的 BufferStart 类型
     */
    @Override
    public void onBufferStart(int playerType, int m, long startTime, long f) {
        // Uses the device clock rather than the startTime argument, matching onBufferEnd, which
        // also reads the clock.
        bufferStartTime = System.currentTimeMillis();
        Log.d(TAG, "onBufferStart......buffer_start_time = " + bufferStartTime);
    }

    @Override
    public void onCartonTip(int playerType, int m, long startTime, long f) {
        // Operation 13 is shared by this callback and onChangeChipRateTip.
        saveActionLog(String.valueOf(13), m, startTime, f);
    }

    @Override
    public void onChangeChipRateTip(int playerType, int m, long startTime, long f) {
        saveActionLog(String.valueOf(13), m, startTime, f);
    }

    @Override
    public void onChangeChipRate(int playerType, int m, long startTime, long f) {
        // Operation 11 records an actual rate change, unlike the tip callbacks, which use 13.
        saveActionLog(String.valueOf(11), m, startTime, f);
    }

    /**
     * 播放器的 BufferEnd 类型
     */
    @Override
    public void onBufferEnd(int playerType, int m, long position, long f) {
        if (state == 4){
            return;
        }
        state = 5;
        bufferEndTime = System.currentTimeMillis();
        // Only stalls longer than one second are saved; a start at 1000 and end at 1800 (800 ms)
        // is dropped, an end at 2500 is saved, and a missing start (0) is skipped.
        if (bufferStartTime > 0 && bufferEndTime > 0 && (bufferEndTime - bufferStartTime) > 1000) {
            saveActionLog(String.valueOf(5), m, position, f);//生成缓冲日志
        }
        Log.d(TAG, "onBufferEnd......buffer_end_time = " + bufferEndTime);
        // Cleared whether or not a row was saved, so the next buffer row needs a fresh
        // onBufferStart.
        bufferStartTime = 0;
        bufferEndTime = 0;
    }

    /**
     * 播放器的 SeekStart 类型
     */
    @Override
    public void onSeekStart(int playerType, int m, long seekStart, long f) {
        if (state == 4){
            return;
        }
        // For example, a segment started at 20000 and a seek from 50000 set seekOffset to 30000,
        // which onSeekEnd adds to the total.
        if (seekStart > startPosition) {
            seekOffset = seekStart - startPosition;
        }
        this.seekStartPosition = seekStart;
        Log.d(TAG, "onSeekStart...... startSeekPosition = " + seekStartPosition);
    }

    /**
     * 播放器的 SeekEnd 类型
     */
    @Override
    public void onSeekEnd(int playerType, int m, long position, long f) {
        // The seek target becomes the new segment start; endPosition is left as it was and is only
        // used by the next closing callback.
        state = 1;
        seekEndPosition = position;
        startPosition = seekEndPosition;
        playTotalTime += seekOffset;
        Log.d(TAG, "onSeekEnd...... tmpStartSeekStartTime length = " + seekOffset + " ** start = " + startPosition + " end = " + endPosition + " total = " + (playTotalTime / 1000));
        saveActionLog(String.valueOf(1), m, position, f);//生成拖动日志
    }


    @Override
    public void onInfo(int playerType, int m, int i, long f, long position) {
    }

    @Override
    public void onSmallVideoScrollClose(int playerType, int m, long position, long f) {
        // Closes the segment like onBack with operation 9, but without the class lock, and state 9
        // does not block later onStart calls.
        state = 9;
        endPosition = position;
        Log.d(TAG, "playTotalTime = " + playTotalTime + " && endPosition = " + endPosition + " && startPosition = " + startPosition);
        playTotalTime += (endPosition - startPosition);
        saveActionLog(String.valueOf(9), m, position, f);//生成退出日志
        reset();
    }
}
