/*
 * Holds app-wide state for the player app as a lazily created singleton plus static flags. init
 * stores the context and, when the network is up, fetches the remote config, the activity list and
 * the device log settings. The config reply is written to SharedPreferences on a new thread, while
 * the P2P engines are switched on from the callback itself. The static P2P flags then steer
 * getPlayUrlByCDN, and the pay fields set before startActivityPaySuccessWeb feed the success page
 * URL. Location lookup, started by initLocation after init, saves province and city and then tears
 * its client down; play history goes out over MQTT.
 */
package cn.belrafen.cinema.utils.singleton;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.vbyte.p2p.VbyteP2PModule;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.web.WebViewActivity;
import cn.belrafen.cinema.application.PumpkinApplication;
import cn.belrafen.cinema.entity.config.ActivityListEntity;
import cn.belrafen.cinema.entity.config.ConfigEntity;
import cn.belrafen.cinema.entity.config.ConfigResult;
import cn.belrafen.cinema.entity.history.History;
import cn.belrafen.cinema.entity.history.UserHistory;
import cn.belrafen.cinema.entity.history.UserHistoryEntity;
import cn.belrafen.cinema.entity.user.UserResult;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.pumpkinplayer.service.pcdn.PumpkinPcdnManager;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.cache.Play;
import cn.belrafen.terminal.net.MQTT;
import cn.belrafen.vclog.VCLogGlobal;
import cn.belrafen.vclog.request.LogSetResult;
import cn.belrafen.vclog.request.RequestManage;
import cn.belrafen.vclog.utils.Token;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.edge.pcdn.PcdnManager;
import com.onething.xylive.XYLiveSDK;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.mqtt.MQTTClient;
import com.belrafen.vcinemalibrary.utils.DateTools;
import com.belrafen.vcinemalibrary.utils.DeviceUtils;
import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.StringUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.util.List;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * App全局数据
 */
public class PumpkinAppGlobal {
    private static final String TAG = PumpkinAppGlobal.class.getName();
    private static final int RESULT_CODE_A = 90000;
    private static final int RESULT_CODE_B = 90001;
    private static final int RESULT_CODE_C = 90002;
    /**
     * Filled only by a successful getActivityList reply; it stays null until then and keeps the
     * last reply if a later request fails.
     */
    public static ActivityListEntity activityListEntity;
    //是否显示卡顿提示
    public static boolean IS_SHOW_CATON_TIP = true;
    private static PumpkinAppGlobal instance;
    public List<ConfigEntity.GetPumpkinSeedTypeBgContent> getPumpkinSeedTypeBgContentList;
    /**
     * "0" means no movie is attached to the pending payment; openPaySuccessPage leaves out
     * movie_id in that case and resets the field to "0" after building the URL.
     */
    public String payWebMovieId = "0";
    public String payWebMovieImageUrl;
    public String productDescription;
    /**
     * Price text appended as price= in the pay success URL; it is cleared to "" both after the URL
     * is built and when the user request fails.
     */
    public String total_fee;
    /**
     * Set to true by saveConfig right after the server timestamp is passed to DateTools, so it
     * stays false until the first config reply with content arrives.
     */
    public boolean verifyServerTimeComplete;
    public int movieId;
    //服务器时间戳
    public static String TIMESTAMP = "";
    public boolean isStartupByPush;
    public String pushId;
    public int movie_type;
    public int movie_reservation_status;
    //广告展示时间
    public long renew_play_vod_tip_time = 8000;
    //网络诊断工具
    public static String DNS_DIAG ="";
    //本地是否可以上传软件列表
    public boolean sendPackages ;
    //上下文
    private Context context;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    //日志上报配置
    private int pushIntervalNumber = 0;
    /**
     * These three fields copy the last log settings reply in setupDeviceLogSettings; the same
     * values are also saved to prefs and passed to VCLogGlobal.configure.
     */
    private int pushIntervalTime = 0;
    private long currentTime = 0;

    //MQTT 发送间隔，默认30
    public long mMQTTSendTime = 30;
    /**
     * These flags use 0 for off and 1 for on. Only applyP2pConfig writes them, and only ever to 1,
     * so once a config reply starts an engine its flag stays set for the life of the process.
     * getPlayUrlByCDN turns each flag into a boolean by comparing it with 1.
     */
    public static int P2P_ENABLED = 0;
    public static int TENCENT_P2P_ENABLED = 0;
    public static int XUNLEI_P2P_ENABLED = 0;

    /**
     * The private constructor makes getInstance the only way to get the object.
     */
    private PumpkinAppGlobal() {
    }

    /**
     * 单例模式
     */
    public static PumpkinAppGlobal getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each creating an
        // instance.
        if (instance == null) {
            synchronized (PumpkinAppGlobal.class) {
                if (instance == null) {
                    instance = new PumpkinAppGlobal();
                }
            }
        }
        return instance;
    }


    public static Map getPlayUrlByCDN(String originalUrl, long forbiddenTimeType) {
        // This is the server-corrected clock from DateTools, so its meaning depends on
        // verifyServerTime having run from saveConfig; it is passed with the three flags into
        // Play.getPlayUrl.
        long serverTime = DateTools.getServerVerifyTimeMillis();
        try {
            return Play.getPlayUrl(originalUrl, forbiddenTimeType, serverTime, P2P_ENABLED == 1,
                    TENCENT_P2P_ENABLED == 1, XUNLEI_P2P_ENABLED == 1, false);
        } catch (Exception e) {
            // Any exception from Play.getPlayUrl yields null, so callers must handle a null map as
            // well as a real result.
            return null;
        }
    }

    /**
     * Requests the remote config; onFailed does nothing, so earlier prefs and flags stay as they
     * were.
     */
    public void getConfig() {
        RequestManager.conf(new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                final ConfigResult result = (ConfigResult) entity;
                Log.i("4444", "configResult.error_code:" + result.error_code);
                Log.i("4444", "conf 接口 返回数据 " + (result.content != null ? result.content.toString() : "content == null"));

                // Persisting runs on a fresh thread while applyP2pConfig runs at once on the
                // callback thread, so the two are not ordered against each other.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveConfig(result);
                    }
                }).start();

                applyP2pConfig(result);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 定位回调
     */

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null fix only logs, and this branch neither stops nor destroys the client.
            if (aMapLocation != null) {
                DataUtils.getLocationStr(aMapLocation);
                String province = aMapLocation.getProvince().toString();
                String city = aMapLocation.getCity().toString();
                Log.i("HHHH", "city:" + city.toString());
                // Province and city are cached in prefs, and then the client is stopped and
                // destroyed. Each initLocation therefore yields at most one saved fix, and a new
                // client is needed for another.
                SPUtils.getInstance().saveString("LOCATION_PROVINCE", province);
                SPUtils.getInstance().saveString("LOCATION_CITY", city);
                stopLocation();
                destroyLocation();
            } else {
                Log.i("HHHH", "定位失败");

            }
        }
    };
    /**
     * Starts each P2P engine whose state field is 1 and marks it both in the static flag and in
     * PumpkinPcdnManager. A null result or content, or any state other than 1, changes nothing.
     * The first two engines use the context stored by init; the third loads from the application
     * files directory.
     */
    private void applyP2pConfig(ConfigResult result) {
        if (result == null || result.content == null) {
            return;
        }
        ConfigEntity content = result.content;
        if (content.pcdn_state == 1) {
            P2P_ENABLED = 1;
            PumpkinPcdnManager.getInstance().setAliyunP2pStatus(true);
            PcdnManager.start(context, "vod", "YOUR_PCDN_TOKEN",
                    null, null, null);
        }
        if (content.tencent_p2p_state == 1) {
            TENCENT_P2P_ENABLED = 1;
            PumpkinPcdnManager.getInstance().setQcloudP2pStatus(true);
            // Exceptions from module creation are printed and not rethrown.
            try {
                VbyteP2PModule.create(context, "YOUR_APP_ID", "YOUR_APP_KEY",
                        "YOUR_APP_SECRET");
                VbyteP2PModule.enableDebug();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (content.xunlei_p2p_state == 1) {
            XUNLEI_P2P_ENABLED = 1;
            PumpkinPcdnManager.getInstance().setXunleiP2pStatus(true);
            XYLiveSDK.loadsdk(PumpkinApplication.getContext().getFilesDir().getAbsolutePath());
            XYLiveSDK.init();
            XYLiveSDK.setLogEnable(1);
        }
    }

    private void saveConfig(ConfigResult result) {
        // The overseas flag on PumpkinGlobal is set from error_code alone, before the content
        // check, so it is updated even when content is null; any other code sets it false.
        if ("19908".equals(result.error_code)) {
            PumpkinGlobal.getInstance().isOverseas = true;
        } else {
            PumpkinGlobal.getInstance().isOverseas = false;
        }
        ConfigEntity content = result.content;
        if (content != null) {
            // The register tip is saved only when non-empty, so an earlier value survives an empty
            // reply. The unconditional saves below overwrite whatever was stored, even with null
            // or 0.
            if (!TextUtils.isEmpty(content.first_login_desc)) {
                SPUtils.getInstance().saveString("USER_REGISTER_TIP", content.first_login_desc);
            }
            SPUtils.getInstance().saveString("CONTACT_US_URL", content.contact_us_url);
            SPUtils.getInstance().saveInt("SEARCH_TYPE_STATUS", content.search_type_status);
            SPUtils.getInstance().saveInt("PLAY_DESC_OPEN", content.play_desc_statuts);
            SPUtils.getInstance().saveInt("PLAY_DESC_TIME", content.play_desc_show_time);
            SPUtils.getInstance().saveString("PRIVACY_URL", content.privacy_url);
            SPUtils.getInstance().saveString("TERM_OF_SERVICE_URL", content.term_of_service_url);
            SPUtils.getInstance().saveString("VIP_SURPLUS_MSG", content.user_vip_renew_str_vip);
            SPUtils.getInstance().saveString("SCREEN_PROJECTION_STR", content.screen_projection_str);
            SPUtils.getInstance().saveString("SCREEN_PROJECTION_STR_LEBO", content.lebo_screen_projection_str);
            SPUtils.getInstance().saveString("VIP_SURPLUS_MSGLEFT", content.user_vip_renew_str);
            SPUtils.getInstance().saveInt("USER_VIP_RENEW_DAYS", content.user_vip_renew_days);
            // The raw server timestamp is kept in TIMESTAMP and handed to DateTools, which
            // getPlayUrlByCDN later reads through getServerVerifyTimeMillis.
            TIMESTAMP = content.timestamp;
            //准确时间模块
            DateTools.verifyServerTime(TIMESTAMP);
            verifyServerTimeComplete = true;
            Log.d(TAG, "configEntity.buffer_threshold_min:" + content.buffer_threshold_min + ";configEntity.buffer_threshold_max:" + content.buffer_threshold_max);
            getPumpkinSeedTypeBgContentList = content.exchange_background;

            // A value of 0 means the server gave none, so the 8000 default or an earlier value is
            // kept.
            if (content.trailer_disppear_time_long != 0)
                renew_play_vod_tip_time = content.trailer_disppear_time_long;

            SPUtils.getInstance().saveLong("BUFFER_THRESHOLD_MIN", content.buffer_threshold_min);
            SPUtils.getInstance().saveLong("BUFFER_THRESHOLD_MAX", content.buffer_threshold_max);
            Log.e("GGGGGG", "configEntity.user_renew_desc:" + content.user_renew_desc);
            SPUtils.getInstance().saveString("USER_RENEW_DESC", content.user_renew_desc);

            DNS_DIAG = content.cdn_test_tool;

            if (!TextUtils.isEmpty(content.pumpkin_seed_rule_url)) {
                SPUtils.getInstance().saveString("PUMPKIN_RULE_URL", content.pumpkin_seed_rule_url);
            }

            if (!TextUtils.isEmpty(content.pay_success_url)) {
                SPUtils.getInstance().saveString("PAY_SUCCESS_URL", content.pay_success_url);
            }

            // These keys are written only for non-null, non-empty values, so a blank field never
            // erases an earlier stored URL.
            if (content.weibo != null && !"".equals(content.weibo)) {
                SPUtils.getInstance().saveString("SINA_URL_KEY", content.weibo);
            }
            if (content.share_movie_url != null && !"".equals(content.share_movie_url)) {
                SPUtils.getInstance().saveString("DETAIL_MOVIE_URL_KEY", content.share_movie_url);
            }
            if (content.share_short_video_url != null && !"".equals(content.share_short_video_url)) {
                SPUtils.getInstance().saveString("SHORT_MOVIE_URL_KEY", content.share_short_video_url);
            }
            if (content.share_comment_url_str != null && !"".equals(content.share_comment_url_str)) {
                SPUtils.getInstance().saveString("SHARE_COMMENT_URL_STR_KEY", content.share_comment_url_str);
            }

            Log.e("GGGGGG", "pay_url_str-------->" + content.pay_url_str);
            if (content.pay_url_str != null && !"".equals(content.pay_url_str)) {
                SPUtils.getInstance().saveString("INTERNATION_PAY_TIP_URL", content.pay_url_str);
            }
            Log.e("GGGGGG", "INTERNATION_PAY_URL-------->" + content.pay_url_desc_page);
            if (content.pay_url_desc_page != null && !"".equals(content.pay_url_desc_page)) {
                SPUtils.getInstance().saveString("INTERNATION_PAY_URL", content.pay_url_desc_page);
            }
            if (content.android_new_pay_url != null && !"".equals(content.android_new_pay_url)) {
                SPUtils.getInstance().saveString("H5_ANDROID_NEW_PAY_URL", content.android_new_pay_url);
            }

            //用户喜爱电影页面
            if (content.like_movie_url != null && !"".equals(content.like_movie_url)) {
                SPUtils.getInstance().saveString("CHOICE_LIKE_MOVIES", content.like_movie_url);
            }
            //登录界面的背景图片
            if (content.login_background_image_url != null && !"".equals(content.login_background_image_url)) {
                SPUtils.getInstance().saveString("PRE_LOGIN_BACKGROUND_IAMGE_URL", content.login_background_image_url);
            }
            //续费界面背景图片
            if (content.user_vip_background_image_url != null && !"".equals(content.user_vip_background_image_url)) {
                SPUtils.getInstance().saveString("RENEW_BACKGROUND_IMAGE_URL", content.user_vip_background_image_url);
            }
            //广告秒数
            Log.e(TAG, "configEntity.splash_wait_time:" + content.splash_wait_time);
            SPUtils.getInstance().saveInt("SPLASH_WAIT_TIME", content.splash_wait_time);
            //保存暂停背景
            if (content.pause_background != null && !"".equals(content.pause_background)) {
                SPUtils.getInstance().saveString("PAUSE_BACKGROUND_URL", content.pause_background);
            }

            // The raw status string is saved first. If it is not an integer, for example "on", the
            // parse error is reported through collectError and setCollect is not called.
            if (!TextUtils.isEmpty(content.collect_error_status)) {
                SPUtils.getInstance().saveString("collect_error_status", content.collect_error_status);
                try {
                    int error = Integer.parseInt(content.collect_error_status);
                    ExceptionErrorCollectManager.getInstance().setCollect(error);
                } catch (Exception e) {
                    ExceptionErrorCollectManager.getInstance().collectError(e);
                }
            }

            // A value of 0 falls back to 30; any other value, including a negative one, is used as
            // is.
            if (content.play_mqtt_send_interval == 0) {
                mMQTTSendTime = 30;
            } else {
                mMQTTSendTime = content.play_mqtt_send_interval;
            }
        }
    }

    /**
     * onFailed is empty, so activityListEntity keeps its previous value.
     */
    public void getActivityList() {
        RequestManager.getActivity(new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                activityListEntity = (ActivityListEntity) entity;
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // applyP2pConfig, setupDeviceLogSettings and initLocation all use the context kept here,
        // so init must run before them. The context is stored even when the network check fails.
        this.context = context;
        Log.i("6666", "getConfig");
        //判断网络链接是否可用
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            Log.i("6666", "getConfig");
            // A localised default for VIP_SURPLUS_MSG is written before the config request, which
            // replaces it with the server value if the reply carries content.
            SPUtils.getInstance().saveString("VIP_SURPLUS_MSG", context.getResources().getString(R.string.vip_surplus_rightmsg));
            getConfig();
            getActivityList();
            //初始化设置发送给服务器日志配置
            setupDeviceLogSettings();
        } else {
            // When offline, nothing else happens: no config, activity list or log settings are
            // fetched, and no retry is scheduled here.
            Log.i(TAG, "How TO DO!!!");
        }
    }

    /**
     * Makes sure a device id exists, then asks the log service for upload settings keyed by that
     * id.
     */
    private void setupDeviceLogSettings() {
        String mDeviceId = UserInfoGlobal.getInstance().getmDeviceId();
        // The id is built only when none is stored. With an empty IMEI and a MAC that is present
        // and does not contain "00:00:00", imei becomes "" and the id is the MAC alone, for
        // example "aa:bb:cc:dd:ee:ff". With an empty IMEI and a missing or zeroed MAC, the MAC is
        // replaced by the UUID from DeviceUtils, or by "0123456789" if that is empty.
        if (mDeviceId == null || "".equals(mDeviceId.toString())) {
            String imei = DeviceUtils.getIMEI(context);
            String mac = DeviceUtils.getMac();
            if (StringUtils.isNull(imei)) {
                if (StringUtils.isNull(mac) || mac.contains("00:00:00")) {
                    mac = DeviceUtils.getUUID(VCLogGlobal.getInstance().mContext).toString();
                    if (StringUtils.isNull(mac)) {
                        mac = "0123456789";
                    }
                } else {
                    imei = "";
                }
            }
            Log.d(TAG, "imei = " + imei);
            String clientIP = mac + imei;
            mDeviceId = clientIP;
            // The id is stored on UserInfoGlobal, so the log request below and
            // sendNeedSubmitHistoryMovie reuse the same value.
            UserInfoGlobal.getInstance().setmDeviceId(clientIP);
        }
        String apiSecret = Token.getToken();
        RequestManage.getRequestLog().getLogSetModel(apiSecret, mDeviceId.toString()).enqueue(new Callback<LogSetResult>() {
            @Override
            public void onResponse(Call<LogSetResult> call, Response<LogSetResult> response) {
                // Only a successful response with a body and a result is applied; other responses
                // and onFailure leave prefs, these fields and VCLogGlobal unchanged.
                if (response.isSuccessful()) {
                    LogSetResult mode = response.body();
                    if (mode != null && mode.result != null) {
                        // The same three values go to prefs, to this object's fields and to
                        // VCLogGlobal.configure, so all three stay in step.
                        SPUtils.getInstance().saveInt("LOG_SEND_NUM", mode.result.push_interval_number);
                        SPUtils.getInstance().saveInt("LOG_SEND_TIME", mode.result.push_interval_time);
                        SPUtils.getInstance().saveBoolean("LOG_SEND_PACKAGEL_NAMES", mode.result.collect_app_package);
                        Log.i("7777", "  mode.result.collect_app_packagel:" + mode.result.collect_app_package);
                        pushIntervalNumber = mode.result.push_interval_number;
                        pushIntervalTime = mode.result.push_interval_time;
                        currentTime = mode.result.current_time;
                        sendPackages = mode.result.collect_app_package;
                        VCLogGlobal.getInstance().configure(mode.result.push_interval_number, mode.result.push_interval_time, mode.result.current_time);
                    }
                }
            }

            @Override
            public void onFailure(Call<LogSetResult> call, Throwable t) {

            }
        });
    }


    /**
     * Fetches the current user, then builds the success page URL from PAY_SUCCESS_URL and the pay
     * fields the caller set, and opens WebViewActivity with it.
     */
    private void openPaySuccessPage(final Context activity) {

        RequestManager.user(new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                handleUserResult((UserResult) entity);
            }

            @Override
            public void onFailed(String msg) {
                total_fee = "";
            }

            public void handleUserResult(UserResult result) {
                if (result == null || result.content == null) {
                    return;
                }
                String url = SPUtils.getInstance().getString("PAY_SUCCESS_URL");
                // A "?" is appended if missing, and every parameter below starts with "&".
                // Example: stored "page", movie id "12", no image, an 11-character phone P,
                // total_fee "30", end date D, movie_type 5 and reservation status 0 give
                // "page?&movie_id=12&phone=P&price=30&end_time=D&user_id=U&movie_type=5&movie_reservation_status=0",
                // where U is the user id.
                if (!url.endsWith("?")) {
                    url += "?";
                }
                if (!TextUtils.isEmpty(url)) {
                    if (!payWebMovieId.equals("0")) {
                        url += "&movie_id=" + payWebMovieId;
                    }
                    if (!TextUtils.isEmpty(payWebMovieImageUrl)) {
                        url += "&movie_url=" + payWebMovieImageUrl;
                    }
                    String phone = result.content.user_phone;
                    // The phone is included only when it is exactly 11 characters long.
                    if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                        url += "&phone=" + phone;
                    }
                    url += "&price=" + total_fee + "&end_time=" + result.content.user_vip_end_date;
                    // A movie_type of 0 leaves out both movie_type and user_id; user_id is added
                    // only for type 5.
                    if (movie_type != 0) {
                        if (movie_type == 5) {
                            url += "&user_id=" + UserInfoGlobal.getInstance().getUserId();
                        }
                        url += "&movie_type=" + movie_type;
                    }
                    url += "&movie_reservation_status=" + movie_reservation_status;
                    // The page opens only when productDescription is non-empty; the URL is built
                    // either way.
                    if (!TextUtils.isEmpty(productDescription)) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("WEB_H5", url);
                        intent.putExtra("PAY_COMPLETE", true);
                        activity.startActivity(intent);
                    }
                }
                // The pay fields are reset after each user reply with content, whether or not the
                // page opened; the early return on a null result skips this reset.
                payWebMovieId = "0";
                payWebMovieImageUrl = null;
                total_fee = "";
            }
        });


    }


    /**
     * 初始化定位功能
     */
    public void initLocation() {
        // Requires init to have set the context; each call builds a new client and replaces any
        // earlier one.
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationOption(createLocationOption());
        //设置定位监听
        locationClient.setLocationListener(locationListener);

        startLocation();
    }

    /**
     * 获取地理位置的设置
     */
    private AMapLocationClientOption createLocationOption() {
        // The option uses device sensors only, asks for one fix with address data, and rejects
        // mock locations.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        option.setNeedAddress(true);//需要详细地址信息
        option.setOnceLocation(true);//设置是否只定位一次,默认为false
        option.setOnceLocationLatest(true);//设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        option.setMockEnable(false);//设置是否允许模拟位置,默认为true，允许模拟位置
        return option;
    }

    /**
     * 开启检查
     */
    private void startLocation() {
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);

        //启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        //停止定位后，本地定位服务并不会被销毁
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // The null check makes a second call do nothing; after it, initLocation must build a new
        // client.
        if (null != locationClient) {
            //销毁定位客户端，同时销毁本地定位服务
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Builds a play record from the history entry and sends it over PumpkinGlobal's MQTT
     * connection as an OPERATE message.
     */
    public void sendNeedSubmitHistoryMovie(History history) {
        try {
            UserHistoryEntity entity = new UserHistoryEntity();
            UserHistory userHistory = new UserHistory();
            userHistory.movie_id = history.movie_id;
            //剧集类型时记录季与集信息
            if (history.movie_type == 2) {
                userHistory.movie_season_id = history.movie_season_id;
                userHistory.movie_season_index = history.movie_season_index;
                userHistory.movie_season_series_id = history.movie_season_series_id;
                userHistory.movie_season_series_index = history.movie_season_series_index;
            }
            userHistory.user_id = UserInfoGlobal.getInstance().getUserId();
            // The state is always 1 here, and the length and start time are turned into strings
            // with + "".
            userHistory.state = 1;
            userHistory.play_length = history.play_length + "";
            userHistory.start_time = history.play_time + "";

            Log.i("IIII", "userHistory.movie_season_index:" + userHistory.movie_season_index);

            entity.content = userHistory;
            entity.device_id = UserInfoGlobal.getInstance().getmDeviceId();
            entity.msg_type = "play_record";
            // String.valueOf turns null fields into the text "null" instead of failing.
            String m = MqttMessageFormat.playMovieRecord(String.valueOf(userHistory.user_id), String.valueOf(entity.device_id), String.valueOf(userHistory.movie_id), String.valueOf(userHistory.movie_season_id),
                    String.valueOf(userHistory.movie_season_index), String.valueOf(userHistory.movie_season_series_id),
                    String.valueOf(userHistory.movie_season_series_index),
                    String.valueOf(userHistory.movie_url),
                    String.valueOf(userHistory.start_time),
                    String.valueOf(userHistory.play_length),
                    String.valueOf(userHistory.state));
            // The send callbacks only log. Any exception while building or sending, including a
            // null mMQTT, is printed and swallowed.
            PumpkinGlobal.getInstance().mMQTT.sendMqttMessage(m, MQTT.message_type.OPERATE, new MQTTClient.MQTTReceiveListener() {
                @Override
                public void sendMessageSuccess(int requestCode, MQTT.message_type messageType) {
                }

                @Override
                public void receiveMessage(String topic, MqttMessage mqttMessage) {
                    Log.i(TAG, "topic:" + topic);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //支付完成时候调用这个
    public void startActivityPaySuccessWeb(Context activity) {
        // Entry point after a payment. The caller should set payWebMovieId, payWebMovieImageUrl,
        // total_fee, productDescription and the movie fields first, because openPaySuccessPage
        // reads them when the user reply arrives.
        openPaySuccessPage(activity);
    }

}
