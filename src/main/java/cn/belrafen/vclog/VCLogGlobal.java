/*
 * Stores app log records per tag through several database operators and uploads them in batches.
 * init creates the operators, starts one forced send, and starts a daemon Timer that every
 * CFG_MAX_WAIT_TIME ms flushes the pending common log and calls checkAndSend, which starts a
 * LogThread. For each tag the thread builds a LogFrame from the tag's first common log plus its
 * action logs, then turns it into JSON, gzips it, encrypts it and posts it through sendToServer,
 * which marks the tag SENT or FAILTOSEND. Counters, config and the IS_SENDING guard are static and
 * shared by the thread, the timer tasks and the callers. The operator fields stay null until init
 * runs, so init must come before any send.
 */
package cn.belrafen.vclog;

import android.content.Context;
import android.os.SystemClock;

import cn.belrafen.log.model.terminal.ActionLog;
import cn.belrafen.log.model.terminal.CommonLog;
import cn.belrafen.log.model.terminal.LogFrame;
import cn.belrafen.log.model.terminal.LogJSON;
import cn.belrafen.terminal.compress.Gzip;
import cn.belrafen.terminal.security.Encrypt;
import cn.belrafen.vclog.database.operator.ADLogOperator;
import cn.belrafen.vclog.database.operator.CommonLogOperator;
import cn.belrafen.vclog.database.operator.DownloadLogOperator;
import cn.belrafen.vclog.database.operator.MoviePlayerLogOperator;
import cn.belrafen.vclog.database.operator.PlayerActionLogOperator;
import cn.belrafen.vclog.database.operator.StartUpLogOperator;
import cn.belrafen.vclog.database.operator.UserActionLogOperator;
import cn.belrafen.vclog.logCollect.CommonLogCollect;
import cn.belrafen.vclog.logCollect.MoviePlayerLogCollect;
import cn.belrafen.vclog.logCollect.UserActionLogCollect;
import cn.belrafen.vclog.request.RequestManage;
import cn.belrafen.vclog.utils.Token;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.belrafen.vcinemalibrary.request.Network;
import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.Log;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Log collection sdk
 */
public class VCLogGlobal {

    private static final String TAG = VCLogGlobal.class.getName();

    /**
     * Created eagerly when the class loads; the private constructor makes getInstance the only way
     * to reach it.
     */
    private static VCLogGlobal instance = new VCLogGlobal();

    /**
     * One operator per log table, all created in init; the send loop and both purge methods use
     * every one of them.
     */
    public ADLogOperator adLogOperator;
    public DownloadLogOperator downloadLogOperator;
    public StartUpLogOperator startUpLogOperator;
    public UserActionLogOperator userActionLogOperator;
    public MoviePlayerLogOperator moviePlayerLogOperator;
    public PlayerActionLogOperator playerActionLogOperator;
    public CommonLogOperator commonLogOperator;

    /**
     * When LOG_NUMBER reaches this value, a regular pass flushes the pending common log first;
     * with the default 0 the test LOG_NUMBER >= 0 always holds, so every pass flushes.
     */
    public static int CFG_MAX_LOG_NUM = 0;
    /**
     * Used as both the delay and the period of the send Timer, in milliseconds; java.util.Timer
     * rejects a period of zero or less, so init needs a positive value.
     */
    public static int CFG_MAX_WAIT_TIME = 0;
    /**
     * The server time is paired with the elapsedRealtime reading taken at the same moment, so
     * getServerTimeStamp can extrapolate from it without depending on the device wall clock.
     */
    public static long CFG_SERVER_TIMESTAMP = 0;
    public static long CFG_CLIENT_CUR_ELAPSETIME = 0;

    /**
     * Reset to 0 by init; the timer tasks flush only when it is above 0, and LogThread compares it
     * with CFG_MAX_LOG_NUM.
     */
    public static int LOG_NUMBER = 0;

    /**
     * Set at the start of a send pass and cleared after the purge, so a thread started while a
     * pass is running returns at once.
     */
    public static boolean IS_SENDING = false;

    public static String CDNpassword = "CDN_PASSWORD_PLACEHOLDER";

    /**
     * Set by release; afterwards LogThread marks tags that have no action logs as SENT, so the
     * purge deletes them instead of keeping them for a later pass.
     */
    private boolean isRelease = false;

    /**
     * Shared by init, configure and resetSendTime; each one cancels the old task and timer before
     * scheduling new ones, so only one periodic send stays active.
     */
    private static TimerTask logTimerTask;
    private static Timer logTimer;

    /**
     * Holds the most recently started thread so that stopThread can interrupt it.
     */
    private LogThread logThread = null;

    private List<String> recordSendTags = new ArrayList<>();

    /**
     * Set to null by init and flushed with save(true) by both the send thread and the timer tasks
     * whenever it is non-null.
     */
    public static CommonLogCollect commonLogCollect;
    public static MoviePlayerLogCollect moviePlayerLogCollect;

    /**
     * Passed to every operator in init and used by the network check before each upload.
     */
    public Context mContext = null;

    private VCLogGlobal() {

    }

    public static VCLogGlobal getInstance() {
        return instance;
    }

    /**
     * Runs one send pass; forced passes always flush the common log and use a different tag query
     * from timed passes.
     */
    private class LogThread extends Thread {

        private boolean forced;

        public LogThread(boolean forced) {
            this.forced = forced;
        }

        @Override
        public void run() {
            super.run();
            if (IS_SENDING) {
                return;
            }
            IS_SENDING = true;
            // Flushes the current common log so that its tag is stored before the tags are listed.
            if (LOG_NUMBER >= CFG_MAX_LOG_NUM || forced) {
                Log.i("XXXX", "commonLogCollect:" + (commonLogCollect == null ? "null" : "has"));
                if (commonLogCollect != null) {
                    Log.i("XXXX", "commonLogCollect._tag:" + commonLogCollect._tag);
                    commonLogCollect.save(true);
                }
            }
            if (commonLogOperator != null) {
                ArrayList<String> tags = null;
                // A forced pass asks for every tag not yet sent, while a regular pass asks for
                // tags ready to send; the exact status filter lives in the operator.
                if (forced) {
                    tags = commonLogOperator.getAllTagsWithoutSent();
                } else {
                    tags = commonLogOperator.getAllTagsToSend();
                }
                if (tags != null && tags.size() > 0) {
                    // With up to 49 tags each one is uploaded; with 50 or more nothing is uploaded
                    // this pass, and every tag that failed to send is deleted instead.
                    if (tags.size() < 50) {
                        for (String tag : tags) {

                            LogFrame frame = new LogFrame();

                            // 仅取该tag下的第一条公共日志
                            ArrayList<CommonLog> commonLogs = commonLogOperator.getLogListByTag(tag);
                            if (commonLogs==null || commonLogs.size()==0){
                                continue;
                            }
                            // Only the tag's first common log heads the frame; any further common
                            // rows under the same tag are not sent.
                            frame.setT(commonLogs.get(0));

                            ArrayList<ActionLog> wholeActions = new ArrayList<ActionLog>();

                            wholeActions.addAll(startUpLogOperator.getAllLogByTag(tag));

                            wholeActions.addAll(adLogOperator.getAllLogByTag(tag));

                            wholeActions.addAll(downloadLogOperator.getAllLogByTag(tag));

                            wholeActions.addAll(userActionLogOperator.getAllLogByTag(tag));

                            // Movie logs are grouped by movie tag; the first player record of each
                            // group becomes one ActionLog carrying that group's player actions,
                            // and a group with no player actions is left out of the frame.
                            ArrayList<String> movieTagsToSend = moviePlayerLogOperator.getAllMovieTagsToSend(tag);
                            for (String movieTag: movieTagsToSend) {
                                ArrayList moviePlayerLogs =  moviePlayerLogOperator.getAllLogByMovieTag(tag, movieTag);
                                if (moviePlayerLogs == null || moviePlayerLogs.size()==0) {
                                    continue;
                                }

                                ActionLog actionLog = (ActionLog) moviePlayerLogs.get(0);

                                ArrayList playerActionLogs = playerActionLogOperator.getAllLogByMovieTag(tag, movieTag);
                                if (playerActionLogs != null && playerActionLogs.size() > 0) {
                                    actionLog.setP(playerActionLogs);
                                    wholeActions.add(actionLog);
                                }
                            }

                            if (wholeActions != null && wholeActions.size() > 0) {
                                Log.i("OOOO", "wholeActions:" + wholeActions);
                                frame.setA(wholeActions);
                            } else {
                                // A tag with no actions is marked SENT only after release;
                                // otherwise it keeps its status and is looked at again in a later
                                // pass.
                                if (isRelease) {
                                    commonLogOperator.updateStatus(tag, LOG_STATUS.SENT);
                                    Log.i("PlayerActionLogger", "发送日志动作 isRelease");
                                }
                                continue;
                            }

                            try {

                                // Without network the tag is marked FAILTOSEND, which makes it a
                                // candidate for removeAllSendFailedLog once 50 or more tags pile
                                // up.
                                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                                    commonLogOperator.updateStatus(tag, LOG_STATUS.FAILTOSEND);
                                    Log.i("PlayerActionLogger", "没有网络无法发送日志");
                                    continue;
                                }

                                Log.i("PlayerActionLogger", "准备发送到服务器 :" + LogJSON.generateJSON(frame));

                                // The frame is serialized as UTF-8 JSON, compressed and then
                                // encrypted; an empty result at either step skips the tag without
                                // changing its status.
                                byte[] compressByByte = Gzip.compressByByte(LogJSON.generateJSON(frame).getBytes("UTF-8"));
                                if (compressByByte == null || compressByByte.length <= 0) {
                                    continue;
                                }
                                Log.i("CCCC", "data:" + compressByByte.length);
                                byte[] encryptByByte = Encrypt.encryptionLogInfoByByte(compressByByte);
                                Log.i("CCCC", "compress data length:" + encryptByByte.length);

                                if (encryptByByte == null || encryptByByte.length == 0) {
                                    continue;
                                }
                                // sendToServer records the outcome itself, so the result here is
                                // only logged.
                                boolean b = sendToServer(tag, encryptByByte);
                                Log.i("PlayerActionLogger", "发送结果: " + b);

                            } catch (Exception ex) {
                                // Any failure while building or sending marks the tag FAILTOSEND
                                // and moves on to the next tag.
                                ThrowableExtension.printStackTrace(ex);
                                commonLogOperator.updateStatus(tag, LOG_STATUS.FAILTOSEND);
                                Log.i("PlayerActionLogger", "发送日志动作 出现异常");
                                continue;
                            }
                        }
                    } else {
                        // 待发送的tag过多时 清理发送失败的数据
                        removeAllSendFailedLog();
                    }
                }
                // Sent tags are deleted and the timer is rebuilt so the next timed pass waits a
                // full interval from now; IS_SENDING is cleared only after both steps.
                removeAllSentLog();
                resetSendTime();
                IS_SENDING = false;
                try {
                    sleep(300);
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * Each call starts a new thread; concurrent passes are filtered inside run by IS_SENDING, not
     * here.
     */
    public void checkAndSend(boolean forced) {
        logThread = new LogThread(forced);
        logThread.start();
    }

    public void init(Context context, int maxLogNumber, int maxWaitTime, long timestamp) {
        mContext = context;
        LOG_NUMBER = 0;
        IS_SENDING = false;
        CFG_MAX_LOG_NUM = maxLogNumber;
        CFG_MAX_WAIT_TIME = maxWaitTime;
        CFG_SERVER_TIMESTAMP = timestamp;
        // Records the elapsed-time baseline for the server timestamp given here.
        CFG_CLIENT_CUR_ELAPSETIME = SystemClock.elapsedRealtime();

        commonLogOperator = new CommonLogOperator(mContext);
        adLogOperator = new ADLogOperator(mContext);
        downloadLogOperator = new DownloadLogOperator(mContext);
        moviePlayerLogOperator = new MoviePlayerLogOperator(mContext);
        playerActionLogOperator = new PlayerActionLogOperator(mContext);
        startUpLogOperator = new StartUpLogOperator(mContext);
        userActionLogOperator = new UserActionLogOperator(mContext);

        commonLogCollect = null;
        moviePlayerLogCollect = null;

        Log.i("HHHH", "init:");

        // Uploads whatever earlier sessions left in the database as soon as the SDK starts.
        checkAndSend(true);

        // A daemon Timer does not keep the process alive; its first run comes one full interval
        // after init.
        logTimer = new Timer(true);
        logTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (commonLogCollect != null && LOG_NUMBER > 0) {
                        commonLogCollect.save(true);
                    }
                    Log.i("2222", "init:");

                    checkAndSend(false);
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        };
        logTimer.schedule(logTimerTask, CFG_MAX_WAIT_TIME, CFG_MAX_WAIT_TIME);
    }

    /**
     * Stops timed sends only; a LogThread already running finishes its pass, and pending logs
     * counted in LOG_NUMBER are merely reported in the log.
     */
    public void release(Context context)
    {
        isRelease = true;
        if (logTimerTask != null) {
            logTimerTask.cancel();
        }
        if (logTimer != null) {
            logTimer.cancel();
        }
        if (LOG_NUMBER > 0)
        {
            Log.i(TAG, "How TO DO!!!");
        }
        Log.i("HHHH", "release");
    }

    /**
     * 中断发送日志的线程
     */
    public void stopThread() {
        // run never checks the interrupted flag, so interrupting does not stop the tag loop; it
        // can only cut short the final sleep, whose exception is caught.
        if (logThread != null) {
            logThread.interrupt();
            logThread = null;
        }
    }

    /**
     * Always refreshes the log threshold and the server time baseline, but rebuilds the timer only
     * when the interval changes.
     */
    public void configure(int maxLogNumber, int maxWaitTime, long tm)
    {
        CFG_MAX_LOG_NUM = maxLogNumber;
        CFG_SERVER_TIMESTAMP = tm;
        CFG_CLIENT_CUR_ELAPSETIME = SystemClock.elapsedRealtime();

        // 发送间隔变化时重建计时器
        if (maxWaitTime != CFG_MAX_WAIT_TIME) {
            CFG_MAX_WAIT_TIME = maxWaitTime;
            if (logTimerTask != null) {
                logTimerTask.cancel();
            }
            if (logTimer != null) {
                logTimer.cancel();
            }
            logTimer = new Timer(true);
            logTimerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (commonLogCollect != null && LOG_NUMBER > 0) {
                            commonLogCollect.save(true);
                        }
                        Log.i("2222", "configure:");


                        checkAndSend(false);
                    } catch (Exception ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                }
            };
            logTimer.schedule(logTimerTask, CFG_MAX_WAIT_TIME, CFG_MAX_WAIT_TIME);
        }
    }

    /**
     * Cancels and rebuilds the timer so the countdown restarts from the end of the last pass
     * instead of following the old schedule.
     */
    private void resetSendTime() {
        if (logTimerTask != null) {
            logTimerTask.cancel();
        }
        if (logTimer != null) {
            logTimer.cancel();
        }
        logTimer = new Timer(true);
        logTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (commonLogCollect != null && LOG_NUMBER > 0) {
                        commonLogCollect.save(true);
                    }
                    Log.i("2222", "resetSendTime:");

                    checkAndSend(false);

                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        };
        logTimer.schedule(logTimerTask, CFG_MAX_WAIT_TIME, CFG_MAX_WAIT_TIME);
    }

    /**
     * Adds the elapsed time since the baseline to the server time: with a server time of 1000000,
     * a baseline of 5000 and elapsedRealtime now 8000, the result is 1003000.
     */
    public long getServerTimeStamp() {
        long l = SystemClock.elapsedRealtime();
        return CFG_SERVER_TIMESTAMP + (l - CFG_CLIENT_CUR_ELAPSETIME);
    }

    /**
     * 日志的类型值
     */
    public static class LOG_TYPE {

        public static final String STARTUP = "0";

        public static final String MOVIEPLAY = "1";

        public static final String USERACTION = "2";

        public static final String DOWNLOAD = "3";

        public static final String ADVERTISE = "4";

        public static final String TRAILERPLAY = "5";

    }

    /**
     * Status values stored by the operators for each tag; this class writes SENT and FAILTOSEND.
     */
    public static class LOG_STATUS {

        public static final String NEW = "0";

        public static final String NEEDSEND = "1";

        public static final String SENT = "2";

        public static final String FAILTOSEND = "3";

    }

    /**
     * Deletes every table's rows for each tag that failed to send, removing the common-log row
     * after the records that share its tag.
     */
    public void removeAllSendFailedLog() {

        List<String> tags = commonLogOperator.getAllTagsSendFailed();
        for (String tag : tags) {
            adLogOperator.deleteByTag(tag);
            downloadLogOperator.deleteByTag(tag);
            startUpLogOperator.deleteByTag(tag);
            userActionLogOperator.deleteByTag(tag);
            moviePlayerLogOperator.deleteByTag(tag);
            playerActionLogOperator.deleteByTag(tag);
            commonLogOperator.deleteByTag(tag);
        }

    }

    /**
     * Same cascade as removeAllSendFailedLog, applied to the tags the common operator reports as
     * ready for removal.
     */
    public void removeAllSentLog() {

        List<String> tags = commonLogOperator.getAllTagsToRemove();
        for (String tag : tags) {
            adLogOperator.deleteByTag(tag);
            downloadLogOperator.deleteByTag(tag);
            startUpLogOperator.deleteByTag(tag);
            userActionLogOperator.deleteByTag(tag);
            moviePlayerLogOperator.deleteByTag(tag);
            playerActionLogOperator.deleteByTag(tag);
            commonLogOperator.deleteByTag(tag);
        }
    }

    /**
     * 发送数据到服务器
     */
    public boolean sendToServer(String tag, byte[] data) {
        Log.i("PlayerActionLogger", "sendToServer tag:" + tag);
        Network.getLogBaseUrl();
        String token = Token.getToken(getServerTimeStamp());
        Call call = RequestManage.getRequestLog().submitLog(token, data, "v1");
        try {
            Response response = call.execute();
            // A non-2xx response and an exception both end in FAILTOSEND; only a successful
            // response marks the tag SENT.
            if (response.isSuccessful()) {
                Log.i("PlayerActionLogger", "发送到服务器成功:");
                commonLogOperator.updateStatus(tag, LOG_STATUS.SENT);
                return true;
            } else {
                Log.i("PlayerActionLogger", "发送到服务器失败 :" + response.code());
                commonLogOperator.updateStatus(tag, LOG_STATUS.FAILTOSEND);
                return false;
            }
        } catch (Exception ex) {
            ExceptionErrorCollectManager.getInstance().collectError(ex);
            ThrowableExtension.printStackTrace(ex);
        }
        Log.i("PlayerActionLogger", "发送到服务器异常:");
        commonLogOperator.updateStatus(tag, LOG_STATUS.FAILTOSEND);
        return false;
    }

    /**
     * Overload that passes empty strings for the detail suffix and the fifth status.
     */
    public void setActionLog(String actionName) {
        setActionLog(actionName, "", "");
    }

    public void setActionLog(String actionName, String x) {
        setActionLog(actionName, x, "");
    }

    /**
     * The detail is the action name, followed by a "|" and x only when x is non-empty: ("play",
     * "m1") gives "play|m1", and ("play", null) gives "play"; the start and end times are both the
     * current estimated server time.
     */
    public void setActionLog(String actionName, String x, String actionStatus_a_5) {
        UserActionLogCollect localCollect = new UserActionLogCollect();
        Log.i("PlayerActionLogger", "actionName:" + actionName + " & x = " + x);
        if (x == null || "".equals(x)) {
            localCollect.actionDetail_a_1 = actionName;
        } else {
            localCollect.actionDetail_a_1 = actionName + "|" + x;
        }
        localCollect.actionStartTime_a_2 = getInstance().getServerTimeStamp() + "";
        localCollect.actionEndTime_a_3 = getInstance().getServerTimeStamp() + "";
        localCollect.actionStatus_a_4 = "0";
        localCollect.actionStatus_a_5 = actionStatus_a_5;
        localCollect.save();
    }

    /**
     * The action type comes from the name: one containing "forward" or "backward" is "drag", else
     * one containing "psfailed" is "tag", else "click"; because forward and backward are checked
     * first, "forward_psfailed" yields "drag". A null actionName throws NullPointerException on
     * contains.
     */
    public void setActionLog(String module, String submodule, String actionName, String position) {

        UserActionLogCollect localCollect = new UserActionLogCollect();

        String actionType = "click";
        if (actionName.contains("forward") || actionName.contains("backward")) {
            actionType = "drag";
        } else if (actionName.contains("psfailed")){
            actionType = "tag";
        }
        // For example ("home", "list", "open", "3") gives "home|list|click|open|3".
        localCollect.actionDetail_a_1 = module + "|" + submodule + "|" + actionType + "|" + actionName + "|" + position;

        localCollect.actionStartTime_a_2 = getInstance().getServerTimeStamp() + "";
        localCollect.actionEndTime_a_3 = getInstance().getServerTimeStamp() + "";
        localCollect.actionStatus_a_4 = "0";
        localCollect.actionStatus_a_5 = "";
        localCollect.save();
    }

    /**
     * Builds the same five-part detail as the four-argument setActionLog, with tagfailmovie
     * appended as a sixth part when it is non-empty, and stores the caller's fifth status.
     */
    public void setActionToPlayLog(String module, String submodule, String actionName, String position, String tagfailmovie, String actionStatus_a_5) {

        UserActionLogCollect localCollect = new UserActionLogCollect();

        String actionType = "click";
        if (actionName.contains("forward") || actionName.contains("backward")) {
            actionType = "drag";
        } else if (actionName.contains("psfailed")){
            actionType = "tag";
        }

        if (tagfailmovie != null && !"".equals(tagfailmovie)) {
            localCollect.actionDetail_a_1 = module + "|" + submodule + "|" + actionType + "|" + actionName + "|" + position+ "|" + tagfailmovie;
        } else {
            localCollect.actionDetail_a_1 = module + "|" + submodule + "|" + actionType + "|" + actionName + "|" + position;
        }


        localCollect.actionStartTime_a_2 = getInstance().getServerTimeStamp() + "";
        localCollect.actionEndTime_a_3 = getInstance().getServerTimeStamp() + "";
        localCollect.actionStatus_a_4 = "0";
        localCollect.actionStatus_a_5 = actionStatus_a_5;
        localCollect.save();
    }

    /**
     * Replaces only the context used by the network check; the operators created in init keep the
     * context they were given.
     */
    public void setContext(Context context) {
        mContext = context;
    }
}
