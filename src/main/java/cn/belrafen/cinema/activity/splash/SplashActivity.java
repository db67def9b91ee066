/*
 * Startup screen that shows a stored or default splash image with a seconds countdown, asks
 * SplashPresenter for fresh splash settings, and then routes the user onward. Server answers move
 * into SharedPreferences and a LitePal SplashInfo row, while SplashHandler messages on the main
 * thread order the image display, saving, downloading and countdown. When the countdown ends or a
 * button is tapped, MSG_JUMP_MAIN stores the jump settings and waits up to about three seconds for
 * server time. It then either opens MultifunctionActivity for a missing user, or refreshes the
 * session under a three-second timer before opening MainActivity or InternationalPayTipActivity.
 * Depending on the network type it also corrects stored video download states and may resume one
 * download.
 */
package cn.belrafen.cinema.activity.splash;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.alipush.CurrentMsgQueue;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.login.MultifunctionActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.splash.entity.SplashEntity;
import cn.belrafen.cinema.activity.splash.entity.SplashInfo;
import cn.belrafen.cinema.activity.splash.presenter.SplashPresenter;
import cn.belrafen.cinema.activity.splash.presenter.SplashPresenterImpl;
import cn.belrafen.cinema.activity.splash.view.SplashView;
import cn.belrafen.cinema.activity.web.InternationalPayTipActivity;
import cn.belrafen.cinema.download.DownLoadObserver;
import cn.belrafen.cinema.download.ImageDownManager;
import cn.belrafen.cinema.download.entity.BaseDownInfo;
import cn.belrafen.cinema.entity.authentication.GetTokenResult;
import cn.belrafen.cinema.entity.user.FansListResult;
import cn.belrafen.cinema.moviedownload.DownloadManager;
import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.network.UtilString;
import cn.belrafen.cinema.utils.FileUtils;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinAppGlobal;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.utils.thumbnail.GlideApp;
import cn.belrafen.vclog.VCLogGlobal;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bumptech.glide.request.RequestOptions;
import com.common.view.library.clip.util.ImageUtils;
import com.sina.sinavideo.coreplayer.util.AndroidUtil;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.entity.authentication.SessionBean;
import com.belrafen.vcinemalibrary.entity.authentication.SessionIdManager;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.ScreenUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;

/**
 * 描述：欢迎界面
 */
public class SplashActivity extends PumpkinBaseActivity
        implements View.OnClickListener, SplashView
{
    /**
     * Tag for most log lines here; several log calls pass their own literal tags instead.
     */
    private static final String TAG = "SplashActivity";
    /**
     * Full-screen image view; onCreate sizes it to the screen, and loadSplashImage and the handler
     * fill it with Glide or with defaultBitmap.
     */
    private ImageView splashImageView;
    /**
     * Skip button that shows the countdown text from the splash_skip string; onCreate widens its
     * touch area by 50 on each side, and a click sends MSG_JUMP_MAIN at once.
     */
    private Button skipButton;
    /**
     * Tappable area for the splash's internal link; initSpData decides whether it is visible from
     * the stored link type and links.
     */
    private RelativeLayout moreLayout;
    /**
     * Fetches splash settings for the channel and current md5, answering through
     * getSplashImageData or loadError.
     */
    private SplashPresenter splashPresenter;
    /**
     * The start_image drawable scaled to two thirds of the screen by MSG_DEFAULT_IMAGE; it is
     * shown whenever no SplashInfo row is stored.
     */
    private Bitmap defaultBitmap;
    /**
     * Screen size in pixels, read in onCreate; it fills the <width> and <height> placeholders of
     * image URLs, the Glide override size and the default bitmap scale.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * handler类型
     */
    private static final int MSG_SAVE_SPLASH = 100;
    /**
     * Message codes handled by SplashHandler; waitForServerTime also sends the literal code 8,
     * which the handler treats as the routing step after the server-time wait.
     */
    private static final int MSG_SHOW_SPLASH = 101;
    private static final int MSG_JUMP_MAIN = 102;
    private static final int MSG_DEFAULT_IMAGE = 103;
    private static final int MSG_LOG_STARTUP = 104;
    private static final int MSG_DELETE_DOWNLOADS = 105;
    private static final int MSG_COUNTDOWN = 106;
    /**
     * 倒计时周期
     */
    public static final int DELAY_MILLIS = 1000;

    /**
     * Starting countdown value in seconds, overwritten in onCreate as splashWaitTime / 1000; being
     * static, it keeps the last written value for the whole process.
     */
    public static int MAX_COUNT = 5;
    /**
     * 官方开屏图的等待时间
     */
    private int splashWaitTime;
    /**
     * 内部链接
     */
    private String internalChain;
    /**
     * 外部链接
     */
    private String outsideChain;
    /**
     * 首页内部链接类型
     */
    private String internalChainType;
    /**
     * Read from SP_SUBJECT_DESC; for the subject link type the more area is shown only when it is
     * non-empty, and MSG_JUMP_MAIN passes it on as SUBJECT_DESC.
     */
    private String subjectDesc;
    /**
     * 跳转类型，1 表示跳转到内部链接，其余为默认跳转（及跳转到首页）
     */
    private int jumpType;

    /**
     * Seconds the timer thread in initContentFrame counts before it forces routing; the session
     * callbacks and jumpToHome also stop waiting once timeCount reaches it.
     */
    private int authCartonTime = 3;

    /**
     * Set by every session refresh callback, even a late one; volatile because network callbacks
     * write it while the timer thread reads it.
     */
    private volatile boolean authCallbackReceived;
    /**
     * Set as soon as handleAuthResult runs, so the callbacks and the timer thread route the user
     * only once; each runnable posted by the timer checks it again on the UI thread.
     */
    private volatile boolean isAlreadyJump;
    /**
     * Whole seconds counted by the timer thread, which is its only writer; nothing in this class
     * resets it.
     */
    volatile int timeCount;

    /**
     * Half-second polls made by waitForServerTime; set back to 0 after each wait so a later
     * MSG_JUMP_MAIN waits in full again.
     */
    int serverWaitCount = 0;

    /**
     * Created during construction on the main thread, so its messages run on the main looper; the
     * handler drops every message once its activity reference is cleared or the activity is
     * finishing.
     */
    private SplashHandler handler = new SplashHandler(this);

    /**
     * 异步监测token 返回结果情况和超时情况
     */
    private void initContentFrame() {
        // Starts the auth timer on its own thread: one sleep of a second per round until timeCount
        // reaches authCartonTime, so with 3 the loop ends after about three seconds. After that
        // the user is routed through handleAuthResult(null), which goes to the home flow without
        // saving a session, unless a timely callback already routed them.
        Log.d("SplashActivity", "checkAuthTimeOut start...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // An interrupt only prints the trace and the count still advances, so the
                        // loop always runs its full number of rounds.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    timeCount++;

                    Log.d("SplashActivity", "checkAuthTimeOut time check " + timeCount);

                    if (timeCount >= authCartonTime) {
                        break;
                    }
                }

                // Once the loop ends timeCount is at the limit, so the second condition below
                // holds whenever this one does; both runnables may be posted, and the
                // isAlreadyJump check inside each lets only the first one route.
                if (authCallbackReceived && !isAlreadyJump) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("SplashActivity", "handleAuthResult authGetResult !isAlreadyJump");

                            if (!isAlreadyJump) {
                                handleAuthResult(null);
                            }
                        }
                    });
                }

                if (timeCount >= authCartonTime && !isAlreadyJump) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("SplashActivity", "handleAuthResult timeCount >= authCartonTime !isAlreadyJump");

                            if (!isAlreadyJump) {
                                handleAuthResult(null);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Starts the given intent, which unregisterJumpReceiver builds for MainActivity, but first
     * asks for the current user's fan list with the arguments 0 and 30 so the answer can hold the
     * start back. Once the auth timer has reached its limit it starts the intent and finishes at
     * once without any request.
     */
    private void jumpToHome(final Intent intent){
        Log.d("SplashActivity", "getHomeInfo");

        if (timeCount >= authCartonTime){
                startActivity(intent);
                finish();
                return;
        }
        RequestManager.get_user_fan_list(UserInfoGlobal.getInstance().getUserId(), 0, 30, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                onFansListResult((FansListResult) baseEntity);
            }

            public void onFansListResult(FansListResult result) {
                // A result whose error_code is "99999" finishes the splash without starting the
                // intent; any other code, a null result or a null error_code starts it. The splash
                // closes in every one of these cases.
                if (result != null && result.error_code != null) {
                    if (!result.error_code.equals("99999")) {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }

                closeSplash();

                Log.d("SplashActivity", "getHomeInfo onSuccess");
            }

            // Failures and network errors still start the intent and close the splash, so neither
            // outcome leaves the user on this screen.
            @Override
            public void onFailed(String message) {
                startActivity(intent);
                closeSplash();

                Log.d("SplashActivity", "getHomeInfo onFailed");
            }

            @Override
            public void onNetError(String str) {
                super.onNetError(str);
                startActivity(intent);
                closeSplash();
                Log.d("SplashActivity", "getHomeInfo onNetError");
            }
        });

    }

    /**
     * Fills the size placeholders and downloads through ImageDownManager; for example a template
     * containing <width>x<height> becomes 1080x1920 on a 1080 by 1920 screen. When an update
     * reports state 4 with a file name, the row takes that state and the absolute path under
     * getFilesDir() and is saved asynchronously, so loadSplashImage or MSG_SHOW_SPLASH can show it
     * on a later launch.
     */
    private void downloadSplashImage(final SplashInfo info) {
        String downloadUrl = info.img_path.replace("<width>", String.valueOf(screenWidth))
                .replace("<height>", String.valueOf(screenHeight));
        ImageDownManager.getInstance().download(downloadUrl, new DownLoadObserver() {
            public void onComplete() {
                Log.i("SplashActivity---downloadImage", "download pic end ");
            }

            @Override
            public void onError(Throwable e) {
                Log.i("SplashActivity---downloadImage", "download pic error " + e);
                super.onError(e);
            }

            @Override
            public void onNext(BaseDownInfo downInfo) {
                super.onNext(downInfo);
                // Only updates with state 4 change the row; every other update is passed to the
                // base observer and otherwise ignored here.
                if (downInfo.getState() == 4) {
                    String url = downInfo.getUrl();
                    Log.i("SplashActivity---downloadImage", "downUrl:" + url);
                    Log.i("SplashActivity---downloadImage", "2downloadInfo.getState():" + downInfo.getState());
                    info.state = 4;
                    // Without a file name the state is set only on the object in memory and no
                    // path is stored or saved.
                    if (downInfo.getFileName() != null) {
                        final File file = new File(getFilesDir(), downInfo.getFileName());
                        info.fileName = file.getAbsolutePath();
                        info.saveOrUpdateAsync().listen(new SaveCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                Log.d(TAG, "getAbsolutePath = " + file.getAbsolutePath());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Routes the user after a session refresh, first marking the jump as done so the timer and the
     * other callbacks stand down. A null result, which timeouts, failures and network errors pass,
     * goes straight to the home flow. A result with content and an error_code other than "50008"
     * first saves its session id through SessionIdManager; any other result shows the
     * refresh_session_error toast and opens MultifunctionActivity.
     */
    private void handleAuthResult(GetTokenResult result) {
        isAlreadyJump = true;

        if (result == null) {
            unregisterJumpReceiver();
            return;
        }

        if (result.getContent() != null && !result.error_code.equals("50008")) {
            SessionBean sessionBean = new SessionBean();
            sessionBean.setSessionId(result.getContent().getUser_session_id_str());
            SessionIdManager.saveOrUpdateSessionId(sessionBean);
            Log.d(TAG, "获取 session_id = " + result.getContent().getUser_session_id_str());

            unregisterJumpReceiver();
        } else {
            ToastUtil.showToast(R.string.refresh_session_error, 2000);
            jumpToMultifunction();
        }
    }

    /**
     * 刷新session，并启动超时检测
     */
    private void registerJumpReceiver() {
        //创建计时器
        initContentFrame();

        // Each callback routes only while timeCount is under authCartonTime and no jump has
        // happened; an answer after that only sets authCallbackReceived and leaves routing to the
        // timer thread.
        RequestManager.refresh_user_session_id(new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                onTokenResult((GetTokenResult) baseEntity);
            }

            public void onTokenResult(GetTokenResult result) {
                // Set before the time check so the timer thread knows an answer came even when it
                // arrives too late to be used.
                authCallbackReceived = true;

                if (timeCount < authCartonTime && !isAlreadyJump) {

                    handleAuthResult(result);
                }else {
                    Log.d(TAG, "onSuccess timeCount >= authCartonTime !isAlreadyJump");
                }
            }

            @Override
            public void onFailed(String message) {
                // A failed refresh proceeds like a timeout: handleAuthResult(null) keeps the
                // stored session and moves on to the home flow.
                Log.d(TAG, "refresh_user_session_id onFailed " + message);

                authCallbackReceived = true;

                if (timeCount < authCartonTime && !isAlreadyJump) {
                    handleAuthResult(null);
                }else {
                    Log.d(TAG, "onFailed timeCount >= authCartonTime !isAlreadyJump");
                }
            }

            @Override
            public void onNetError(String str) {
                // Network errors are treated the same way as failures once the base callback has
                // run.
                super.onNetError(str);
                authCallbackReceived = true;
                Log.d(TAG, "refresh_user_session_id onNetError " + str);

                if (timeCount < authCartonTime && !isAlreadyJump) {
                    handleAuthResult(null);
                }else {
                    Log.d(TAG, "onNetError timeCount >= authCartonTime !isAlreadyJump");
                }
            }
        });
    }

    /**
     * 鉴权处理之后，跳转到首页或海外付费提示页
     */
    private void unregisterJumpReceiver() {
        /** 获取推送消息，有推送消息就处理推送消息 **/
        Intent intent = getIntent();
        // The next screen gets the launching intent's extraMap string and isWxWake flag;
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target activity to the top
        // instead of stacking another one.
        Intent splashIntent = new Intent();
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (intent != null) {
            Log.d(TAG, "initAliPushJump " + String.valueOf(intent.getStringExtra("extraMap")));

            splashIntent.putExtra("extraMap", intent.getStringExtra("extraMap"));
            //判断是否是微信唤起
            splashIntent.putExtra("isWxWake", intent.getBooleanExtra("isWxWake", false));
        }

        // Overseas installs whose signed-in user has user_vip_state 3 go straight to
        // InternationalPayTipActivity; all other users go through jumpToHome, where the fan-list
        // request can still hold MainActivity back.
        if (PumpkinGlobal.getInstance().isOverseas
                && LoginUserManager.getInstance().getUserInfo().user_vip_state == 3) {
            splashIntent.setClass(SplashActivity.this, InternationalPayTipActivity.class);
            startActivity(splashIntent);
            closeSplash();
            Log.d(TAG, "authOkJumpMainActivity InternationalPayTipActivity" );

        } else {
            Log.d(TAG, "authOkJumpMainActivity MainActivity" );

            splashIntent.setClass(SplashActivity.this, MainActivity.class);
            jumpToHome(splashIntent);
        }
    }


    /**
     * Common exit after routing; it only finishes the activity, so the splash is not left behind
     * in the back stack.
     */
    private void closeSplash() {
        finish();
    }

    /**
     * Opens MultifunctionActivity with no transition animation and finishes the splash; the
     * extraMap string goes into CurrentMsgQueue because the new intent does not carry it.
     */
    private void jumpToMultifunction() {
        Intent intent = getIntent();
        //使用队列保留消息，执行完登陆界面才会拿这个消息
        if (intent != null) {
            CurrentMsgQueue.getInstance().setMsg(intent.getStringExtra("extraMap"));
        }

        Intent multiIntent = new Intent(SplashActivity.this, MultifunctionActivity.class);
        startActivity(multiIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Main-thread dispatcher that orders the splash steps: saving and showing splash rows,
     * decoding the default image, the countdown, the jump with its server-time wait, startup
     * logging and download upkeep. Each case first removes queued copies of its own message, so
     * only the one running acts.
     */
    private class SplashHandler extends Handler {
        private static final int DEFAULT_FLAG = 1;
        /**
         * Read at the start of every message; a cleared reference or a finishing activity makes
         * the message a no-op.
         */
        private WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // Follows getSplashImageData, which has already stored the links. Old .png files
                // are deleted first, then the server's splash_image_url and splash_image_mds
                // become the row's img_path and md5 and the row is saved. The image is downloaded
                // only when its sized URL differs from SPLASH_IMAGE_URL; for example the same
                // 1080x1920 URL as last time triggers nothing, while a new URL starts the download
                // and is stored.
                case MSG_SAVE_SPLASH:
                    Log.d(TAG, "进入到了SAVE");
                    handler.removeMessages(MSG_SAVE_SPLASH);
                    clearCachedImages();
                    final SplashInfo info = (SplashInfo) msg.obj;

                    info.img_path = info.splash_image_url;
                    info.md5 = info.splash_image_mds;

                    info.saveOrUpdateAsync().listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (!TextUtils.isEmpty(info.img_path)) {
                                String imageUrl = info.img_path.replace("<width>", String.valueOf(screenWidth))
                                        .replace("<height>", String.valueOf(screenHeight));

                                Log.i("SplashActivity---SAVE_SPLASH_DATA", "SAVE_SPLASH_DATA1  imageUrl:" + imageUrl);

                                String splash_image_url = SPUtils.getInstance().getString("SPLASH_IMAGE_URL");

                                Log.i("SplashActivity---SAVE_SPLASH_DATA", "SAVE_SPLASH_DATA  splash_image_url:" + splash_image_url);

                                if (!splash_image_url.equals(imageUrl)) {
                                    Log.i("SplashActivity---SAVE_SPLASH_DATA", "SAVE_SPLASH_DATA2  imageUrl:" + imageUrl);

                                    downloadSplashImage(info);
                                    SPUtils.getInstance().saveString("SPLASH_IMAGE_URL", imageUrl);
                                }
                            }
                        }
                    });
                    break;
                // Used when the server sent no content or the request failed, so the stored data
                // is shown instead. With no rows, both buttons are hidden, defaultBitmap is shown
                // and SPLASH_MD5 is deleted, so the next launch's request sends "-1".
                case MSG_SHOW_SPLASH:
                    Log.d("SplashActivity---SHOW_SPLASH_IMAGE", "进入到了SHOW");
                    handler.removeMessages(MSG_SHOW_SPLASH);
                    LitePal.findAllAsync(SplashInfo.class).listen(new FindMultiCallback<SplashInfo>() {
                        @Override
                        public void onFinish(List<SplashInfo> splashInfos) {
                            if (splashInfos == null || splashInfos.size() == 0) {
                                Log.i("SplashActivity---SHOW_SPLASH_IMAGE", "SHOW_SPLASH_IMAGE :5");
                                skipButton.setVisibility(View.GONE);
                                moreLayout.setVisibility(View.GONE);
                                splashImageView.setImageBitmap(defaultBitmap);
                                SPUtils.getInstance().deleteData("SPLASH_MD5");
                                return;
                            }

                            if (splashInfos.size() > splashInfos.size() - 1) {
                                Log.i("SplashActivity---SHOW_SPLASH_IMAGE", "SHOW_SPLASH_IMAGE :1");
                                Log.i("SplashActivity---SHOW_SPLASH_IMAGE", "SHOW_SPLASH_IMAGE====state:" + splashInfos.get(splashInfos.size() - 1).state);

                                String imageFile = splashInfos.get(splashInfos.size() - 1).fileName;
                                Log.i("SplashActivity---SHOW_SPLASH_IMAGE", "SHOW_SPLASH_IMAGE imageFile:" + imageFile);

                                // Glide shows a placeholder while loading and start_image on
                                // error, for example when fileName is null or its file is gone;
                                // the override loads the image at screen size before
                                // center-cropping it.
                                RequestOptions options = new RequestOptions().placeholder(R.drawable.catagory_drawlayout_item_bg)
                                        .error(R.drawable.start_image)
                                        .override(screenWidth, screenHeight);
                                GlideApp.with(PumpkinGlobal.getInstance().mContext)
                                        .load(imageFile)
                                        .apply(options)
                                        .centerCrop()
                                        .into(splashImageView);
                                skipButton.setVisibility(View.VISIBLE);

                                // The image of the last row is downloaded again on every show when
                                // img_path is set; when it completes, the row's state and fileName
                                // are rewritten and saved.
                                if (!TextUtils.isEmpty(splashInfos.get(splashInfos.size() - 1).img_path)) {
                                    String downloadUrl = splashInfos.get(splashInfos.size() - 1).img_path
                                            .replace("<width>", String.valueOf(screenWidth))
                                            .replace("<height>", String.valueOf(screenHeight));

                                    Log.i("SplashActivity---SHOW_SPLASH_IMAGE", "SHOW_SPLASH_IMAGE :6 downloadUrl：" + downloadUrl);

                                    downloadSplashImage(splashInfos.get(splashInfos.size() - 1));
                                }
                            }

                        }
                    });


                    break;

                // Decodes start_image and scales it to two thirds of each screen side with integer
                // math; for example 1080 by 1920 gives 1080 / 3 * 2 = 720 by 1920 / 3 * 2 = 1280.
                case MSG_DEFAULT_IMAGE:
                    handler.removeMessages(MSG_DEFAULT_IMAGE);
                    defaultBitmap = BitmapFactory.decodeResource(
                            getResources(), R.drawable.start_image);
                    defaultBitmap = ImageUtils.zoomImage(defaultBitmap,
                            screenWidth / 3 * 2,
                            screenHeight / 3 * 2);
                    splashImageView.setImageBitmap(defaultBitmap);
                    break;

                // Reached from the end of the countdown, the skip button or the more area. It
                // cancels any queued countdown so only one route begins, starts the server-time
                // wait that ends in message 8, and stores the jump settings for the next screen to
                // read.
                case MSG_JUMP_MAIN:
                    handler.removeMessages(MSG_JUMP_MAIN);
                    handler.removeMessages(MSG_COUNTDOWN);

                    Log.e(TAG, "LoginUserManager.getInstance().getUserInfo()--->" + LoginUserManager.getInstance().getUserInfo());

                    // The wait runs on its own thread, and the preference writes below finish on
                    // this thread before message 8 can be handled, so the next screen sees them.
                    waitForServerTime();
                                    /* 是从哪个界面跳转到主界面，主要用于返回按钮处理跳转 flag = 1 ,是从SplashActivity跳转   **/
                    SPUtils.getInstance().saveInt("Main_FROM_PAGE", 1);
                    /* 设置跳转类型以及内部链接，如果有的话 **/
                    SPUtils.getInstance().saveInt("JUMP_TYPE", jumpType);
                    SPUtils.getInstance().saveString("INTENT_INTERNAL_CHAIN", internalChain);
                    SPUtils.getInstance().saveString("SPLASH_INTERNAL_CHAIN_TYPE", internalChainType);
                    SPUtils.getInstance().saveString("SUBJECT_DESC", subjectDesc);
                    break;

                // Shows the count from arg1 on the skip button and schedules the next value one
                // second later. Example with 3: it shows 3, then 2, then 1; at 1 the next value is
                // 0, so MSG_JUMP_MAIN follows a second later, about three seconds after the start.
                // With arg1 of 0 or less neither branch runs and nothing more is scheduled.
                case MSG_COUNTDOWN:
                    handler.removeMessages(MSG_COUNTDOWN);
                    int currentCount = msg.arg1;
                    skipButton.setText(new SpannableString(getString(R.string.splash_skip, String.valueOf(currentCount))));
                    int nextCount = currentCount - 1;
                    if (nextCount >= 1) {
                        Message countdownMsg = Message.obtain();
                        countdownMsg.what = MSG_COUNTDOWN;
                        countdownMsg.arg1 = nextCount;
                        sendMessageDelayed(countdownMsg, DELAY_MILLIS);
                    } else if (nextCount == 0) {
                        /** 直接跳转到首页**/
                        handler.sendEmptyMessageDelayed(MSG_JUMP_MAIN, DELAY_MILLIS);
                    }
                    break;

                // Sends the common and startup logs; without user info it logs user_vip_state 4
                // and the phone "0".
                case MSG_LOG_STARTUP:
                    handler.removeMessages(MSG_LOG_STARTUP);
                    int user_vip_state = 4;
                    String user_phone = "0";

                    if (LoginUserManager.getInstance().getUserInfo() != null) {
                        user_vip_state = LoginUserManager.getInstance().getUserInfo().user_vip_state;
                        user_phone = LoginUserManager.getInstance().getUserInfo().user_phone;
                    }

                    PumpkinGlobal.getInstance().setCommonLog(activity, user_vip_state, user_phone);
                    PumpkinGlobal.getInstance().setStartUpLog(PumpkinGlobal.STARTUP_KIND.MAIN, "");
                    break;

                // On Wi-Fi syncDownloadTasks corrects states and may restart a download; on mobile
                // data updateDownloadStates only corrects states and starts nothing; with neither
                // network nothing runs.
                case MSG_DELETE_DOWNLOADS:
                    handler.removeMessages(MSG_DELETE_DOWNLOADS);
                    //在WiFi情况下开启一个线程来同步混合存储和下载液 内容
                    if (AndroidUtil.isNetworkConnectedByWifi(activity)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                syncDownloadTasks();
                            }
                        }).start();
                    } else if (AndroidUtil.isOnlyMobileType(activity)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                updateDownloadStates();
                            }
                        }).start();
                    }
                    break;

                // Sent by waitForServerTime. Without user info, or with user_id 0, the user goes
                // to MultifunctionActivity; otherwise the session refresh starts under the auth
                // timer.
                case 8:
                    if (LoginUserManager.getInstance().getUserInfo() == null || LoginUserManager.getInstance().getUserInfo().user_id == 0) {
                        jumpToMultifunction();
                    } else {
                        registerJumpReceiver();
                    }

                default:
                    break;

            }
        }
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        //不让快速点击
        switch (v.getId()) {
            // Skip logs the SP1 action and jumps at once; MSG_JUMP_MAIN also stops the running
            // countdown.
            case R.id.btn_splash:
                if (NoFastClickUtils.noFastClick()) {
                    VCLogGlobal.getInstance().setActionLog("SP1");
                    handler.sendEmptyMessage(MSG_JUMP_MAIN);
                }
                break;
            // The more area needs a valid network. With a non-empty internal link it sets jumpType
            // 1, which MSG_JUMP_MAIN stores as JUMP_TYPE, jumps and logs SP2 with the link;
            // otherwise it sets jumpType 2 and the splash stays until the countdown ends, which
            // then stores 2.
            case R.id.rl_more:
                if (NoFastClickUtils.noFastClick()) {
                    if (NetworkUtil.isNetworkValidate(SplashActivity.this)) {
                        if ((internalChain != null) && (!internalChain.equals(""))) {
                            jumpType = 1;
                            handler.sendEmptyMessage(MSG_JUMP_MAIN);
                            //统计第二个参数是内部链接地址
                            VCLogGlobal.getInstance().setActionLog("SP2", internalChain);
                        } else {
                            jumpType = 2;
                        }

                    } else {
                        ToastUtil.showToast(R.string.net_error_check_net, 2000);
                    }
                }
                break;

        }
    }

    /**
     * When a configuration change is delivered here it only logs the new orientation; no views are
     * rebuilt.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(TAG, "devtag onConfigurationChanged 当前为横屏");

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, "devtag onConfigurationChanged 当前为竖屏");

        }
    }

    /**
     * Builds the screen and then picks between the countdown path and an immediate jump from the
     * stored wait time, handles download upkeep and binds the push account. The views must be
     * found before initSpData, which sets their visibility, and initSpData must run before the
     * splashWaitTime check, which reads its result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();

        setContentView(R.layout.activity_splash);
        Log.d(TAG, "onCreate");

        // A launcher MAIN intent arriving while this activity is not its task's root finishes at
        // once, so the existing task is shown rather than a second splash.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        Log.d(TAG, "onCreate....");

        splashPresenter = new SplashPresenterImpl(this);
        splashImageView = findViewById(R.id.img_splash);
        skipButton = findViewById(R.id.btn_splash);
        AppUtil.expandViewTouchDelegate(skipButton, 50, 50, 50, 50);
        moreLayout = findViewById(R.id.rl_more);
        // FIRST_ENTER_APP is written true below, so the version check that follows runs only while
        // that preference is not yet true.
        boolean isFirstEnterApp = SPUtils.getInstance().getBoolean("FIRST_ENTER_APP");

        int versionCode = AppUtil.getVersionCode(SplashActivity.this);
        Log.e("SplashActivity", "versionCode:" + versionCode + ";isFirstEnterApp:" + isFirstEnterApp);

        if (!isFirstEnterApp) {
            // Example: versionCode 103 stores true and 104 stores false; later in onCreate the
            // flag chooses between deleting unfinished downloads and syncing them.
            if (versionCode <= 103) {
                SPUtils.getInstance().saveBoolean("DELETE_DOWNLOAD_DATA_BEFORE_456", true);
            } else {
                SPUtils.getInstance().saveBoolean("DELETE_DOWNLOAD_DATA_BEFORE_456", false);

            }
        }

        if (!isFirstEnterApp) {
            SPUtils.getInstance().saveBoolean("FIRST_ENTER_APP", true);
        }
        skipButton.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        //获取手机屏幕分辨率
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        splashImageView.setLayoutParams(params);
        //获取手机型号
        Log.d(TAG, "Build.BRAND = " + Build.BRAND);

        Log.d(TAG, "Build.MODEL = " + Build.MODEL);

        //初始化同步数据
        initSpData();

        // A wait of 0 skips the image, the countdown and the server request and jumps at once.
        // Example: 5000 gives MAX_COUNT 5, so the countdown shows 5 down to 1 and the jump follows
        // about five seconds after launch.
        if (splashWaitTime != 0) {
            splashImageView.setVisibility(View.VISIBLE);
            MAX_COUNT = splashWaitTime / 1000;
            CharSequence spannableString = new SpannableString(getString(R.string.splash_skip, MAX_COUNT + ""));
            skipButton.setText(spannableString);

            Message skipMsg = Message.obtain();
            skipMsg.what = MSG_COUNTDOWN;
            skipMsg.arg1 = MAX_COUNT;
            // The first countdown message is sent without delay and sets the same text again, then
            // drives the per-second updates.
            handler.sendMessage(skipMsg);

            handler.sendEmptyMessage(MSG_DEFAULT_IMAGE);
            //加载开屏图
            loadSplashImage();

            //如果网络可用， 则加载网络中的响应内容
            if (NetworkUtil.isNetworkAvailable(this)) {
                // The md5 of the image shown so far goes with the request; when none is stored the
                // request sends "-1".
                String channel = LoginUserManager.getInstance().channel;
                String splashMd5 = SPUtils.getInstance().getString("SPLASH_MD5");

                if (splashMd5 == null || splashMd5.equals("")) {
                    splashMd5 = "-1";
                }

                // The answer arrives in getSplashImageData or loadError, which in turn queue
                // MSG_SAVE_SPLASH or MSG_SHOW_SPLASH.
                splashPresenter.getSplashImage(channel, splashMd5);
            }

        } else {
            //直接跳转到首页
            handler.sendEmptyMessage(MSG_JUMP_MAIN);
        }

        // With the flag set, each unfinished download record is deleted by its download_url here
        // on the main thread; otherwise download upkeep is queued through MSG_DELETE_DOWNLOADS.
        if (SPUtils.getInstance().getBoolean("DELETE_DOWNLOAD_DATA_BEFORE_456")) {
            List<VideoDownloadInfo> downloadCacheInfos = PumpkinGlobal.getInstance().mloadOperator.getNoFinishedTaskList();
            if (downloadCacheInfos != null && downloadCacheInfos.size() > 0) {
                for (int i = 0; i < downloadCacheInfos.size(); i++) {
                    PumpkinGlobal.getInstance().mloadOperator.deleteInfoByTag(downloadCacheInfos.get(i).download_url);
                }
            }
        } else {
            //同步下载中的影片
            handler.sendEmptyMessage(MSG_DELETE_DOWNLOADS);
        }

        //绑定推送账号
        bindPushAccount();
    }

    /** Binds the signed-in user's phone and account to push; the sign-in binds again. */
    public static void bindPushAccount() {
        // The phone is bound only when it is non-empty, and the account is bound with the user id
        // as text. Both callbacks only log or do nothing, so a failed bind is not retried here.
        CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();

        String phoneNumber = UserInfoGlobal.getInstance().getPhone();

        if (!TextUtils.isEmpty(phoneNumber)) {
            cloudPushService.bindPhoneNumber(String.valueOf(phoneNumber), new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onFailed(String s, String s1) {
                }
            });
        }

        String accountId = String.valueOf(UserInfoGlobal.getInstance().getUserId());

        if (!TextUtils.isEmpty(accountId)) {
            cloudPushService.bindAccount(String.valueOf(accountId), new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    android.util.Log.d("绑定账户  ", s);
                }

                @Override
                public void onFailed(String s, String s1) {

                    Log.d("绑定账户  ", s + "  " + s1);

                }
            });
        }
    }

    /**
     * Shows the last stored SplashInfo row's file right after launch, before any server answer
     * arrives; with no rows the view gets defaultBitmap.
     */
    private void loadSplashImage() {
        LitePal.findAllAsync(SplashInfo.class).listen(new FindMultiCallback<SplashInfo>() {
            @Override
            public void onFinish(List<SplashInfo> splashInfos) {

                Log.i("SplashActivity---getSplashOperator", "splashInfos.size():" + (splashInfos == null ? 0 : splashInfos.size()));

                if (splashInfos != null && splashInfos.size() != 0 && splashInfos.size() > splashInfos.size() - 1) {
                    String imageFile = splashInfos.get(splashInfos.size() - 1).fileName;
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.start_image)
                            .error(R.drawable.start_image)
                            .override(screenWidth, screenHeight);

                    Log.i("SplashActivity---getSplashOperator", "imageFile:" + imageFile);

                    GlideApp.with(PumpkinGlobal.getInstance().mContext)
                            .load(imageFile)
                            .apply(options)
                            .centerCrop()
                            .into(splashImageView);
                    skipButton.setVisibility(View.VISIBLE);
                } else {
                    splashImageView.setImageBitmap(defaultBitmap);
                }
            }
        });
    }

    /**
     * 初始化获取sp里面数据
     */
    private void initSpData() {
        Log.i(TAG, "---initSpData");

        // Reads the values getSplashImageData stored after an earlier request, so this launch
        // shows the previous answer's wait time and links while a new one is fetched.
        splashWaitTime = SPUtils.getInstance().getInt("SPLASH_WAIT_TIME");

        Log.d(TAG, "splash_display_time = " + splashWaitTime);

        internalChain = SPUtils.getInstance().getString("SPLASH_INTERNAL_CHAIN");
        outsideChain = SPUtils.getInstance().getString("SPLASH_OUTSIDE_CHAIN");
        internalChainType = SPUtils.getInstance().getString("SP_SPLASH_INTERNAL_CHAIN_TYPE");
        subjectDesc = SPUtils.getInstance().getString("SP_SUBJECT_DESC");

        Log.i("SplashActivity---initSpData", internalChain + "");
        Log.i("SplashActivity---initSpData", internalChainType + "");

        /** 更多跳转位置控制 **/
        switch (internalChainType) {
            // For movie and season the more area is shown; subject needs a non-empty subjectDesc;
            // an empty or any other type hides it.
            case "movie":
                if (internalChain.equals("") && internalChainType.equals("")) {
                    moreLayout.setVisibility(View.GONE);
                    skipButton.setVisibility(View.GONE);
                } else {
                    moreLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "season":
                if (internalChain.equals("") && internalChainType.equals("")) {
                    moreLayout.setVisibility(View.GONE);
                    skipButton.setVisibility(View.GONE);
                } else {
                    moreLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "subject":
                if (UtilString.isStringEmpty(subjectDesc)) {
                    moreLayout.setVisibility(View.GONE);
                } else {
                    moreLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "":
                moreLayout.setVisibility(View.GONE);
                break;

            default:
                moreLayout.setVisibility(View.GONE);
        }

        // Applied after the switch and overriding it: with neither an internal nor an outside link
        // the more area is hidden, for example type movie with both links empty.
        if (internalChain.equals("") && outsideChain.equals("")) {
            moreLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Called by the presenter with the server's answer. Non-empty content is written to
     * preferences on a worker thread, to be read by initSpData on the next launch, and is then
     * handed to MSG_SAVE_SPLASH so saving and downloading run in handler order. Missing content
     * falls back to MSG_SHOW_SPLASH.
     */
    @Override
    public void getSplashImageData(final SplashEntity entity) {
        Log.i(TAG, "---getSplashImageData");

        if (entity != null && entity.content != null) {

            Log.i(TAG, "---getSplashImageData response != null && response.content != null");
            //给sp的数据赋值
            new Thread(new Runnable() {
                @Override
                public void run() {


                    SplashInfo content = entity.content;
                    SPUtils.getInstance().saveString("SPLASH_INTERNAL_CHAIN", content.splash_internal_chain);
                    SPUtils.getInstance().saveString("SPLASH_OUTSIDE_CHAIN", content.splash_outside_chain);
                    SPUtils.getInstance().saveString("SP_SPLASH_INTERNAL_CHAIN_TYPE", content.splash_internal_chain_type);
                    SPUtils.getInstance().saveString("SP_SUBJECT_DESC", content.subject_desc);
                    // Storing the new md5 makes the next launch's request report this image.
                    SPUtils.getInstance().saveString("SPLASH_MD5", content.splash_image_mds);

                    Log.i("SplashActivity---getSplashImageData", content.splash_internal_chain + "");
                    Log.i("SplashActivity---getSplashImageData", content.subject_desc + "");

                    //异步保存开屏图的数组并下载开屏图
                    Message saveSplashMsg = handler.obtainMessage();
                    saveSplashMsg.what = MSG_SAVE_SPLASH;
                    saveSplashMsg.obj = entity.content;
                    // Sending after the preference writes keeps the save step behind them on this
                    // same worker thread.
                    handler.sendMessage(saveSplashMsg);
                }
            }).start();

        } else {
            Log.i(TAG, "---getSplashImageData response == null || response.content == null");
            handler.sendEmptyMessage(MSG_SHOW_SPLASH);
        }

    }

    @Override
    public void loadError() {
        // A failed request shows what is already stored, the same as an answer without content.
        handler.sendEmptyMessage(MSG_SHOW_SPLASH);
    }

    /**
     * 清除缓存好的文件夹，即所有png图片，防止数量一直增大
     */
    private void clearCachedImages() {
        // Deletes every entry directly inside the app files directory whose name ends in .png,
        // where downloadSplashImage records its image paths; other files stay.
        File dir = new File(getFilesDir().getAbsolutePath());
        for (int i = 0; i < dir.list().length; i++) {
            if (dir.list()[i].endsWith(".png")) {
                new File(dir + "/" + dir.list()[i]).delete();
            }
        }

        Log.d(TAG, "dir 中 file 数量 " + Arrays.toString(dir.list()));

    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the window draws the system bar backgrounds, drops the translucent
            // status flag and makes the navigation bar translucent; older versions only get a
            // translucent status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    /**
     * Polls every 500 ms and stops after 6 polls (about three seconds), once
     * verifyServerTimeComplete is set, or when no network is connected, then sends message 8. The
     * check follows each sleep, so even a finished verification waits 500 ms; for example
     * verification done at 1.2 s ends the wait at the third poll, 1.5 s in.
     */
    private void waitForServerTime() {


        new Thread(new Runnable() {
            @Override
            public void run() {


                while (true) {

                    try {
                        Thread.sleep(500);
                        serverWaitCount++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (serverWaitCount >= 6 || PumpkinAppGlobal.getInstance().verifyServerTimeComplete || !NetworkUtil.isConnectNetwork(SplashActivity.this)) {
                        break;
                    }
                }

                handler.obtainMessage(8).sendToTarget();
                serverWaitCount = 0;
            }
        }).start();

    }

    //同步下载中的内容
    private void syncDownloadTasks() {

        // With no download running it reconciles stored states with the files on disk and then may
        // start a download for the tagged item or one chosen candidate. With a download running it
        // only moves rows in state 8 back to 0 once space has returned.
        if (!DownloadManager.getInstance().isDownloading) {


            LitePal.findAllAsync(VideoDownloadInfo.class).listen(new FindMultiCallback<VideoDownloadInfo>() {
                @Override
                public void onFinish(final List<VideoDownloadInfo> videoDownloadInfos) {
                    // Holds a download_url; when it is set, the row with that URL is the only one
                    // resumed.
                    String database_movie_id = SPUtils.getInstance().getString("DOWNLOAD_MOVIE_TAG");
                    if (videoDownloadInfos == null) {
                        return;
                    }
                    // Finished and unfinished entries are counted by is_type, 1 for the movie
                    // tally and every other value for the teleplay tally. An unfinished is_type 2
                    // entry loses one from its tally for each finished entry with the same
                    // video_id. Example: finished {1 of type 1, 1 of type 2 with video_id 7} and
                    // unfinished {1 of type 1, 2 of type 2, one with video_id 7} give movies 1 + 1
                    // = 2 and teleplays 1 + (2 − 1) = 2.
                    List<VideoDownloadInfo> downloadCacheInfos = PumpkinGlobal.getInstance().mloadOperator.getDifferentFinishedVideoIdList();
                    List<VideoDownloadInfo> downloadNofinishedInfos = PumpkinGlobal.getInstance().mloadOperator.getDifferentNoFinishedTaskList();

                    //已下载的统计
                    int downloadCacheMovieNum = 0;
                    int downloadCacheTeleplayNum = 0;
                    if (downloadCacheInfos != null) {

                        Log.e(TAG, "downloadCacheInfos--size:" + downloadCacheInfos.size());
                        for (int i = 0; i < downloadCacheInfos.size(); i++) {
                            if (downloadCacheInfos.get(i).is_type == 1) {
                                downloadCacheMovieNum++;
                            }
                        }
                        downloadCacheTeleplayNum = downloadCacheInfos.size() - downloadCacheMovieNum;

                        Log.e(TAG, "downloadCacheMovieNum:" + downloadCacheMovieNum + ";downloadCacheTeleplayNum：" + downloadCacheTeleplayNum);

                    }
                    //未下载完成的统计
                    int noFinishDownloadCacheMovieNum = 0;
                    int noFinishDownloadCacheTeleplayNum = 0;
                    if (downloadNofinishedInfos != null) {

                        Log.e(TAG, "downloadNofinishedInfos---size" + downloadNofinishedInfos.size());


                        for (int i = 0; i < downloadNofinishedInfos.size(); i++) {
                            if (downloadNofinishedInfos.get(i).is_type == 1) {
                                noFinishDownloadCacheMovieNum++;
                            }

                        }
                        noFinishDownloadCacheTeleplayNum = downloadNofinishedInfos.size() - noFinishDownloadCacheMovieNum;

                        for (int i = 0; i < downloadNofinishedInfos.size(); i++) {
                            //需要过滤掉curren_season_number相同的影片因为那部影未下载完，读取的beanInfo数据包含所有期数
                            if (downloadNofinishedInfos.get(i).is_type == 2) {
                                for (int j = 0; j < downloadCacheInfos.size(); j++) {

                                    if (downloadNofinishedInfos.get(i).video_id == downloadCacheInfos.get(j).video_id) {


                                        noFinishDownloadCacheTeleplayNum--;

                                    }
                                }
                            }

                        }

                        Log.e(TAG, "noFinishDownloadCacheMovieNum:" + noFinishDownloadCacheMovieNum + ";noFinishDownloadCacheTeleplayNum：" + noFinishDownloadCacheTeleplayNum);

                    }

                    int totalDownloadMovieNum = downloadCacheMovieNum + noFinishDownloadCacheMovieNum;
                    int totalDownloadTeleplayNum = downloadCacheTeleplayNum + noFinishDownloadCacheTeleplayNum;
                    Log.e(TAG, "totalDownloadMovieNum:" + totalDownloadMovieNum + ";totalDownloadTeleplayNum:" + totalDownloadTeleplayNum);

                    // Above 30 in the movie total or 4 in the teleplay total nothing is corrected
                    // or resumed.
                    if (totalDownloadMovieNum > 30 || totalDownloadTeleplayNum > 4) {
                        return;
                    }

                    //还原文件已下载完成
                    for (VideoDownloadInfo info : videoDownloadInfos) {
                        // States are corrected from the files: an existing file whose nonzero
                        // file_size is not above download_size becomes state 4. The next loop sets
                        // a state 4 row back to 0 when its file exists but is short, for example
                        // file_size 100 and download_size 60, or its file_size is 0.
                        if (info.saveFile != null && info.saveFile.exists() && info.file_size != 0 && info.file_size <= info.download_size && info.state != 4) {
                            info.state = 4;
                            PumpkinGlobal.getInstance().mloadOperator.updateState(info.download_url, info.state);
                        }
                    }

                    for (VideoDownloadInfo info : videoDownloadInfos) {
                        if (info.saveFile != null && info.saveFile.exists() &&
                                (info.file_size != 0 && info.file_size > info.download_size || info.file_size == 0) &&
                                info.state == 4) {
                            info.state = 0;
                            PumpkinGlobal.getInstance().mloadOperator.updateState(info.download_url, info.state);
                        }
                    }

                /* 检查sdcard空间  **/
                    if (videoDownloadInfos != null && videoDownloadInfos.size() > 0) {
                        for (VideoDownloadInfo info : videoDownloadInfos) {
                            // Rows in states 8 and 7 become 0 and rows in state 6 become 1, each
                            // only when the folder has room for the remaining file size minus
                            // download size.
                            if (info.getState() == 8 && FileUtils.isSdcardAvailable(info.getFullDir(), info.getFileSize() - info.getDownloadSize())) {
                                info.setState(0);
                                PumpkinGlobal.getInstance().mloadOperator.updateState(info.getDownloadUrl(), info.getState());
                            }

                            if (info.getState() == 7 && FileUtils.isSdcardAvailable(info.getFullDir(), info.getFileSize() - info.getDownloadSize())) {
                                info.setState(0);
                                PumpkinGlobal.getInstance().mloadOperator.updateState(info.getDownloadUrl(), info.getState());
                            }

                            if (info.getState() == 6 && FileUtils.isSdcardAvailable(info.getFullDir(), info.getFileSize() - info.getDownloadSize())) {
                                info.setState(1);
                                PumpkinGlobal.getInstance().mloadOperator.updateState(info.getDownloadUrl(), info.getState());
                            }
                        }

                        //保留影片下载位置，弹出已下载的通知时，数据库状态置空闲，下载逻辑需要
                        if (database_movie_id != null && !"".equals(database_movie_id)) {
                            for (VideoDownloadInfo info : videoDownloadInfos) {
                                if (!info.getDownloadUrl().equals(database_movie_id) && info.getState() == 1) {
                                    info.setState(0);
                                    PumpkinGlobal.getInstance().mloadOperator.updateState(info.getDownloadUrl(), info.getState());
                                }
                                if (info.getDownloadUrl().equals(database_movie_id) && info.getState() != 2 && info.getState() != 4) {
                                    if (FileUtils.isSdcardAvailable(info.getFullDir(), info.getFileSize() - info.getDownloadSize())) {
                                        DownloadManager.getInstance().download(info);
                                    }
                                }

                            }
                        } else {
                            // Without a tag a single row is resumed by priority: the first in
                            // state 1, cancelled with code 100 and restarted, else the first in
                            // state 6, then 0, then 8. Each search returns on its first match even
                            // when room is short, so later priorities are not tried.
                            for (VideoDownloadInfo info : videoDownloadInfos) {
                                if (info.getState() == 1) {
                                    String downloadUrl = info.getDownloadUrl();
                                    if (FileUtils.isSdcardAvailable(info.getFullDir(), info.getFileSize() - info.getDownloadSize())) {
                                        DownloadManager.getInstance().cancel(100, info);
                                        DownloadManager.getInstance().download(info);
                                    }
                                    return;
                                }
                            }

                            if (database_movie_id != null && !"".equals(database_movie_id)) {
                                for (VideoDownloadInfo info : videoDownloadInfos) {
                                    if (info.getState() == 1 && !info.getDownloadUrl().equals(database_movie_id)) {
                                        info.setState(0);
                                        PumpkinGlobal.getInstance().mloadOperator.updateState(info.getDownloadUrl(), info.getState());
                                    }
                                }
                            } else {
                                for (VideoDownloadInfo info : videoDownloadInfos) {
                                    if (info.getState() == 6) {
                                        String downloadUrl = info.getDownloadUrl();
                                        if (FileUtils.isSdcardAvailable(info.getFullDir(), info.getFileSize() - info.getDownloadSize())) {
                                            DownloadManager.getInstance().download(info);
                                        }
                                        return;
                                    }
                                }
                            }

                            if (database_movie_id == null || "".equals(database_movie_id)) {
                                for (VideoDownloadInfo info : videoDownloadInfos) {
                                    if (info.getState() == 0) {
                                        String downloadUrl = info.getDownloadUrl();
                                        if (FileUtils.isSdcardAvailable(info.getFullDir(), info.getFileSize() - info.getDownloadSize())) {
                                            DownloadManager.getInstance().download(info);
                                        }
                                        return;
                                    }
                                }
                            }

                            if (database_movie_id == null || "".equals(database_movie_id)) {
                                for (VideoDownloadInfo info : videoDownloadInfos) {
                                    if (info.getState() == 8) {
                                        String downloadUrl = info.getDownloadUrl();
                                        if (FileUtils.isSdcardAvailable(info.getFullDir(), info.getFileSize() - info.getDownloadSize())) {
                                            DownloadManager.getInstance().download(info);
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // While a download runs, only rows in state 8 that now have room are reset to 0;
            // nothing is started.
            LitePal.findAllAsync(VideoDownloadInfo.class).listen(new FindMultiCallback<VideoDownloadInfo>() {
                @Override
                public void onFinish(List<VideoDownloadInfo> videoDownloadInfos) {
                    if (videoDownloadInfos != null && videoDownloadInfos.size() > 0) {
                        //检查sdcard空间
                        for (VideoDownloadInfo info : videoDownloadInfos) {
                            if (info.getState() == 8 && FileUtils.isSdcardAvailable(info.getFullDir(), info.getFileSize() - info.getDownloadSize())) {
                                info.setState(0);
                                PumpkinGlobal.getInstance().mloadOperator.updateState(info.getDownloadUrl(), info.getState());
                            }
                        }
                    }
                }
            });
        }

    }


    /**
     * Runs on mobile data: a row left in state 1 becomes 2 while bytes remain, for example 40 of
     * 100, or 4 when download_size equals a nonzero file_size. No download is started.
     */
    private void updateDownloadStates() {
        LitePal.findAllAsync(VideoDownloadInfo.class).listen(new FindMultiCallback<VideoDownloadInfo>() {

            @Override
            public void onFinish(List<VideoDownloadInfo> videoDownloadInfos) {
                if (videoDownloadInfos != null && videoDownloadInfos.size() > 0) {
                    for (VideoDownloadInfo info : videoDownloadInfos) {
                        if (info.getState() == 1 && info.download_size < info.file_size) {
                            info.setState(2);
                            PumpkinGlobal.getInstance().mloadOperator.updateState(info.getDownloadUrl(), info.getState());
                        } else if (info.getState() == 1 && info.download_size == info.file_size && info.file_size > 0) {
                            info.setState(4);
                            PumpkinGlobal.getInstance().mloadOperator.updateState(info.getDownloadUrl(), info.getState());
                        }
                    }
                }
            }
        });
    }

}
