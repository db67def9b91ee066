/*
 * Runs a bound Android service core that answers client location, reverse-geocode and auth
 * requests over a Messenger, and can also serve the latest fix as a JSONP-style reply over a plain
 * socket. Client messages reach MessageHandler, which queues the reply Messenger in one of three
 * Vectors, sets a flag such as needLocation or needAuthUpdate under lock, and notifies
 * LocationThread. LocationThread waits on lock, fetches and refines a location through
 * LocationEngine, replies to the waiting Messengers, then refreshes auth and config and applies
 * pending engine restarts. Reverse geocoding runs on the cached thread pool through GeoTask, and
 * SocketThread serves socket connections one at a time. onCreate must run first because it creates
 * the engine and starts LocationThread; onDestroy clears running so that thread leaves its loop
 * and tears everything down.
 */
package com.amap.loc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.APSServiceBase;
import com.autonavi.aps.amapapi.model.AMapLocationServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * Shared state here is touched by the handler thread, LocationThread, the pool thread running
 * GeoTask and SocketThread. The request flags LocationThread consumes are set under lock, while
 * several other fields are plain fields.
 */
public class ApsServiceCore implements APSServiceBase {
    Context context = null; // 上下文
    Messenger serviceMessenger = null; // client向service端通信用的
    boolean socketStarted = false; // 是否开启了局域网服务端
    boolean killProcessOnStop = false; // 是否在销毁时杀掉本进程
    boolean forceRestart = false;
    Messenger lastMessenger = null;
    /**
     * Read by SocketThread, GeoTask and LocationThread to decide whether doInit still has to run;
     * doInit sets it and destroyThread clears it.
     */
    private volatile boolean initialized = false; // 后台线程是否init过
    String packageName = null; // app的包名
    MessageHandler mainHandler = new MessageHandler(this);// 主线程用的handler
    LocationThread serviceThread = null; // service线程
    SocketThread socketThread; // 局域网线程
    Vector<Messenger> locationReceivers = new Vector<Messenger>(); // 请求定位的client的messenger
    Vector<Messenger> geoReceivers = new Vector<Messenger>(); // 请求反拉geo的client的messenger
    Vector<Messenger> authReceivers = new Vector<Messenger>(); // 请求更新auth信息的client的messenger
    /**
     * Compared with LocConfig.getMaxRestartCount() on each handler tick of code 4; each tick below
     * the limit adds one, and destroyThread sets it back to 0.
     */
    private int cycleCount = 0; // 请求次数，用于控制采集
    private boolean collectStarted = false; // 是否开始采集
    private boolean timerStarted = false; // 是否开始计时，计时要到后台计算config
    /**
     * Set together with needRefresh in checkConfig and cleared right after fetchLocation returns,
     * so checkConfig queues no further refresh until a fetch comes back.
     */
    private boolean locationPending = false; // 是否已触发刷新，定位回来后置为false，用于防止刷新被多次触发
    private boolean needRefresh = false; // 是否需要刷新
    private boolean needStop = false; // 是否需要停止采集，重新采集
    private boolean needBackgroundCheck = false; // 是否需要更新后台状态
    private boolean needAuthUpdate = false; // 是否需要更新auth
    /**
     * Passed to LocConfig.isAuthUpdateDue and updated only when flushPending actually performs the
     * auth restart.
     */
    private long lastAuthTime = 0; // 上次auth回来的时间
    /**
     * Passed to LocConfig.isRefreshDue and updated when flushPending performs a refresh restart.
     */
    private long lastRefreshTime = 0; // 上次refresh的时间
    ExecutorService executor = Executors.newCachedThreadPool(); // 缓存线程池
    /**
     * Checked by handler code 10 so a new lookup is submitted only when none is running;
     * destroyThread cancels it.
     */
    Future<?> geoTaskFuture = null; // 反拉geo的线程
    /**
     * Written on a pool thread by notifyGeoChanged and read by handler code 10 to decide whether
     * the earlier address can be sent again.
     */
    AMapLocation lastLocation = null; // 反拉获取到的地址
    /**
     * One shared Runnable; handler code 10 writes its coordinates on every geo request, even while
     * an earlier submit is still running.
     */
    GeoTask geoTask = new GeoTask(); // geocode task
    private LocationEngine engine = null; // location engine
    boolean isBackgroundRequest = false; // 是否是后台请求
    /**
     * Set false only in onDestroy; LocationThread loops while it is true and tears down in its
     * finally block once it is false.
     */
    volatile boolean running = false; // 服务是否启动
    /**
     * Set by handler code 1 under lock and cleared by LocationThread after the result is sent;
     * while it is true the thread does not wait.
     */
    boolean needLocation = false; // 是否需要进行定位
    Object lock = new Object(); // 嗯，来个锁呗
    /**
     * Last result of LocationThread, which may be an error location; handler code 1 replies with
     * it directly only when its error code is 0 and it is recent enough.
     */
    AMapLocationServer cachedLocation = null; // 缓存定位
    /**
     * Moves only when a fetch ends with error code 0; handler code 1 sets it to 0 when the extra
     * JSON changes, which makes the cache test fail.
     */
    long lastLocTime = LocUtil.now(); // 上次定位成功的时间
    long lastGeoTime = 0;
    /**
     * Never set back to true, so after one init failure every later location request gets an error
     * location with code 9 carrying initError.
     */
    private boolean initOk = true; // 初始化是否ok
    private String initError = ""; // 初始化的异常
    /**
     * Copied from each non-null fetch before refinement; checkConfig queues refreshes only for
     * types 2 and 4, and replies carry it as originalLocType.
     */
    volatile int locationType = 0; // 缓存当前的定位类型
    /**
     * handleSocket reuses this fix when its own time stamp is less than 5 seconds old.
     */
    AMapLocation lastFix = null; // 局域网请求最近一次的定位结果

    /**
     * Dispatches on the what code. It runs on the Looper of the thread that constructed the
     * service core. Codes 4 and 5 post themselves again, so they repeat until destroyThread
     * removes all pending messages.
     */
    class MessageHandler extends Handler {
        ApsServiceCore service = null;
        /**
         * Extra JSON string of the previous location request, compared with each new request to
         * detect a settings change.
         */
        private String lastExtra = "";

        public MessageHandler(ApsServiceCore apsService) {
            this.service = apsService;
        }

        @Override
        public void handleMessage(Message message) {
            try {
                switch (message.what) {
                    // Only wakes LocationThread, so it runs one pass of its auth, config and
                    // restart steps, fetching only if a request is already pending.
                    case 0:
                        synchronized (lock) {
                            service.lock.notify();
                        }
                        break;
                    case 1:
                        try {
                            synchronized (lock) {
                                // A location request clears the background mode set by onBind, so
                                // the next LocationThread pass runs config checks and collection
                                // again.
                                isBackgroundRequest = false;
                                Bundle localBundle = message.getData();
                                Messenger messenger = message.replyTo;
                                long currentTime = LocUtil.now();
                                String extraStr = localBundle
                                        .getString("extraJson");
                                // A changed extra JSON resets lastLocTime, so the cache is treated
                                // as stale and a new fetch runs with the new settings.
                                if (!lastExtra.equals(extraStr)) {
                                    service.lastLocTime = 0;
                                }
                                lastExtra = extraStr;
                                // 如果现在已经有缓存定位，并且未过期，直接返回给client
                                if (cachedLocation != null
                                        && cachedLocation.getErrorCode() == 0
                                        && currentTime - service.lastLocTime < 600L) {
                                    // Cache hit: with lastLocTime 1000, a request at LocUtil.now()
                                    // 1400 (age 400, below 600) gets the cached fix as message 1
                                    // without being queued, while one at 1700 (age 700) falls to
                                    // the fetch branch.
                                    Message msg = Message.obtain();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("locationJson",
                                            cachedLocation.toStr(1));
                                    msg.setData(bundle);
                                    msg.what = 1;
                                    messenger.send(msg);
                                } else {
                                    // 如果没有缓存定位，或者缓存定位已过期，或者出错了，需要重新进行定位
                                    if (!locationReceivers.contains(messenger)) {
                                        // Each Messenger is queued once, so repeated requests from
                                        // one client before the fetch ends get a single reply.
                                        locationReceivers.add(messenger);
                                    }
                                    // The flag is set under lock before notify, so LocationThread
                                    // either sees it before waiting or is woken from its wait.
                                    needLocation = true;
                                    service.lock.notify();
                                }
                                // The extra JSON reaches the engine in both branches; a string
                                // that does not parse throws here and is logged after the reply or
                                // queueing has already happened.
                                extraObject = new JSONObject(extraStr);
                                service.setExtra(extraObject);
                            }
                        } catch (Throwable e) {
                            LogUtil.logError(e, "APSServiceCore", "handleMessage LOCATION");
                        }
                        break;
                    case 2:
                        startSocket();
                        break;
                    case 3:
                        stopSocket();
                        break;
                    case 4:
                        synchronized (lock) {
                             /*
                              * 小于指定次数的时候，需要关闭采集进行重新采集
                              */
                            if (cycleCount < LocConfig.getMaxRestartCount()) {
                                // Below the configured maximum, each tick asks flushPending for an
                                // engine restart; once cycleCount reaches the limit the tick keeps
                                // reposting but requests no restart.
                                needStop = true;
                                cycleCount++;
                            } else {
                                needStop = false;
                            }
                            service.lock.notify();
                            // Reposts itself every 2000 ms; checkConfig posts the first one only
                            // while collectStarted is false.
                            mainHandler.sendEmptyMessageDelayed(4,
                                    2000L);
                        }
                        break;
                    case 5:
                        synchronized (lock) {
                            // 检查后台状态
                            if(LocConfig.isBackgroundCheckForced()){
                            	// A forced check, or the app being in the foreground, requests a
                            	// restart on the next pass; with the app in the background the
                            	// flag is left as it was.
                            	needBackgroundCheck = true;
                            }else if (!LocUtil.isAppBackground(context)) {
                                needBackgroundCheck = true;
                            }
                            service.lock.notify();
                            // The LocConfig interval is multiplied by 1000 because the delay is in
                            // milliseconds; checkConfig starts this loop only when that interval
                            // is above 2.
                            mainHandler.sendEmptyMessageDelayed(5,
                                    LocConfig.getBackgroundCheckInterval() * 1000);
                        }
                        break;
                    case 6:// 请求geo的返回
                        break;
                    case 10: // geo
                        // Returning here also skips super.handleMessage, which the other cases
                        // reach.
                        if(!LocConfig.isGeoEnabled()) return;
                        Messenger msger = message.replyTo;
                        // Geo clients are queued without lock; notifyGeoChanged on a pool thread
                        // sends to and removes them from this same Vector.
                        if (!geoReceivers.contains(msger)) {
                            geoReceivers.add(msger);
                        }
                        Bundle geoData = message.getData();
                        double lat = geoData.getDouble("lat");
                        double lon = geoData.getDouble("lon");
                        // Coordinates are stored even while a lookup is running; then nothing new
                        // is submitted and the queued client waits for the next send to
                        // geoReceivers.
                        geoTask.latitude = lat;
                        geoTask.longitude = lon;
                        // 没有进行中的反拉才执行新的反拉
                        if (geoTaskFuture == null
                                || geoTaskFuture.isDone()) {
                            // Worked case with getGeoDistance() at 100: a point 50 away from the
                            // last address gets only the cached reply, 200 away gets the cached
                            // reply and also starts a new lookup whose result follows, and 400
                            // away only starts a new lookup.
                            if (lastLocation != null) {// 如果反拉过，检查是否满足条件
                                double[] geoDistance = { lat, lon,
                                        lastLocation.getLatitude(),
                                        lastLocation.getLongitude() };
                                float gd = LocUtil.distance(geoDistance);
                                 // 满足返回上次的json
                                if (gd < LocConfig
                                        .getGeoDistance() * 3) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("locationJson",
                                            lastLocation.toStr(1));
                                    bundle.putInt("lMaxGeoDis",
                                            LocConfig.getGeoDistance() * 3);
                                    bundle.putInt("lMinGeoDis",
                                            LocConfig.getGeoDistance());
                                    // The cached reply leaves the client in geoReceivers, so it
                                    // also receives the result of the next lookup.
                                    sendMessageSafely(msger, 6, bundle);
                                }
                                // 不满足重新拉，最后用
                                if (gd > LocConfig.getGeoDistance()) {
                                    geoTaskFuture = executor
                                            .submit(geoTask);
                                }
                            } else {
                                // With no earlier address a lookup starts unconditionally.
                                geoTaskFuture = executor
                                        .submit(geoTask);
                            }
                        }
                        break;
                    case 7: // 返回auth信息
                        synchronized (lock) {
                            // Auth clients are answered by initAuth only when LocConfig reports a
                            // change; needAuthUpdate also asks flushPending for a restart once
                            // LocConfig.isAuthUpdateDue allows it.
                            Messenger authMsger = message.replyTo;
                            if (!authReceivers.contains(authMsger)) {
                                authReceivers.add(authMsger);
                            }
                            needAuthUpdate = true;
                            service.lock.notify();
                        }
                        break;
                    case 9:// onBind发出的初始化消息
                        // Posted by onBind for background binds; waking LocationThread lets it run
                        // initAuth, LocConfig.refresh and applyAppState without a location
                        // request.
                        synchronized (lock) {
                            service.lock.notify();
                        }
                        break;
                    default:
                        break;
                }

                super.handleMessage(message);
            } catch (Throwable e) {
                LogUtil.logError(e, "APSServiceCore", "handleMessage STARTCOLL");
            }
        }
    }

    /**
     * 当前处理的局域网连接
     */
    volatile Socket currentSocket = null;

    class SocketThread extends Thread {
        @Override
        public void run() {
            try {
                // The socket path can be the first to need the engine, so it initializes here when
                // no other thread has.
                if (!initialized) {
                    doInit();
                }
                if (!serverRunning) {
                    serverRunning = true;
                    // 固定使用43689端口
                    serverSocket = new ServerSocket(43689);
                }

                // ServerSocket with only a port listens on all local interfaces. stopSocket clears
                // serverRunning and closes serverSocket, which makes the blocking accept throw and
                // ends this loop through the catch.
                while (serverRunning) {
                    // 启动局域网服务
                    currentSocket = serverSocket.accept();
                    // Connections are served one at a time on this thread, so a slow engine call
                    // in handleSocket delays the next accept.
                    handleSocket(currentSocket);
                }
            } catch (Throwable e) {
                LogUtil.logError(e, "APSServiceCore", "run");
            }
            super.run();
        }

    }

     /**
     * 后台局域网的主要处理流程
     */
    private void handleSocket(Socket socket) {
     /*
     * 从请求行url的get参数中读取超时时间和回调名，返回jsonp格式的定位结果
     */
        if(socket == null){
            // Only the request line is read and no headers are parsed; every served connection
            // gets an HTTP/1.0 200 status with a callback-wrapped body.
            return;
        }
        String readLine = null;
        BufferedReader bufferedReader = null;
        String callbackKey = "jsonp1"; // 回调key
        // Default for the to parameter; the parsed or default value goes into LogUtil.timeout only
        // for the engine call below.
        int timeout = 30000; // 超时时间

        String callback = callbackKey;
         /*
         * 示例
         * http://192.168.1.102/location?referer=jsonp1&to=18&&callback=fun1
         */
        String params = null;
        String result = null; // 结果
        try {
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(
                        socket.getInputStream(), "UTF-8"));
                // 只读取请求行
                if ((readLine = bufferedReader.readLine()) != null
                        && readLine.length() > 0) {
                    // For the request line GET /location?to=18&callback=fun1 HTTP/1.1, the second
                    // space-separated token is split at ?, the query is split at &, and each pair
                    // at =, giving timeout 18 and callback fun1.
                    String[] split = readLine.split(" ");
                    if (split != null && split.length > 1) {
                        String[] ps = split[1].split("\\?");
                        if (ps != null && ps.length > 1) {
                            params = ps[1];
                            split = params.split("&");
                            if (split != null && split.length > 0) {
                                  /*
                                         * 从get url中获取参数
                                         */
                                for (String p : split) {
                                    String[] pair = p.split("=");
                                    if (pair != null && pair.length > 1) {
                                        if ("to".equals(pair[0])) {
                                            // A non-numeric to value throws NumberFormatException,
                                            // which reaches the outer catch and produces the
                                            // params error reply with code 1.
                                            timeout = Integer.parseInt(pair[1]);
                                        }
                                        // Only names made of word characters, $ or dots are taken;
                                        // any other value is ignored and the previous name stays.
                                        if ("callback".equals(pair[0])
                                                && pair[1].matches("[\\w$.]+")) {
                                            callback = pair[1];
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Saves the global timeout so the finally below can restore it after the request's
                // value was used.
                int timeOut = LogUtil.timeout;
                 /*
                 * 如果发现5s以内有定位结果，就不再请求了，用之前已经加载好的结果，
                 * 后台时也不请求
                  */
                long lastLocTime = System.currentTimeMillis();
                // The local lastLocTime is wall-clock time and shadows the field. A new engine
                // call happens only without a fix or with one older than 5 seconds, and only while
                // the app is in the foreground.
                if (lastFix == null
                        || (lastLocTime - lastFix.getTime() > 5 * 1000)) {
                    if (!LocUtil.isAppBackground(context)) {
                        try {
                            LogUtil.timeout = timeout;
                            lastFix = engine.locate();
                            // A fix with a non-zero error code is turned into an error reply here
                            // with its code and text.
                            if (lastFix.getErrorCode() != 0) {
                                result = callback
                                        + "&&"
                                        + callback
                                        + "({'package':'"
                                        + packageName
                                        + "','error_code':"
                                        + lastFix.getErrorCode()
                                        + ",'error':'"
                                        + lastFix.getErrorInfo()
                                        + "'"
                                        + "})";
                            }
                        } catch (Throwable e) {
                            LogUtil.logError(e, "APSServiceCore", "invoke part1");
                        } finally {
                            LogUtil.timeout = timeOut;
                        }
                    }
                }
                // Reached when no error reply was built: no fix at all gives code 8, otherwise the
                // last fix is reported with y as latitude, x as longitude and precision as
                // accuracy.
                if (result == null) {
                    if(lastFix == null){
                        result = callback
                                + "&&"
                                + callback
                                + "({'package':'"
                                + packageName
                                + "','error_code':"
                                + 8
                                + ",'error':'"
                                + "unknown error"
                                + "'"
                                + "})";
                    }else{
                        AMapLocation loc = lastFix;
                        result = callback
                                + "&&"
                                + callback
                                + "({'package':'"
                                + packageName
                                + "','error_code':0,'error':'','location':{'y':"
                                + loc.getLatitude()
                                + ",'precision':"
                                + loc.getAccuracy()
                                + ",'x':"
                                + loc.getLongitude()
                                + "},'version_code':'"
                                + "3.0.0"
                                + "','version':'"
                                + "3.0.0"
                                + "'})";
                    }
                    // Background state is checked last and replaces any reply built in this block
                    // with code 36, so no coordinates go out while the app is in the background at
                    // this point.
                    if (LocUtil.isAppBackground(context)) {
                        result = callback
                                + "&&"
                                + callback
                                + "({'package':'"
                                + packageName
                                + "','error_code':"
                                + 36
                                + ",'error':'"
                                + "app is background"
                                + "'"
                                + "})";
                    }
                }
            } catch (Throwable e1) {
                // Any failure while reading or parsing ends here with code 1, using whatever
                // callback name had been accepted so far.
                String errorResult = (callback
                        + "&&"
                        + callback
                        + "({'package':'"
                        + packageName
                        + "','error_code':"
                        + 1
                        + ",'error':'"
                        + "params error" + "'" + "})");
                LogUtil.logError(e1, "APSServiceCore", "invoke part2");
                result = errorResult;
            }
            try {
                // Content-Length is computed from the UTF-8 bytes of the body; the finally closes
                // reader and socket even when writing fails.
                PrintStream out = new PrintStream(socket.getOutputStream(),
                        true, "UTF-8");
                out.println("HTTP/1.0 200 OK");
                out.println("Content-Length:"
                        + result.getBytes("UTF-8").length);
                out.println();
                out.println(result);
                out.close();
            } catch (Throwable e) {
                LogUtil.logError(e, "APSServiceCore", "invoke part3");
            } finally {
                try {
                    bufferedReader.close();
                    socket.close();
                } catch (Throwable e) {
                    LogUtil.logError(e, "APSServiceCore", "invoke part4");
                }
            }
        } catch (Throwable e) {
            LogUtil.logError(e, "APSServiceCore", "invoke part5");
        }
    }


     /**
     * 停止服务端局域网
     */
    public void stopSocket() {
        // Synchronized on this instance, as startSocket is, so a start and a stop do not
        // interleave; closing currentSocket also aborts a request being served.
        synchronized (this) {
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
                if(currentSocket != null){
                    currentSocket.close();
                }
            } catch (Throwable e) {
                LogUtil.logError(e, "APSServiceCore", "stopScocket");
            }
            // State is reset even if closing threw, so a later startSocket creates a new thread.
            serverSocket = null;
            socketThread = null;
            socketStarted = false;
            serverRunning = false;
        }
    }

    /**
     * 启动局域网服务
     */
    public void startSocket() {
        synchronized (this) {
            try {
                // socketStarted keeps a second start message from creating another listener while
                // one is active.
                if (!socketStarted) {
                    socketThread = new SocketThread();
                    socketThread.start();
                    socketStarted = true;
                }
            } catch (Throwable e) {
                LogUtil.logError(e, "APSServiceCore", "startSocket");
            }
        }
    }

    /**
     * Loop flag of SocketThread; set when it opens the server socket and cleared by stopSocket.
     */
    boolean serverRunning = false; // 是否启动了服务

    /**
     * http的服务端
     */
    volatile ServerSocket serverSocket = null;

    /**
     * Latest extra settings, set by each location request or loaded through LogUtil.getExtra in
     * doInit when none has arrived.
     */
    JSONObject extraObject = null;

    public ApsServiceCore(Context context) {
        // Stores the application context, which lives as long as the process, for use by the
        // background threads.
        this.context = context.getApplicationContext();
    }

    public Handler getHandler() {
        return mainHandler;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Key a is stored only when non-empty, so a bind without it keeps the previous key, while
        // b is stored as given; as selects background mode.
        String apiKey = arg0.getStringExtra("a");
        if (!TextUtils.isEmpty(apiKey)) {
            ApiKeyHolder.setKey(apiKey);
        }
        String clientKey = arg0.getStringExtra("b");
        isBackgroundRequest = "true".equals(arg0.getStringExtra("as")) ? true
                : false;
        if(isBackgroundRequest && mainHandler != null){
            //初始化工作
            mainHandler.sendEmptyMessageDelayed(9,100);
        }
        ClientKeyHolder.setKey(clientKey);
        // Each bind creates a new Messenger over the same handler, so all clients share one
        // message queue.
        serviceMessenger = new Messenger(getHandler());
        return serviceMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent paramIntent, int flags, int startId) {
        return 0;
    }

    @Override
    public void onCreate() {
        try {
            // If any step here throws, the rest is skipped and only logged, so LocationThread does
            // not start.
            engine = new LocationEngine();
            packageName = context.getApplicationContext().getPackageName();
            running = true;
            serviceThread = new LocationThread();
            serviceThread.setName("serviceThread");
            serviceThread.start();
        } catch (Throwable e) {
            LogUtil.logError(e, "APSServiceCore", "onCreate");
        }
    }

    /**
     * Called from handler code 1 under lock; does nothing while the engine is null.
     */
    private void setExtra(JSONObject extra){
        try {
            if(engine == null){
                return;
            }
            engine.setExtra(extra);
        } catch (Throwable e) {
            LogUtil.logError(e, "APSServiceCore", "setExtra");
        }
    }
    @Override
    public void onDestroy() {
        try {
            // Teardown does not happen here: waking the waiting LocationThread lets it leave its
            // loop and call destroyThread from its finally block.
            synchronized (lock) {
                running = false;
                lock.notify();
            }
        } catch (Throwable e) {
            LogUtil.logError(e, "APSServiceCore", "onDestroy");
        }
    }

    private boolean isRunning(){
        // LocationThread calls this while already holding lock, which Java monitors allow because
        // they are reentrant.
        synchronized (lock){
            return running;
        }
    }

    /**
     * 定位服务线程的主逻辑
     */
    class LocationThread extends Thread {

        /**
         * Each pass either serves a pending location request or waits on lock, then runs
         * housekeeping; a background-mode pass stops after applyAppState and skips init, config
         * checks, restarts and collection.
         */
        @Override
        public void run() {
            try {
                while (running) {
                    // Last client answered in this pass; checkConfig prefers it when sending
                    // message 100.
                    Messenger lastScan = null; // 最后收到定位结果的messenger
                    CollectRecord record = new CollectRecord(); // 定位记录
                    if (needLocation) {
                        record.setStartTime(LocUtil.now());
                        // 定位开始
                        initIfNeeded();
                        // With a failed init, clients get an error location with code 9 and the
                        // init error text instead of a fetch.
                        if (!initOk) {
                            cachedLocation = createErrorLocation(
                                    9, initError);
                        } else {
                            try {
                                cachedLocation = fetchLocation();
                                if (cachedLocation != null) {
                                    locationType = cachedLocation.getLocationType();
                                }
                                record.setLocation(cachedLocation);
                                // Clearing locationPending after a fetch lets checkConfig queue
                                // another refresh.
                                locationPending = false;
                                if (engine != null) {
                                    /**
                                     * 将缓存的时间临时备份
                                     */
                                    long timestamp = cachedLocation
                                            .getTime();
                                    cachedLocation = engine.refine(
                                            cachedLocation, new String[0]);
                                    cachedLocation.setTime(timestamp);
                                }
                            } catch (Throwable e) {
                                // Any exception from fetch or refine becomes an error location
                                // with code 8 and the exception message.
                                cachedLocation = createErrorLocation(
                                        8, e
                                                .getMessage());
                                LogUtil.logError(e, "APSServiceCore", "run part2");
                            }
                        }
                        record.setEndTime(LocUtil.now());
                        // Replies are sent under lock, so handler code 1 cannot add a client
                        // between the queue being drained and needLocation being cleared.
                        synchronized (lock) {
                            if (cachedLocation != null
                                    && cachedLocation.getErrorCode() == 0) {
                                // Only a successful result restarts the cache age; an error result
                                // still reaches the waiting clients but is never served from
                                // cache.
                                lastLocTime = LocUtil.now();
                            }
                            needLocation = false;
                            Bundle localBundle = new Bundle();
                            localBundle.putString("locationJson", cachedLocation.toStr(1));
                            localBundle.putInt("originalLocType", locationType);
                            // Every queued client receives the same bundle as message 1 and is
                            // removed from the queue.
                            lastScan = reciveLoc(locationReceivers, localBundle, 1);
                            RecordWriter.write(context,
                                    record);
                        }
                    } else {
                        synchronized (lock) {
                            if (isRunning() && !needLocation) {
                                // Waits only while running with no pending request; notify from
                                // any handler code or onDestroy ends the wait, and the rest of the
                                // pass runs.
                                lock.wait();
                            }
                        }
                    }
                    // These three run on every pass, background passes included: auth replies,
                    // config reload and the engine's background mode.
                    initAuth();
                    LocConfig.refresh(context);
                    applyAppState(isBackgroundRequest, context);
                    if (isBackgroundRequest) {
                        continue;
                    }

                    initIfNeeded();
                    checkConfig(lastScan);
                    flushPending();
                    // Checked again after the restarts so a destroy requested during this pass
                    // skips startCollection.
                    if (!running) {
                        break;
                    }
                    startCollection();
                }
            } catch (InterruptedException ie) {
                // Restores the interrupt status that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            } catch (Throwable e) {
                LogUtil.logError(e, "APSServiceCore", "run part5");
            } finally {
                // Teardown runs only when running was cleared; if the loop ended through an
                // exception while running is still true, the thread stops without tearing down.
                if(!isRunning()){
                    destroyThread();
                }
            }
        }

    }

    private AMapLocationServer createErrorLocation(int errorCode,
            String errorDetail) {
        try {
            // Builds a location that carries only an error code and detail text; returns null if
            // building it throws.
            AMapLocationServer localAMapLocationServer = new AMapLocationServer(
                    "");
            localAMapLocationServer.setErrorCode(errorCode);
            localAMapLocationServer.setLocationDetail(errorDetail);
            return localAMapLocationServer;
        } catch (Throwable e) {
            LogUtil.logError(e, "APSServiceCore", "newInstanceAMapLoc");
            return null;
        }
    }

    /**
     *这里检查应用层的机制
     */
    private void checkConfig(Messenger lastWifiScan) {
        try{
            // Message 100 goes to the client answered in this pass or else the first one still
            // queued; with neither, nothing is sent.
            if(LocConfig.shouldNotifyClient(context)){
                Messenger msger = lastWifiScan != null ? lastWifiScan : (locationReceivers
                        .isEmpty() ? null : locationReceivers.get(0));
                if(msger != null){
                    Message msg = Message.obtain();
                    msg.what = 100;
                    msger.send(msg);
                }
            }
            if (LocConfig.isRefreshDue(
                    lastRefreshTime)) {
                // A due refresh is queued only for location types 2 and 4, only with a cached
                // result and only if none is pending; flushPending then performs it.
                if (!locationPending
                        && (locationType == 2 || locationType == 4)
                        && cachedLocation != null) {
                    needRefresh = true;
                    locationPending = true;
                }
            }
            if (LocConfig.isCollectEnabled()) {
                // collectStarted and timerStarted let each repeating handler loop start once;
                // destroyThread clears them.
                if (!collectStarted) {
                    collectStarted = true;
                    mainHandler.sendEmptyMessage(4);
                }
            }
            if (LocConfig.isBackgroundCheckEnabled() && LocConfig.getBackgroundCheckInterval() > 2) {
                if (!timerStarted) {
                    timerStarted = true;
                    mainHandler.sendEmptyMessage(5);
                }
            }
        
        } catch (Throwable e) {
            LogUtil.logError(e, "APSServiceCore", "checkConfig");
        }
    }

    private void flushPending() {
        // Each set flag causes its own engine restart, so two flags in one pass give two restarts;
        // an auth update stays pending until LocConfig.isAuthUpdateDue agrees.
        if (needRefresh) {
            lastRefreshTime = LocUtil.now();
            needRefresh = false;
            engine.restart();
        }
        if (needStop) {
            needStop = false;
            engine.restart();
        }
        if (needBackgroundCheck) {
            needBackgroundCheck = false;
            engine.restart();
        }
        if (needAuthUpdate) {
            if(LocConfig.isAuthUpdateDue(context, lastAuthTime)){
                lastAuthTime = LocUtil.timestamp();
                needAuthUpdate = false;
                engine.restart();
            }
        }
    }

    private void startCollection() {
        try {
            if (engine == null) {
                return;
            }
            // Called on every foreground pass of LocationThread; errors are logged and the loop
            // continues.
            engine.startCollection();
        } catch (Throwable e) {
            LogUtil.logError(e, "APSServiceCore", "startColl");
        }
    }

    private void sendMessageSafely(Messenger msg, int what, Bundle bundle) {
        Message localMessage = Message.obtain();
        localMessage.setData(bundle);
        localMessage.what = what;
        try {
            // A failing send, such as to a client whose process has ended, is logged and not
            // rethrown, so delivery to the other clients goes on.
            msg.send(localMessage);
        } catch (Throwable e) {
            LogUtil.logError(e, "APSServiceCore", "sendMessage");
        }
    }

     /**
     * 反拉地址的任务
     */
    class GeoTask implements Runnable {
        /**
         * Written by handler code 10 on the handler thread and read on a pool thread when the task
         * runs.
         */
        double latitude = 0;
        double longitude = 0;

        @Override
        public void run() {
            try {
                // A geo request can arrive before any location request, so the engine is
                // initialized here first.
                initIfNeeded();
                notifyGeoChanged(latitude, longitude);
            } catch (Throwable e) {
                LogUtil.logError(e, "APSServiceCore", "GeoTask run");
            }
        }
    }

    /**
     * 反拉地址
     */
    private void notifyGeoChanged(double lat, double lon) {
        if(engine != null){
            // The result is kept as lastLocation for later distance checks and sent with the
            // minimum and three-times distances as message 6; nothing happens while the engine is
            // null.
            lastLocation = engine.reverseGeocode(lat, lon);
            Bundle bundle = new Bundle();
            bundle.putString("locationJson",
                    lastLocation.toStr(1));
            bundle.putInt("lMaxGeoDis",
                    LocConfig.getGeoDistance() * 3);
            bundle.putInt("lMinGeoDis",
                    LocConfig.getGeoDistance());
            reciveLoc(geoReceivers, bundle, 6);
        }
    }
    
    /**
     * 依次发送给所有等待的client并移出队列，返回最后一个发送的messenger
     */
    private Messenger reciveLoc(Vector<Messenger> reportTarget, Bundle result, int msgType){
        // Removes the head as many times as the size at the start, sending to each; a client added
        // during the loop stays queued for the next round. Returns the last Messenger sent to, or
        // null for an empty Vector.
        Messenger lastSent = null;
        try {
            if (reportTarget != null && reportTarget.size() > 0) {
                int i = 0, len = reportTarget.size();
                while (i < len) {
                    Messenger msger = reportTarget.get(0);
                    lastSent = msger;
                    sendMessageSafely(msger,msgType,result);
                    reportTarget.remove(0);
                    i++;
                }
            }
        } catch (Throwable e) {
            LogUtil.logError(e, "APSServiceCore", "reciveLoc");
        }
        return lastSent;
    }

    /**
     *
     * 单次定位入口
     *
     * @return
     * @throws Throwable
     *
     */
    private AMapLocationServer fetchLocation() throws Throwable {
        // Single locate through the engine on LocationThread; exceptions propagate and the caller
        // turns them into code 8.
        return engine.locate();
    }

    private void applyAppState(boolean background, final Context context) {
        try {
            // Passes the background flag from the latest bind to the engine; any exception is
            // dropped without logging.
            engine.setBackground(background, context);
        } catch (Throwable e) {
        }
    }

    /**
     * 初始化auth
     */
    private void initAuth() {
        try {
            // Engine auth init runs every pass, but queued auth clients get ngpsAble as message 7
            // only when LocConfig reports a change, which is then cleared so the same change is
            // not sent twice.
            engine.initAuth(context);
            if (!LocConfig.isAuthChanged()) {
                return;
            }
            Bundle localBundle = new Bundle();
            localBundle.putBoolean("ngpsAble", LocConfig.isNgpsAble());
            reciveLoc(authReceivers, localBundle, 7);
            LocConfig.setAuthChanged(false);
        } catch (Throwable e) {
            LogUtil.logError(e, "APSServiceCore", "initAuth");
        }
    }

    /**
     * 判断是否完成初始化
     */
    private void initIfNeeded() {
        try {
            // Once initialized is true, later calls do nothing even if that init failed; the
            // failure shows through initOk instead.
            if (!initialized) {
                doInit();
            }
        } catch (Throwable e1) {
            initOk = false;
            initError = e1.getMessage();
            LogUtil.logError(e1, "APSServiceCore", "init");
        }
    }

    /**
     * 真正的进行初始化
     */
    private void doInit() {
        try {
            LogUtil.init(context);
            if(extraObject == null){
                extraObject = LogUtil.getExtra(null, context);
            }
            // Set before the engine calls, so an exception in setExtra or init is recorded in
            // initOk and initError and not retried; settings from a request win over the
            // LogUtil.getExtra defaults.
            initialized = true;
            engine.setExtra(extraObject);
            engine.init(context);
        } catch (Throwable e) {
            initError = e.getMessage();
            initOk = false;
            LogUtil.logError(e, "APSServiceCore", "doInit");
        }
    }

    /**
     * 停止服务，取消定位
     */
    private void destroyThread() {
        try {
            // Runs on LocationThread after the loop ends: stops the socket server, cancels a
            // running lookup, resets the once-only flags and the restart counter, destroys the
            // engine and drops every queued client without a reply.
            stopSocket();
            if (geoTaskFuture != null) {
                geoTaskFuture.cancel(true);
            }
            initialized = false;
            collectStarted = false;
            timerStarted = false;
            cycleCount = 0;
            engine.destroy();
            locationReceivers.clear();
            geoReceivers.clear();
            authReceivers.clear();
            ServiceResetter.reset();
            // With killProcessOnStop set the process ends here, and the handler cleanup below is
            // not reached.
            if (killProcessOnStop) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            if(mainHandler == null){
                return;
            }
            // Removing all pending messages stops the reposting codes 4 and 5 and any delayed
            // message 9.
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Throwable e) {
            LogUtil.logError(e, "APSServiceCore", "threadDestroy");
        }
    }
}
