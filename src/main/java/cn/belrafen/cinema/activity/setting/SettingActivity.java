/*
 * Settings hub that routes taps to sub-screens, clears caches, logs out and checks for an app
 * update. On each onResume, loadStorageInfo recomputes the movie cache label from the mounted
 * volumes, resetting the saved choice to internal storage when no removable volume is usable, then
 * runs a silent update check. checkUpdate posts results to a main-thread Handler that shows or
 * hides the new-version marker and, for a manual check only, opens the update dialog. The dialog's
 * continue action posts a download message that reads the AppInfo stored by the dialog message.
 * onDestroy cancels the pending request, drops queued dialog messages and dismisses an open
 * dialog.
 */
package cn.belrafen.cinema.activity.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.PersonalCenterSettingActivity;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.login.MultifunctionActivity;
import cn.belrafen.cinema.activity.privacy.PrivacyRulesActivity;
import cn.belrafen.cinema.activity.splash.entity.SplashInfo;
import cn.belrafen.cinema.download.DownloadAppService;
import cn.belrafen.cinema.entity.AppInfo;
import cn.belrafen.cinema.entity.AppInfoEntity;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.user.activity.BlackListActivity;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.customdialog.CheckVersionDialog;
import cn.belrafen.cinema.view.customdialog.SettingUnLoginDialog;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.belrafen.vcinemalibrary.cinemacommon.PumpkinParameters;
import com.belrafen.vcinemalibrary.entity.StorageBean;
import com.belrafen.vcinemalibrary.request.Network;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.StorageUtils;

import java.util.ArrayList;

import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends PumpkinBaseActivity implements View.OnClickListener {

    private static final String TAG = "cn.belrafen.cinema.activity.setting.SettingActivity";
    /**
     * Message codes for handler. MSG_START_DOWNLOAD must come after MSG_SHOW_UPDATE_DIALOG,
     * because only the latter stores appInfo.
     */
    private static final int MSG_SHOW_VERSION_ICON = 42000;
    private static final int MSG_HIDE_VERSION_ICON = 42001;
    private static final int MSG_SHOW_UPDATE_DIALOG = 42002;
    private static final int MSG_START_DOWNLOAD = 42003;

    private ImageView leftButton;
    private TextView titleText;
    private RelativeLayout movieCacheLayout;
    private RelativeLayout checkUpdateLayout;
    private TextView aboutMeText;
    private TextView versionCodeText;
    private TextView versionIconText;
    private TextView cacheTypeText;
    private TextView clearCacheText;
    private TextView exitLoginText;
    private RelativeLayout personalInfoLayout;
    /**
     * 黑名单
     */
    private RelativeLayout blackNameLayout;
    /**
     * 隐私政策规则
     */
    private RelativeLayout privacyRuleLayout;
    /**
     * 播放修复
     */
    private RelativeLayout playFixLayout;
    /**
     * 我有话说
     */
    private RelativeLayout iWillTellLayout;

    /**
     * Set by MSG_SHOW_UPDATE_DIALOG from the message payload, then read by the dialog callbacks
     * and by MSG_START_DOWNLOAD; it is null until an update dialog has been shown.
     */
    private AppInfo appInfo;

    private CheckVersionDialog checkVersionDialog;

    /** The update check under way, cancelled when the screen goes. */
    private Call<AppInfoEntity> upgrade;

    /**
     * Created in a field initializer, so the Handler binds to the looper of the thread
     * constructing the activity, which is the main thread; every view change from the network
     * callback goes through it. Returning false lets Handler.handleMessage also run, which does
     * nothing here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_VERSION_ICON:
                    versionIconText.setVisibility(View.VISIBLE);
                    break;

                case MSG_HIDE_VERSION_ICON:
                    versionIconText.setVisibility(View.GONE);
                    break;

                case MSG_SHOW_UPDATE_DIALOG:
                    appInfo = (AppInfo) msg.obj;
                    checkVersionDialog = new CheckVersionDialog(SettingActivity.this, appInfo);
                    checkVersionDialog.show();
                    checkVersionDialog.setClicklistener(new CheckVersionDialog.ClickListenerInterface() {
                        @Override
                        public void onContinue() {
                            // The download is started through a queued message, so it runs after
                            // this click callback returns.
                            handler.sendEmptyMessage(MSG_START_DOWNLOAD);
                            // isForceUpdate equal to 1 logs H16 and any other value logs H14; the
                            // download starts either way.
                            if (appInfo.isForceUpdate == 1) {
                                VCLogGlobal.getInstance().setActionLog("H16");
                            } else {
                                VCLogGlobal.getInstance().setActionLog("H14");
                            }
                        }

                        @Override
                        public void onWait() {
                            VCLogGlobal.getInstance().setActionLog("H15");
                        }

                        @Override
                        public void onBackKey() {

                        }
                    });
                    break;

                case MSG_START_DOWNLOAD:
                    DownloadAppService.startDownLoadAppService(SettingActivity.this, appInfo, true);
                    break;
            }
            return false;
        }
    });

    private void initViews() {
        leftButton = (ImageView) findViewById(R.id.left_button);
        titleText = (TextView) findViewById(R.id.top_title_content);
        movieCacheLayout = (RelativeLayout) findViewById(R.id.rl_moviecache);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.check_update);
        aboutMeText = (TextView) findViewById(R.id.about_me);
        versionCodeText = (TextView) findViewById(R.id.version_code);
        versionIconText = (TextView) findViewById(R.id.version_icon);
        cacheTypeText = (TextView) findViewById(R.id.txt_cache_type);
        clearCacheText = (TextView) findViewById(R.id.clear_cache);
        exitLoginText = (TextView) findViewById(R.id.exit_login);
        personalInfoLayout = (RelativeLayout) findViewById(R.id.rl_personal_info_show);
        blackNameLayout = (RelativeLayout) findViewById(R.id.rl_black_name);
        privacyRuleLayout = (RelativeLayout) findViewById(R.id.rl_privacy_rule);
        playFixLayout = (RelativeLayout) findViewById(R.id.rl_play_fix);
        iWillTellLayout = (RelativeLayout) findViewById(R.id.rl_i_will_tell);

        leftButton.setOnClickListener(this);
        movieCacheLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        aboutMeText.setOnClickListener(this);
        clearCacheText.setOnClickListener(this);
        exitLoginText.setOnClickListener(this);
        personalInfoLayout.setOnClickListener(this);
        blackNameLayout.setOnClickListener(this);
        privacyRuleLayout.setOnClickListener(this);
        playFixLayout.setOnClickListener(this);
        iWillTellLayout.setOnClickListener(this);

        leftButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.my_setting);
        versionCodeText.setText(AppUtil.getVersion(this.getApplicationContext()));
    }

    /**
     * Finds a usable removable volume, keeps the saved cache choice consistent with it, updates
     * the label and triggers a silent update check.
     */
    private void loadStorageInfo() {
        String movieStorage = "";
        String movieSDStorage = "";
        ArrayList<StorageBean> data = StorageUtils.getStorageData(PumpkinGlobal.getInstance().mContext);
        Log.i("HHHH", "  storageData:" + (data != null ? data.size() : null));
        if (data != null && data.size() > 0) {
            for (StorageBean storageBean : data) {
                // USB paths are skipped in any letter case, because the path is lowercased before
                // the check.
                if (storageBean.getPath().toLowerCase().contains("usb".toLowerCase()) || storageBean.getPath().contains("Usb")) {
                    continue;
                }
                // When several volumes qualify, the last one in list order wins. Only
                // movieSDStorage decides anything below; movieStorage is only logged.
                if (storageBean.getRemovable() && storageBean.getMounted().equals("mounted")) {
                    if (StorageUtils.getTotalSize(storageBean.getPath()) > 0) {
                        movieSDStorage = storageBean.getPath();
                        Log.i("HHHH", "  movieSDSavePath:" + movieSDStorage);
                    }
                }
                if (!storageBean.getRemovable() && storageBean.getMounted().equals("mounted")) {
                    if (StorageUtils.getTotalSize(storageBean.getPath()) > 0) {
                        movieStorage = storageBean.getPath();
                        Log.i("HHHH", "movieSavePath:" + movieStorage);
                    }
                }
            }
        }
        // no usable SD card: fall back to internal storage
        if (movieSDStorage == null || movieSDStorage.equals("")) {

            // Writing 0 to both the preference and the singleton keeps MovieCachePathActivity and
            // the label below in agreement. A saved value of 1 survives only while a removable
            // volume is usable.
            SPUtils.getInstance().saveInt("MOVIE_CACHE_PATH", 0);
            LoginUserManager.getInstance().moviePathType = 0;
        }

        // Only the value 1 shows the SD card label; 0 or any other value shows the phone label.
        if (LoginUserManager.getInstance().moviePathType == 1) {
            cacheTypeText.setText(getResources().getString(R.string.movie_cache_sdcard));

        } else {
            cacheTypeText.setText(getResources().getString(R.string.movie_cache_phone));
        }

        exitLoginText.setVisibility(View.VISIBLE);
        // Passing false keeps this check quiet: it may toggle the version marker but never opens
        // the dialog or shows the up-to-date toast, though the no-network toast still appears when
        // offline. Since onResume calls this, the check repeats every time the screen comes back
        // to the front.
        checkUpdate(false);

    }


    /**
     * Clears image caches, stored splash records and four cached home-feed preference entries,
     * returning before the background parts finish.
     */
    private void clearCache() {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the split
        // across threads.
        Glide.get(this).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(SettingActivity.this).clearDiskCache();
            }
        }).start();
        // deleteAllAsync removes every stored SplashInfo row without blocking the calling thread.
        LitePal.deleteAllAsync(SplashInfo.class);


        new Thread(new Runnable() {
            @Override
            public void run() {
                SPUtils.getInstance().deleteData("HOME_LISTVIEW_DATE");
                SPUtils.getInstance().deleteData("HOME_BANNER_DATA_KEY");
                SPUtils.getInstance().deleteData("CLASSIFY_MOVIE_DATA");
                SPUtils.getInstance().deleteData("SPLENDID_MOVIE_DATA");
            }
        }).start();
    }

    /**
     * Asks the app server for the newest build for this channel, version code and platform, and
     * reports through handler. With isManual true it adds the update dialog or an up-to-date
     * toast; with false it only toggles the version marker. The progress dialog is dismissed on
     * every outcome, which closes the one opened by a manual check.
     */
    public void checkUpdate(final boolean isManual) {
        String channel = LoginUserManager.getInstance().channel;
        if (NetworkUtil.isNetworkValidate(this)) {
            // The call is kept in upgrade so onDestroy can cancel it; a later check replaces the
            // reference.
            upgrade = RequestManager.getRequest(Network.getAppBaseUrl()).getNewApp(channel, AppUtil.getVersionCode(SettingActivity.this), PumpkinParameters.platform);
            Log.i("9999", "Network.getAppBaseUrl() is " + Network.getAppBaseUrl());
            upgrade.enqueue(new Callback<AppInfoEntity>() {
                @Override
                public void onResponse(Call<AppInfoEntity> call, Response<AppInfoEntity> response) {
                    if (response.isSuccessful()) {
                        Log.i("9999", "upgrade is");
                        AppInfoEntity bean = response.body();

                        if (bean != null) {
                            final AppInfo appInfo = bean.content;
                            // species is parsed as an integer build number and must be strictly
                            // greater than the installed version code. With species "120" and a
                            // version code of 118 the marker shows; with "118" it is hidden. A
                            // null or empty species counts as no update.
                            if (appInfo != null && appInfo.species != null && !"".equals(appInfo.species) && Integer.valueOf(appInfo.species) > AppUtil.getVersionCode(SettingActivity.this)) {
                                handler.sendEmptyMessage(MSG_SHOW_VERSION_ICON);

                                if (isManual) {
                                    Message message = handler.obtainMessage();
                                    message.what = MSG_SHOW_UPDATE_DIALOG;
                                    message.obj = appInfo;
                                    handler.sendMessage(message);
                                }

                            } else {
                                handler.sendEmptyMessage(MSG_HIDE_VERSION_ICON);
                                if (isManual) {
                                    ToastUtil.showToast("已是最新,无需更新", 2000);
                                }

                            }

                        } else {
                            Log.i("9999", "upgrade is failed1");
                        }
                    } else {
                        Log.i("9999", "upgrade is failed2");
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<AppInfoEntity> call, Throwable t) {
                    Log.i("9999", "upgrade is failed3");
                    dismissProgressDialog();

                }

            });
        } else {
            // Any earlier toast is cancelled first so the no-network message appears at once.
            dismissProgressDialog();
            ToastUtil.cancelToast();
            ToastUtil.showToast(R.string.text_no_network, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.rl_moviecache:
                intent = new Intent(this, MovieCachePathActivity.class);
                startActivity(intent);
                break;
            case R.id.check_update:
                // The progress dialog opened here is closed by checkUpdate in each of its
                // branches.
                showProgressDialog(SettingActivity.this);
                checkUpdate(true);
                VCLogGlobal.getInstance().setActionLog("S3");
                break;
            case R.id.about_me:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_cache:

                // The clearing toast is given ten seconds, but after a fixed three seconds it is
                // replaced by the finished toast. That timing does not wait for the background
                // threads in clearCache.
                ToastUtil.showToast(R.string.clear_cache_doing, 10 * 1000);

                clearCache();
                VCLogGlobal.getInstance().setActionLog("S5");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.cancelToast();
                        ToastUtil.showToast(R.string.clear_cache_finish, 3 * 1000);
                    }
                }, 3 * 1000);

                break;
            case R.id.exit_login://退出账号
                VCLogGlobal.getInstance().setActionLog("S4");
                final SettingUnLoginDialog unLoginDialog = new SettingUnLoginDialog(this);
                unLoginDialog.show();
                unLoginDialog.setClicklistener(new SettingUnLoginDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        unLoginDialog.dismiss();
                    }

                    @Override
                    public void doConfirm() {
                        // Confirming logs out, opens MultifunctionActivity and closes settings.
                        // Backing out of the dialog also closes settings, while cancel only
                        // dismisses the dialog.
                        LoginUserManager.getInstance().logout(SettingActivity.this);
                        unLoginDialog.dismiss();
                        Intent intent = new Intent(SettingActivity.this, MultifunctionActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onBack() {
                        unLoginDialog.dismiss();
                        finish();
                    }
                });

                break;
            case R.id.rl_personal_info_show:
                intent = new Intent(this, PersonalCenterSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_black_name:
                intent = new Intent(this, BlackListActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_privacy_rule:
                intent = new Intent(SettingActivity.this, PrivacyRulesActivity.class);
                startActivity(intent);

                break;
            case R.id.rl_play_fix:
                intent = new Intent(SettingActivity.this, PlayRepairActivity.class);
                // X11 marks settings as the source page; PlayRepairActivity forwards it to the
                // diagnosis screen.
                intent.putExtra("FROM_PAGE_CODE", "X11");
                startActivity(intent);
                VCLogGlobal.getInstance().setActionLog("ND1");
                break;

            case R.id.rl_i_will_tell://我有话说
                intent = new Intent(SettingActivity.this, FeedBackActivity.class);
                startActivity(intent);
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
        setContentView(R.layout.activity_setting);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // S0 is logged whenever this screen is destroyed.
        VCLogGlobal.getInstance().setActionLog("S0");
        super.onDestroy();
        // An update check still under way no longer shows its dialog.
        if (upgrade != null) {
            upgrade.cancel();
        }
        handler.removeMessages(MSG_SHOW_UPDATE_DIALOG);
        // Dismissing a dialog that is still showing avoids leaking its window once the activity is
        // gone.
        if (checkVersionDialog != null && checkVersionDialog.isShowing()) {
            checkVersionDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the cache label after returning from
        // MovieCachePathActivity.
        loadStorageInfo();
    }

}
