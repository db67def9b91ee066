/*
 * Holds shared application state in one process-wide instance and runs the app's startup sequence
 * from init. init stores the context and copies rows from old raw SQLite tables (user, search
 * history, downloads) into LitePal-managed storage. It then picks the server environment and
 * storage paths, builds a device id, and starts log collection in the main process. After that it
 * sets up the client id, the storage and network monitors, and the MQTT notice channel. Many
 * fields are public and are read or written elsewhere, so most methods assume init has already
 * stored mContext. Network type changes reported through NetObserver rebuild the MQTT wiring, and
 * release shuts down the monitors and the MQTT thread.
 */
package cn.belrafen.cinema.utils.singleton;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import cn.belrafen.cinema.database.operator.VideoDownloadOperator;
import cn.belrafen.cinema.entity.authentication.GetClientIdResult;
import cn.belrafen.cinema.entity.searchhistory.SearchHistory;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.moviedownload.DownloadManager;
import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.projectscreen.lebo.LelinkHelper;
import cn.belrafen.cinema.pumpkinplayer.service.pcdn.PumpkinPcdnManager;
import cn.belrafen.cinema.utils.EnvChangeUtil;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.NetworkMonitorUtil;
import cn.belrafen.cinema.utils.SDCardMonitorUtil;
import cn.belrafen.terminal.RunMode;
import cn.belrafen.vclog.VCLogGlobal;
import cn.belrafen.vclog.logCollect.CommonLogCollect;
import cn.belrafen.vclog.logCollect.DownloadLogCollect;
import cn.belrafen.vclog.logCollect.StartUpLogCollect;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.entity.StorageBean;
import com.belrafen.vcinemalibrary.entity.authentication.OnGetClientIdListener;
import com.belrafen.vcinemalibrary.mqtt.MQTTClient;
import com.belrafen.vcinemalibrary.notice.bean.NoticeCountBean;
import com.belrafen.vcinemalibrary.notice.control.NoticeManager;
import com.belrafen.vcinemalibrary.pumpkin_network.NetObserver;
import com.belrafen.vcinemalibrary.pumpkin_network.PumpkinNetObserved;
import com.belrafen.vcinemalibrary.request.Network;
import com.belrafen.vcinemalibrary.request.OkHttpRequestClient;
import com.belrafen.vcinemalibrary.utils.AphClientIdManager;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.DateTools;
import com.belrafen.vcinemalibrary.utils.DeviceUtils;
import com.belrafen.vcinemalibrary.utils.S;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.StorageUtils;
import com.belrafen.vcinemalibrary.utils.StringUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class PumpkinGlobal implements NetObserver {

    private static final String TAG = PumpkinGlobal.class.getName();
    /**
     * Created when the class loads, so getInstance's null check finds it already set and hands
     * back this object.
     */
    private static PumpkinGlobal              INSTANCE  = new PumpkinGlobal();
    public static  int                        tmpVipStatus;
    public         DownloadLogCollect         downloadLogCollect;//log对象
    @SuppressLint("StaticFieldLeak") public Context mActivity = null;
    /**
     * Context stored by init. checkContext, the receiver helpers and the brightness methods all
     * depend on it, and it stays null until init runs.
     */
    public         Context                    mContext   = null;
    public         boolean                    isEnterPlay;
    public         boolean                    isClickCollect;
    public         boolean                    isDeleteCollect;
    RxPermissions rxPermissions;
    /**
     * Copied from the first stored user with a nonzero id when loadUserInfo's asynchronous query
     * finishes; it stays 0 when no such user exists.
     */
    public  int     vipStatus             = 0;
    public  boolean mReleaseMode          = false;
    /**
     * Filled from the system brightness mode during init, so it shows the device setting at
     * startup.
     */
    public  boolean mIsAutoLighting       = true;
    public  boolean mIsMobileNetDownload  = false;
    /**
     * Internal-storage root picked in init from the last mounted, non-removable volume with a
     * nonzero total size. It stays empty when no volume qualifies.
     */
    public  String  movieSavePath         = "";
    public  String  cacheSavePath         = "";
    /**
     * Removable-volume roots picked in init. cacheSDSavePath takes any removable volume with a
     * nonzero size, while movieSDSavePath also requires that volume to report "mounted".
     */
    public  String  movieSDSavePath       = "";
    public  String  cacheSDSavePath       = "";
    /**
     * Pipe-separated installed package names, leaving out those containing com.android; filled
     * only when the LOG_SEND_PACKAGEL_NAMES preference is true.
     */
    public  String  packageNames          = "";
    /**
     * PRODUCTION or DEVELOPMENT, chosen in init. Both MQTT creation paths pass it to MQTTClient,
     * so init must set it before them.
     */
    public  RunMode mRunMode;
    public  boolean isOverseas            = false;//境外版本 true   境内版本 false
    public  boolean isFromInternationalRenewPager = false;
    /**
     * Numeric start kind last written by setStartUpLog: 0, 1 or 300.
     */
    public  int     Start_kinds;
    public  boolean isInternationalVip       = false;//境外版本是不是vip用户
    public  boolean wifiDownloadTag          = false;//只在wifi下载弹出提示的标志位
    public  int     pxPerDp                  = 2;
    public  String  clientIp;
    public  boolean isClickUpdateApk         = false;//点击马上升级的标志
    /**
     * Created empty by the constructor, so readers never get null from it.
     */
    public  HashMap<String, String> cdnIpsMap;
    /**
     * Stays null until the phone-state permission is granted; see getLelinkHelper.
     */
    private LelinkHelper            lelinkHelper;
    public  long                    mCallbackCurrentTime;
    public  long                    mCallbackLastTime;
    public  boolean                 isDeletePlay             = false;
    public  boolean                 isOpenLog;//是否打开log上报标志，默认是关闭
    //是否初始化client_id
    private boolean                 clientIdEnabled          = true;
    /**
     * Thread started by connectMqtt, kept so release can interrupt it and clear the reference.
     */
    public  MqttThread              mqttThread;
    //mqtt
    public static MQTTClient                  mMQTT;
    /**
     * Created in init before the old download table is read, because queryDownloadInfos uses it to
     * decode the extra_c and extra_k columns.
     */
    public VideoDownloadOperator mloadOperator;

    /**
     * Private so that the object held in INSTANCE is the only one.
     */
    private PumpkinGlobal() {
        cdnIpsMap = new HashMap<>();
    }

    public static PumpkinGlobal getInstance() {
        if (INSTANCE == null) {
            synchronized (PumpkinGlobal.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PumpkinGlobal();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns -3 for a missing key, a missing end date or an unparsable end date. It returns -2
     * when this key was already recorded today, and -1 when the end date has passed. Otherwise it
     * returns the day difference from DateTools.getDataDayDiffCount and records today under the
     * key.
     */
    public static int getDueDate(String key, String endData) {
        if (TextUtils.isEmpty(key)) {
            Log.i(TAG, "getDueDate key is null!");
            return -3;
        }

        if (TextUtils.isEmpty(endData)) {
            Log.i(TAG, "getDueDate endTime is null!");
            return -3;
        }

        // The end date must use the dotted year.month.day layout; any other layout makes parse
        // throw, and the method returns -3.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date             endTimeDate;
        Date             today;
        String           todayString;
        try {
            endTimeDate = sdf.parse(endData);
            // Today comes from DateTools.getServerVerifyTimeMillis, not the device clock, and is
            // cut to the day with the same pattern as endData, so both sides compare whole days.
            today = DateTools.longToDate(DateTools.getServerVerifyTimeMillis(), "yyyy.MM.dd");
            todayString = DateTools.dateToString(today, "yyyy.MM.dd");
            Log.i(TAG + "---getDueDate", "---" + todayString);
        } catch (Exception e) {
            Log.i(TAG, "getDueDate endTime format is error!");
            return -3;
        }
        String localVal = SPUtils.getInstance().getString(key);
        Log.i(TAG, "localVal   ======>    " + localVal);
        // After a non-negative count has been returned under this key, later calls on the same day
        // return -2, so each key shows its count at most once a day.
        if (!TextUtils.isEmpty(localVal) && localVal.equals(todayString)) {
            return -2;
        }
        if (endTimeDate == null || today == null) {
            return -2;
        }
        // Example: a difference of 5 saves today's string and returns 5, and a second call that
        // day returns -2. A difference of -4 returns -1 and saves nothing.
        int dueDateCount = DateTools.getDataDayDiffCount(today, endTimeDate);
        Log.i(TAG, "dueDateCount ====== " + dueDateCount);
        // Past dates collapse to -1 and are not recorded, so they are reported again on every
        // call.
        if (dueDateCount < 0) {
            dueDateCount = -1;
        } else {
            SPUtils.getInstance().saveString(key, todayString);
        }
        return dueDateCount;
    }

    /**
     * 查询搜索历史表
     */
    private List<SearchHistory> querySearchHistory(final SQLiteDatabase db) {
        // Reads the old search_history_tab through LitePal.findBySQL. Rows are collected in cursor
        // order and reversed before return, so the last row read comes first.
        final List<SearchHistory> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from search_history_tab";
            cursor = LitePal.findBySQL(sql);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.searchText = cursor.getString(cursor.getColumnIndex("search_text"));
                    searchHistory.searchType = cursor.getString(cursor.getColumnIndex("search_type"));
                    list.add(searchHistory);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure, such as the table being absent, is logged, and the rows read so far are
            // still returned, possibly as an empty list.
            Log.d(TAG, "查询搜索历史sql " + e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        Collections.reverse(list);
        return list;
    }

    /**
     * 查询 user
     */
    private UserInfo queryUserInfo(SQLiteDatabase db) {
        Cursor cursor = null;
        UserInfo userInfo = null;
        try {
            // Only the row with _id 1 is read. The result is null when that row is missing or the
            // query fails, and init takes null to mean there is no user to copy.
            cursor = db.query("userinfo_table", null, "_id = ?", new String[]{"1"}, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                userInfo = new UserInfo();
                userInfo.user_id = cursor.getInt(cursor.getColumnIndex("user_id"));
                userInfo.user_nickname = cursor.getString(cursor.getColumnIndex("user_nickname"));
                userInfo.user_phone = cursor.getString(cursor.getColumnIndex("user_phone"));
                userInfo.user_photo = cursor.getString(cursor.getColumnIndex("user_photo"));
                userInfo.user_gender = cursor.getString(cursor.getColumnIndex("user_gender"));
                userInfo.user_date_of_birth = cursor.getString(cursor.getColumnIndex("user_date_of_birth"));
                userInfo.user_is_first_start = cursor.getInt(cursor.getColumnIndex("user_is_first_start"));
                userInfo.user_vip_start_date = cursor.getString(cursor.getColumnIndex("user_vip_start_date"));
                userInfo.user_vip_end_date = cursor.getString(cursor.getColumnIndex("user_vip_end_date"));
                userInfo.user_vip_state = cursor.getInt(cursor.getColumnIndex("user_vip_state"));
            }
        } catch (Exception e) {
            Log.d(TAG, "查询 user " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }

    /**
     * Hashes the whole file and returns the MD5 as lowercase hex, or null on any failure.
     */
    public static String md5sum(File file) {
        try {
            InputStream fis;
            byte[] buffer = new byte[1024];
            int numRead;
            fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // read returns -1 at end of file, which ends the loop; each chunk of up to 1024 bytes
            // goes into the digest.
            while ((numRead = fis.read(buffer)) > 0) {
                md.update(buffer, 0, numRead);
            }
            fis.close();
            // MD5 yields 16 bytes, so the result is a 32-character string.
            return toHexString(md.digest());
        } catch (Exception e) {
            System.out.println("error");
            // Errors such as a missing file or an unreadable stream give null instead of an
            // exception.
            return null;
        }
    }

    /**
     * Emits two hex digits per byte, high half first. Example: byte 0xAB gives "ab", and byte -1
     * gives "ff" because masking first keeps each index in 0 to 15.
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        char[] HEX = new char[]{'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        for (byte aB : b) {
            sb.append(HEX[(aB & 0xf0) >>> 4]);     // 取字节中高 4 位的数字转换, >>> 为逻辑右移，将符号位一起右移
            sb.append(HEX[aB & 0x0f]);            // 取字节中低 4 位的数字转换
        }
        return sb.toString();
    }

    /**
     * 创建mqtt
     */
    private void createMqtt() {
        // Runs on a new thread on every call. The client is built only while mMQTT is null, so
        // later calls reuse it and only register it with NoticeManager and hook syncRemind again.
        Log.d(TAG, "createMqtt");
        new Thread(new Runnable() {
            @Override
            public void run() {
                int userId = UserInfoGlobal.getInstance().getUserId();
                try {
                    if (mMQTT == null) {
                        mMQTT = new MQTTClient(mRunMode, UserInfoGlobal.getInstance().getmDeviceId(), String.valueOf(userId));
                    }
                    // NoticeManager is initialised again on each call, and its other-type notice
                    // callback refreshes counts from the server through syncRemind.
                    NoticeManager.getInstance().init(mMQTT);

                    NoticeManager.getInstance().setGetOtherTypeNoticeData(new NoticeManager.GetOtherTypeNoticeData() {
                        @Override
                        public void getNoticeData() {
                            syncRemind();
                        }
                    });
                } catch (Exception e) {
                    // Failures are only printed; mMQTT may stay null, in which case the next call
                    // tries to build it again.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 连接mqtt
     */
    public void connectMqtt() {
        // Each call starts a new thread and replaces the field, so release reaches only the latest
        // one.
        mqttThread = new MqttThread();
        mqttThread.start();
    }

    /**
     * Unlike createMqtt, this always builds a new MQTTClient and overwrites mMQTT, then wires it
     * into NoticeManager the same way.
     */
    public class MqttThread extends Thread {
        @Override
        public void run() {
            super.run();
            int userId = UserInfoGlobal.getInstance().getUserId();

            try {
                mMQTT = new MQTTClient(mRunMode, UserInfoGlobal.getInstance().getmDeviceId(), String.valueOf(userId));
                NoticeManager.getInstance().init(mMQTT);
                NoticeManager.getInstance().setGetOtherTypeNoticeData(new NoticeManager.GetOtherTypeNoticeData() {
                    @Override
                    public void getNoticeData() {
                        syncRemind();
                    }
                });

                Log.i("NoticeManager", "getClientId:" + mMQTT.mqtt.getClientId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询下载历史表
     */
    private List<VideoDownloadInfo> queryDownloadInfos() {
        // Copies every row of the old downloadinfo table into VideoDownloadInfo objects one column
        // at a time, for init to move into LitePal storage.
        Cursor cursor = null;
        List<VideoDownloadInfo> list = new ArrayList<>();
        try {
            String sql = "select * from downloadinfo";
            cursor = LitePal.findBySQL(sql);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    VideoDownloadInfo downloadInfo = new VideoDownloadInfo();
                    downloadInfo._id = cursor.getInt(cursor.getColumnIndex("_id"));
                    downloadInfo.video_id = cursor.getInt(cursor.getColumnIndex("video_id"));
                    downloadInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                    downloadInfo.movieImageUrl = cursor.getString(cursor.getColumnIndex("movieImageUrl"));
                    downloadInfo.director = cursor.getString(cursor.getColumnIndex("director"));
                    downloadInfo.actor = cursor.getString(cursor.getColumnIndex("actor"));
                    downloadInfo.language = cursor.getString(cursor.getColumnIndex("language"));
                    downloadInfo.area = cursor.getString(cursor.getColumnIndex("area"));
                    downloadInfo.year = cursor.getString(cursor.getColumnIndex("year"));
                    downloadInfo.content = cursor.getString(cursor.getColumnIndex("content"));
                    downloadInfo.terrorismIndex = cursor.getString(cursor.getColumnIndex("terrorismIndex"));
                    downloadInfo.is_type = cursor.getInt(cursor.getColumnIndex("is_type"));
                    downloadInfo.season_id = cursor.getInt(cursor.getColumnIndex("season_id"));
                    downloadInfo.teleplayIndex = cursor.getInt(cursor.getColumnIndex("teleplayIndex"));
                    downloadInfo.tvsetsnumber = cursor.getInt(cursor.getColumnIndex("tvsetsnumber"));
                    downloadInfo.updateTvsetsnumber = cursor.getInt(cursor.getColumnIndex("updateTvsetsnumber"));
                    // Stored as an integer; any positive value means true.
                    downloadInfo.isCollect = cursor.getInt(cursor.getColumnIndex("isCollect")) > 0;
                    downloadInfo.moviePathType = cursor.getInt(cursor.getColumnIndex("moviePathType"));
                    downloadInfo.vipMovie = cursor.getInt(cursor.getColumnIndex("vipMovie"));
                    downloadInfo.chipRate = cursor.getString(cursor.getColumnIndex("chipRate"));
                    downloadInfo.teleplay_episode_id = cursor.getInt(cursor.getColumnIndex("teleplay_episode_id"));
                    downloadInfo.season_counts = cursor.getInt(cursor.getColumnIndex("season_counts"));
                    downloadInfo.season_number = cursor.getInt(cursor.getColumnIndex("season_number"));
                    downloadInfo.teleplay_episode_image_url = cursor.getString(cursor.getColumnIndex("teleplay_episode_image_url"));
                    downloadInfo.season_name = cursor.getString(cursor.getColumnIndex("season_name"));
                    downloadInfo.movie_season_is_show = cursor.getInt(cursor.getColumnIndex("movie_season_is_show"));
                    downloadInfo.movie_start_subtitles_end_position = cursor.getLong(cursor.getColumnIndex("movie_start_subtitles_end_position"));
                    downloadInfo.movie_end_subtitles_start_position = cursor.getLong(cursor.getColumnIndex("movie_end_subtitles_start_position"));
                    downloadInfo.movie_download_complete_time = cursor.getLong(cursor.getColumnIndex("movie_download_complete_time"));
                    String extra_c = cursor.getString(cursor.getColumnIndex("extra_c"));
                    int extra_c_flag = cursor.getInt(cursor.getColumnIndex("extra_c_flag"));
                    // Each extra value is passed, with the flag column read beside it, to
                    // decrpytMessage. mloadOperator must already exist, otherwise this throws and
                    // the catch ends the copy with the rows read so far.
                    extra_c = mloadOperator.decrpytMessage(extra_c_flag, extra_c);
                    downloadInfo.extra_c = extra_c;

                    String extra_k = cursor.getString(cursor.getColumnIndex("extra_k"));
                    int extra_k_flag = cursor.getInt(cursor.getColumnIndex("extra_k_flag"));
                    extra_k = mloadOperator.decrpytMessage(extra_k_flag, extra_k);
                    downloadInfo.extra_k = extra_k;
                    downloadInfo.playlength = cursor.getLong(cursor.getColumnIndex("playlength"));
                    downloadInfo.movielength = cursor.getLong(cursor.getColumnIndex("movielength"));
                    downloadInfo.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
                    // file_size and download_size are read as long, block_size as int.
                    downloadInfo.file_size = cursor.getLong(cursor.getColumnIndex("file_size"));
                    // full_dir is applied through setFullDir rather than set as a field.
                    downloadInfo.setFullDir(cursor.getString(cursor.getColumnIndex("full_dir")));
                    downloadInfo.block_size = cursor.getInt(cursor.getColumnIndex("block_size"));
                    downloadInfo.download_size = cursor.getLong(cursor.getColumnIndex("download_size"));
                    downloadInfo.download_url = cursor.getString(cursor.getColumnIndex("download_url"));
                    downloadInfo.has_saw = cursor.getInt(cursor.getColumnIndex("has_saw"));
                    downloadInfo.state = cursor.getInt(cursor.getColumnIndex("state"));
                    downloadInfo.phone = cursor.getString(cursor.getColumnIndex("phone"));
                    list.add(downloadInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // An error ends the scan, but rows already added stay in the returned list.
            Log.d(TAG, "查询搜索历史sql " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Asynchronously loads LitePal's users and, for the first one with a nonzero user_id,
     * publishes it to LoginUserManager, UserInfoGlobal and vipStatus.
     */
    private void loadUserInfo() {
        LitePal.findAllAsync(UserInfo.class).listen(new FindMultiCallback<UserInfo>() {
            @Override
            public void onFinish(List<UserInfo> list) {
                if (list != null && list.size() != 0) {
                    UserInfo userInfo = list.get(0);
                    // A user_id of 0 counts as no logged-in user, so nothing is published and
                    // earlier values stay.
                    if (userInfo != null && userInfo.user_id != 0) {
                        LoginUserManager.getInstance().setUserInfo(userInfo);
                        UserInfoGlobal.getInstance().setUserId(userInfo.user_id);
                        UserInfoGlobal.getInstance().setPhone(userInfo.user_phone);
                        UserInfoGlobal.getInstance().setPumpkinSeedNum(userInfo.getUser_seed_int());

                        vipStatus = userInfo.user_vip_state;
                    }
                }
            }
        });
    }

    public void init(final Context activity) {
        // The Android runtime normally runs with assertions disabled, so a null context is not
        // stopped here.
        assert (activity != null);
        // Stored first because getIsAutoLightingSetting and the later steps read mContext.
        this.mContext = activity;

        // pxPerDp holds the pixel count of 1dp on this device, for example 3 on a 3.0-density
        // screen. Before init it keeps its default of 2.
        pxPerDp = AppUtil.dp2px(mContext, 1.0F);
        mIsAutoLighting = getIsAutoLightingSetting();

        mloadOperator = new VideoDownloadOperator(activity);

        // An empty setting or "0" turns log reporting off and "1" turns it on; any other value
        // leaves isOpenLog as it was.
        String logCfg = EnvChangeUtil.getCurLogState();
        if (TextUtils.isEmpty(logCfg)) {
            isOpenLog = false;
        }  else if (logCfg.trim().toLowerCase().equals("0")) {
            isOpenLog = false;
        } else if (logCfg.trim().toLowerCase().equals("1")) {
            isOpenLog = true;
        }

        S.i0();

        // The raw database handle is shared by the three copies below, and their callbacks use it
        // later to clear the old tables.
        final SQLiteDatabase db = LitePal.getDatabase();
        final UserInfo userInfo = queryUserInfo(db);

        // The old user row is saved into LitePal, and the old table is emptied only when the save
        // succeeds.
        if (userInfo != null) {
            Log.d(TAG, "准备保存 user 信息");
            userInfo.saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    Log.d(TAG, "保存 user 信息 ok");
                    // Runs whether or not the save succeeded, so the in-memory user is read from
                    // LitePal once the copy has been attempted.
                    loadUserInfo();
                    if (success) {
                        Log.d(TAG, "删除老的 user 表");
                        db.execSQL("delete from userinfo_table");
                    }
                }
            });
        } else {
            loadUserInfo();
        }

        final List<SearchHistory> searchHistories = querySearchHistory(db);
        if (searchHistories != null && searchHistories.size() != 0) {
            Log.d(TAG, "准备拷贝 搜索历史 " + searchHistories.size() + " 条数据");
            // Existing LitePal search rows are deleted before the old rows are saved, so the copy
            // replaces rather than merges. The old table is emptied once the save finishes.
            LitePal.deleteAllAsync(SearchHistory.class).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int i) {
                    LitePal.saveAllAsync(searchHistories).listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            Log.d(TAG, "拷贝 搜索历史 " + searchHistories.size() + " 条数据 " + success);
                            db.execSQL("delete from search_history_tab");
                        }
                    });
                }
            });
        }

        final List<VideoDownloadInfo> downloadInfos = queryDownloadInfos();
        if (downloadInfos != null && downloadInfos.size() != 0) {
            // Same delete-then-save order. The old downloadinfo rows are removed only when the
            // save reports success, so after a failed save they are read and copied again on the
            // next start.
            LitePal.deleteAllAsync(VideoDownloadInfo.class).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int i) {
                    LitePal.saveAllAsync(downloadInfos).listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                db.execSQL("delete from downloadinfo");
                            }
                        }
                    });
                }
            });
        }

        try {
            // An exception anywhere in this block skips its remaining steps, but the client id,
            // monitor and MQTT setup after the catch still run.
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            mReleaseMode = true;
            boolean isBeta = false;
            // Example: a version name containing beta, with no environment override, ends as a
            // production run mode with OkHttpRequestClient.HOST 2 and Network.HOST 1.
            if (AppUtil.getVersion(activity).toLowerCase().contains("beta") || "release".equals("beta")) {
                isBeta = true;
            }

            // A stored environment overrides the version check. "release" means release, "beta"
            // means release plus beta, and any other non-empty value means development.
            String env = EnvChangeUtil.getCurEnv();
            if (!TextUtils.isEmpty(env)) {
                if (env.trim().toLowerCase().equals("release")) {
                    mReleaseMode = true;
                } else if (env.trim().toLowerCase().equals("beta")) {
                    mReleaseMode = true;
                    isBeta = true;
                } else {
                    mReleaseMode = false;
                    isBeta = false;
                }
            }

            // Release uses OkHttpRequestClient.HOST 1, beta uses 2, and development sets both
            // hosts to 0.
            if (mReleaseMode) {
                mRunMode = RunMode.PRODUCTION;
                if (!isBeta) {
                    OkHttpRequestClient.HOST = 1;//release
                } else {
                    OkHttpRequestClient.HOST = 2;//beta
                }
                Network.HOST = 1;
            } else {
                mRunMode = RunMode.DEVELOPMENT;
                OkHttpRequestClient.HOST = 0;
                Network.HOST = 0;
            }
            Log.d(TAG, "Release mode is  " + mReleaseMode);
            LoginUserManager.getInstance().moviePathType = SPUtils.getInstance().getInt("MOVIE_CACHE_PATH");
            ArrayList<StorageBean> storageData = StorageUtils.getStorageData(getInstance().mContext);
            Log.i(TAG, "  storageData:" + storageData.size());
            if (storageData != null && storageData.size() > 0) {
                // USB paths are skipped. Later qualifying volumes overwrite earlier ones, so the
                // last match in the list wins for each path.
                for (StorageBean bean : storageData) {
                    if (!bean.getPath().toLowerCase().contains("usb".toLowerCase()) && !bean.getPath().contains("Usb")) {
                        if (bean.getRemovable() && StorageUtils.getTotalSize(bean.getPath()) > 0) {
                            if ((bean.getMounted()).equals("mounted")) {
                                movieSDSavePath = bean.getPath();
                            }
                            cacheSDSavePath = bean.getPath();
                            Log.i(TAG, "  movieSDSavePath:" + movieSDSavePath);
                        }

                        if (!bean.getRemovable() && bean.getMounted().equals("mounted") && StorageUtils.getTotalSize(bean.getPath()) > 0) {
                            movieSavePath = bean.getPath();
                            cacheSavePath = bean.getPath();
                            Log.i(TAG, "movieSavePath:" + movieSavePath);
                        }
                    }
                }
            }
            // Without a usable removable path, the saved MOVIE_CACHE_PATH choice is reset to 0.
            if (movieSDSavePath == null || "".equals(movieSDSavePath)) {
                LoginUserManager.getInstance().moviePathType = 0;
            }

            // The channel comes from the application's manifest metadata and is kept on
            // LoginUserManager for later log records.
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");
            Log.d(TAG, " CHANNEL == " + channel);
            LoginUserManager.getInstance().channel = channel;

            // With no IMEI and a MAC that is empty or contains 00:00:00, a generated UUID replaces
            // the MAC, and a fixed string replaces it if the UUID is also empty. With no IMEI but
            // a usable MAC, the IMEI part becomes empty.
            String imeiStr = DeviceUtils.getIMEI(activity);
            String macstring = DeviceUtils.getMac();
            if (StringUtils.isNull(imeiStr)) {
                if (StringUtils.isNull(macstring) || macstring.contains("00:00:00")) {
                    String uuid = DeviceUtils.getUUID(VCLogGlobal.getInstance().mContext).toString();
                    macstring = uuid;
                    if (StringUtils.isNull(uuid)) {
                        macstring = "0123456789";//写死的字符串
                    }
                } else {
                    imeiStr = "";
                }
            }

            // Example: no IMEI and a usable MAC give a device id equal to the MAC alone; this id
            // is then used for MQTT and log records.
            String deviceUUID = macstring + imeiStr;
            UserInfoGlobal.getInstance().setmDeviceId(deviceUUID);
            Log.i(TAG, "deviceUUID:" + deviceUUID);
            if (SPUtils.getInstance().getBoolean("LOG_SEND_PACKAGEL_NAMES")) {
                List<PackageInfo> packageList = mContext.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
                List<PackageInfo> tempList    = new ArrayList<>();
                for (PackageInfo info : packageList) {
                    if (info.packageName.contains("com.android")) {
                        tempList.add(info);
                    }
                }
                if (tempList != null && tempList.size() > 0) {
                    packageList.removeAll(tempList);
                }
                StringBuilder packageNames = new StringBuilder();
                for (PackageInfo info : packageList) {
                    packageNames.append(info.packageName + "|");
                }
                // Drops the trailing pipe, so "a|b|" becomes "a|b".
                this.packageNames = packageNames.toString().substring(0, packageNames.toString().length() - 1);
            }

            String curProcessName = AppUtil.getCurProcessName(mContext);
            String packageName = mContext.getPackageName();
            Log.i(TAG, "packageName:" + packageName);
            // Log collection starts only in the main process, whose name equals the package name,
            // so other processes of the app skip it.
            if (curProcessName.equals(packageName)) {
                int logSendNum = SPUtils.getInstance().getInt("LOG_SEND_NUM");
                int logSendTime = SPUtils.getInstance().getInt("LOG_SEND_TIME");
                // If either stored setting is 0 or absent, both fall back to 30 records and 10
                // minutes.
                if (logSendNum == 0 || logSendTime == 0) {
                    logSendNum = 30;
                    logSendTime = 1000 * 60 * 10;//10分钟
                }
                long tempTime = System.currentTimeMillis();
                VCLogGlobal.getInstance().init(mContext, logSendNum, logSendTime, tempTime);

                String phoneNum = "0";
                int vipState = 4;
                // loadUserInfo is asynchronous and may not have finished, in which case the
                // defaults, vip state 4 and phone "0", are logged.
                if (LoginUserManager.getInstance().getUserInfo() != null) {
                    vipState = LoginUserManager.getInstance().getUserInfo().user_vip_state;
                    phoneNum = LoginUserManager.getInstance().getUserInfo().user_phone;
                }

                setCommonLog(mContext, vipState, phoneNum);
                // Must follow VCLogGlobal.init, because setStartUpLog reads its server timestamp.
                setStartUpLog(STARTUP_KIND.MAIN, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initClientId();
        SDCardMonitorUtil.init();
        NetworkMonitorUtil.init();
        // DownloadManager receives the same network events the monitor collects.
        NetworkMonitorUtil.addListener(DownloadManager.getInstance());

        // Registering here means network type changes later call createMqtt again; the first MQTT
        // setup starts right after.
        PumpkinNetObserved.getInstance().addNetObserver(this);
        createMqtt();
    }

    /**
     * 初始化client_id
     */
    private void initClientId() {
        // With the flag off, the client id manager is never set up.
        if (!clientIdEnabled) {
            return;
        }

        // AphClientIdManager decides when a server request is needed and calls request; the result
        // goes back only through the listener it passes in.
        AphClientIdManager.getInstance().init(new AphClientIdManager.OnNeedRequestServiceListener() {
            @Override
            public void request(final OnGetClientIdListener listener) {
                RequestManager.get_client_id(new ObserverCallback() {
                    @Override
                    public void onSuccess(BaseEntity var) {
                        GetClientIdResult mResult = (GetClientIdResult) var;
                        handleClientId(mResult);
                    }

                    @Override
                    public void onFailed(String code) {
                        Log.d(TAG, "初始化cid onFailed clientId = null " + code);
                        listener.onGetClientIdFailure();
                    }

                    //处理结果集
                    public void handleClientId(GetClientIdResult result) {
                        // Success needs a result, its content and a non-empty cid; anything else
                        // is reported as a failure.
                        if (result != null && result.getContent() != null
                                && !TextUtils.isEmpty(result.getContent().getCid())) {
                            Log.d(TAG, "初始化cid = " + result.toString());
                            listener.onGetClientIdSuccess(result.getContent().getCid());
                        } else {
                            Log.d(TAG, "初始化cid onSuccess clientId = null");
                            listener.onGetClientIdFailure();
                        }
                    }
                });
            }
        });
    }

    public InputMethodManager getInputMethodManager() {
        // Throws IllegalArgumentException before init has stored a context.
        checkContext();
        return (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void checkContext() {
        if (mContext == null) {
            throw new IllegalArgumentException("未初始化PumpkinGlobal类");
        }
    }

    /**
     * Returns true only when the system brightness mode is automatic. Before init, or when the
     * setting cannot be read, the exception is caught and false is returned.
     */
    public boolean getIsAutoLightingSetting() {
        boolean result = false;
        try {
            int brightMode = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            result = (brightMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @SuppressLint("CheckResult")
    public LelinkHelper getLelinkHelper(AppCompatActivity activity) {
        // A permission request starts only while the helper is null. The helper appears later,
        // after the grant arrives, so the first call returns null and callers must ask again.
        if (lelinkHelper == null && activity != null) {
            rxPermissions = new RxPermissions(activity);
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new PhoneStateConsumer(this));
        }

        return lelinkHelper;
    }

    /**
     * A denial does nothing, so the helper stays null and the next getLelinkHelper call asks
     * again.
     */
    final void handlePhoneStatePermission(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            initLelink();
        }
    }

    /**
     * Forwards the permission result to the global instance it was built with.
     */
    public class PhoneStateConsumer implements Consumer<Boolean> {

        PumpkinGlobal pumpkinGlobal = null;

        public PhoneStateConsumer(PumpkinGlobal pumpkinGlobal) {
            this.pumpkinGlobal = pumpkinGlobal;
        }

        @Override
        public void accept(@NonNull Boolean aBoolean) throws Exception {
            if (pumpkinGlobal != null) {
                pumpkinGlobal.handlePhoneStatePermission(aBoolean);
            }
        }
    }

    public void initLelink() {
        // Uses the stored context, so init must have run before permission is granted.
        lelinkHelper = LelinkHelper.getInstance(mContext);
    }

    /**
     * Shuts down the PCDN service, the SD-card and network monitors, and the MQTT thread started
     * by connectMqtt.
     */
    public void release() {
        PumpkinPcdnManager.getInstance().exitPcdn();
        SDCardMonitorUtil.release();
        NetworkMonitorUtil.release();
        if (mqttThread != null) {
            mqttThread.interrupt();
            mqttThread = null;
        }
    }

    public void setAutoLighting(boolean enabled) {
        // Writing system settings needs permission to modify them; without it putInt throws, and
        // the exception is caught and printed.
        try {
            if (enabled) {
                // 开启自动亮度调节
                Settings.System.putInt(mContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else {
                // 关闭自动亮度调节
                Settings.System.putInt(mContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Does nothing before init. Receivers are registered on mContext, so unregisterReceiver
        // must use the same instance.
        if (mContext != null) {
            mContext.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        if (mContext != null) {
            mContext.unregisterReceiver(broadcastReceiver);
        }
    }


    /**
     * 上报 日志 公共部分
     */
    public void setCommonLog(Context context, int vipType, String phoneNum) {

        // The app version is read from mContext, while the record itself is built with the context
        // argument.
        String appVersion = AppUtil.getVersion(mContext);
        Log.i(TAG, "userId = " + UserInfoGlobal.getInstance().getUserId());
        String channel = LoginUserManager.getInstance().channel;
        String deviceId = UserInfoGlobal.getInstance().getmDeviceId();
        // The user id and vip type are turned into strings by concatenation, so a user id of 0 is
        // logged as "0".
        String userId = UserInfoGlobal.getInstance().getUserId() + "";
        String vip_state = vipType + "";
        CommonLogCollect common = new CommonLogCollect(context, "3", channel, phoneNum, vip_state, appVersion, deviceId, userId);
        common.save(true);
    }

    /**
     * 启动
     *
     * @param kind 启动类型
     */
    public void setStartUpLog(STARTUP_KIND kind, String push_id) {
        // MAIN, UNKNOWN and any other value map to 0, BACKGROUND to 1 and PUSH to 300; the result
        // is also kept in Start_kinds.
        switch (kind) {
            case UNKNOWN:
                Start_kinds = 0;
                break;
            case MAIN:
                Start_kinds = 0;
                break;
            case BACKGROUND:
                Start_kinds = 1;
                break;
            case PUSH:
                Start_kinds = 300;
                break;
            default:
                Start_kinds = 0;
                break;
        }
        // The city comes from the LOCATION_CITY preference, so it may be empty when nothing has
        // been saved.
        String gps_city = SPUtils.getInstance().getString("LOCATION_CITY");
        StartUpLogCollect startUpLogColect = new StartUpLogCollect();
        startUpLogColect.startKind_a_1 = String.valueOf(Start_kinds);
        startUpLogColect.startTime_a_2 = VCLogGlobal.getInstance().getServerTimeStamp() + "";
        startUpLogColect.pushId_a_3 = push_id;
        startUpLogColect.gps_a_6 = gps_city;
        // The package list is not sent in this record, even when packageNames was filled.
        startUpLogColect.packageNames_a_10 = "";
        startUpLogColect.save();
    }

    /**
     * Fetches the reminder counts for the current user id and hands them to NoticeManager;
     * NoticeManager's callback calls this whenever other-type notices arrive.
     */
    public void syncRemind() {
        RequestManager.get_remind_list(UserInfoGlobal.getInstance().getUserId(),
                new ObserverCallback() {
                    @Override
                    public void onSuccess(BaseEntity var) {
                        handleNoticeCount((NoticeCountBean) var);
                    }

                    // Failures are ignored, so the last known counts stay in NoticeManager.
                    @Override
                    public void onFailed(String code) {

                    }

                    private void handleNoticeCount(NoticeCountBean noticeCount) {
                        NoticeManager.getInstance().setNoticeCountBean(noticeCount);
                    }
                });
    }

    /**
     * Connection-state changes need no action here; reconnects come from the two network-type
     * callbacks.
     */
    @Override
    public void netChange(boolean isConnectState) {

    }

    @Override
    public void nowNetIsWifi() {
        // Because mMQTT is usually already set, this reuses the client and only registers it with
        // NoticeManager again.
        Log.d("NoticeManager", "WIFI --- MQTT 重连");
        createMqtt();
    }

    @Override
    public void nowNetIsMobile() {
        Log.d("NoticeManager", "MOBILE --- MQTT 重连");
        createMqtt();
    }

    /**
     * START_KINDS:
     * 打开启动（默认） //a_1 == 0
     * 后台启动  //a_1 == 1
     * push 启动  //a_1 == 300
     * <p>
     * 启动
     */
    public enum STARTUP_KIND {
        /**
         * Order matches setStartUpLog's mapping: UNKNOWN and MAIN log 0, BACKGROUND logs 1, PUSH
         * logs 300.
         */
        UNKNOWN, MAIN, BACKGROUND, PUSH;
    }

}
