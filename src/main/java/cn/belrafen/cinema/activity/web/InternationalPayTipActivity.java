/*
 * Hosts the international payment web page: onCreate reads a URL template from shared preferences,
 * initContentFrame fills its placeholders with user and device values, and the page is loaded in a
 * WebView only when the network is available. The page calls back through the jsObj bridge, whose
 * handlers mostly post onto exitHandler so WebView and activity calls run on the main thread.
 * onResume refreshes the international user record and maps it onto the shared user fields. Back
 * is a two-press exit that tears down global services and kills the process.
 */
package cn.belrafen.cinema.activity.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.login.MultifunctionActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.application.PumpkinApplication;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.entity.user.UserResult;
import cn.belrafen.cinema.moviedownload.DownloadManager;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.request.WeChatPayTask;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.StartOtherAppManager;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinAppGlobal;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.customdialog.DetainmentDialog;
import cn.belrafen.vclog.VCLogGlobal;

import com.edge.pcdn.PcdnManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.cinemacommon.PumpkinParameters;
import com.belrafen.vcinemalibrary.singleton.PumpkinManager;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.ExecutorUtils;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.util.concurrent.TimeUnit;

public class InternationalPayTipActivity extends PumpkinBaseActivity {

    /**
     * Static reference assigned in onCreate; nothing in this class clears it.
     */
    public static InternationalPayTipActivity mActivity;
    private final String TAG = InternationalPayTipActivity.class.getSimpleName();
    private WebView webView;
    private String currentUrl;

    private View noNetworkView;
    /**
     * Starts empty and is overwritten in onCreate with the stored template before initContentFrame
     * substitutes into it.
     */
    private String url = "";
    /**
     * These values are substituted into the URL template and are all assigned in onCreate before
     * initContentFrame runs; String.replace throws on a null replacement, so none may be null at
     * that point.
     */
    private int userId ;
    private int platform ;
    private String platformName ;
    private String channel ;
    private String appVersion ;
    private String deviceId;


    /**
     * 两次点击退出应用的标志
     */
    private boolean exitPending = false;

    //退出延时消息
    private static final int EXIT_DELAY_MESSAGE = 0X0A;
    /**
     * Serves as the main-thread executor for the JavaScript bridge and as the timer for the
     * double-press exit, where EXIT_DELAY_MESSAGE, sent two seconds after the first back press,
     * resets exitPending so a later press starts over.
     */
    private Handler exitHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EXIT_DELAY_MESSAGE:
                    // Drops any other queued reset messages so at most one reset is outstanding.
                    exitHandler.removeMessages(EXIT_DELAY_MESSAGE);
                    exitPending = false;
                    break;
            }
            return true;
        }
    });


    /**
     * Configures the WebView, builds the final URL and loads it, so it must run after onCreate has
     * set every placeholder field. LOAD_NO_CACHE with app cache off makes each load fetch from the
     * network rather than reuse stored responses.
     */
    @SuppressLint("JavascriptInterface")
    private void initContentFrame() {
        //加载webview
        webView = (WebView) findViewById(R.id.international_webview);
        webView.setBackgroundColor(getResources().getColor(R.color.main_color));
        // Inflated without a parent; it is attached to the WebView only when the network check
        // below fails.
        noNetworkView = LayoutInflater.from(this).inflate(R.layout.no_network_layout, null);
        RelativeLayout view = (RelativeLayout) noNetworkView.findViewById(R.id.no_network_rel);
        view.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Mixed-content mode exists only from API 21; compatibility mode lets an HTTPS page load
        // some HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        // Exposes PayJsInterface to page scripts as window.jsObj; on API 17 and above only methods
        // annotated with @JavascriptInterface are callable from JavaScript.
        webView.addJavascriptInterface(new PayJsInterface(), "jsObj");
        webView.setWebChromeClient(new PayWebChromeClient());
        webView.setWebViewClient(new PayWebViewClient());
        //监听下载，交给外部应用打开
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                // Download links are handed to whichever app handles ACTION_VIEW for that URL
                // instead of being downloaded inside the WebView.
                Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
                startActivity(intent);
            }
        });
        Log.i(TAG, "initView url:" + url);


        // Each token is replaced at every occurrence; for example, a template containing <user_id>
        // and <platform_name> with userId 1024 gets 1024 and APH. A template lacking a token is
        // unaffected.
        url = url.replace("<user_id>", String.valueOf(userId))
                .replace("<platform>", String.valueOf(platform))
                .replace("<platform_name>", platformName)
                .replace("<channel>", channel)
                .replace("<app_version>", appVersion)
                .replace("<device_id>", deviceId);
        // When offline, the page is not loaded and the no-network view is added over the WebView.
        if (NetworkUtil.isNetworkValidate(this)) {
            loadWebUrl(url);
        } else {//无网情况下
            webView.addView(noNetworkView);
        }
        // The progress dialog shown in onCreate closes after a fixed 1.5 seconds, not on page
        // load, since onPageFinished only calls the default.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        }, 1500);
    }


    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    private void loadWebUrl(String url) {
        Log.e(TAG, "loadWebUrl:" + url);
        webView.loadUrl(url);
    }


    /**
     * Methods called from page JavaScript, which the WebView invokes off the main thread; most
     * post their work to exitHandler before touching the WebView, dialogs or activities.
     */
    final class PayJsInterface {
        /**
         * 通知页面关闭支付
         */
        public void closePay2() {
            Log.i(TAG, "movieId ");
            exitHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs the page's own closePay function by loading a javascript: URL.
                    webView.loadUrl("javascript:closePay();");

                }
            });

        }

        /**
         * 支付成功后进入首页
         *
         */

        @JavascriptInterface
        public void aliInternationalPaySuccess(String flag) {
            Log.d(TAG, "flag = " + flag);
            // Only the string true, in any letter case, counts as success; vipStatus is then set
            // to 2, the same value goIndex sets, and the user goes to MainActivity while this
            // screen finishes.
            if ("true".equalsIgnoreCase(flag)) {
                PumpkinGlobal.getInstance().vipStatus = 2;
                Intent intent = new Intent(InternationalPayTipActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @JavascriptInterface
        public void changePhone() {
            exitHandler.post(new Runnable() {
                @Override
                public void run() {
                    showChangePhoneDialog();
                }
            });
        }

        /**
         * Cancel only closes the dialog; confirm logs the user out, opens MultifunctionActivity
         * with type 0 and finishes this screen; back closes both the dialog and this screen.
         */
        private void showChangePhoneDialog() {
            final DetainmentDialog dialog = new DetainmentDialog(InternationalPayTipActivity.this);
            dialog.show();
            dialog.setClicklistener(new DetainmentDialog.ClickListenerInterface() {
                @Override
                public void doCancel() {
                    dialog.dismiss();
                }

                @Override
                public void doConfirm() {
                    LoginUserManager.getInstance().logout(InternationalPayTipActivity.this);
                    dialog.dismiss();
                    Intent intent = new Intent(InternationalPayTipActivity.this, MultifunctionActivity.class);
                    intent.putExtra("MULTIFUNCTION_TYPE", 0);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onBack() {
                    dialog.dismiss();
                    finish();
                }
            });
        }

        /**
         * @param code 页面返回的状态码
         *             code=1 => 刷新页面
         *             code=2 => 兑换成功，返回上一页后刷新
         */
        @JavascriptInterface
        public void goIndex(final String code) {
            // Codes 1 and 2 both set vipStatus to 2, calling setCommonLog only when it was not
            // already 2, so repeated calls log once. Code 1 then reloads the current page. Code 2
            // shows a toast, goes back one page and reloads 1.5 seconds later. Codes 0 and -1 only
            // log, and any other code does nothing.
            exitHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "tag111:" + code);
                    if (code.equals("1")) {
                        // getUserInfo must return a non-null user here because its phone is read
                        // before the status check.
                        String phone = LoginUserManager.getInstance().getUserInfo().user_phone;
                        if (PumpkinGlobal.getInstance().vipStatus != 2) {
                            PumpkinGlobal.getInstance().vipStatus = 2;
                            PumpkinGlobal.getInstance().setCommonLog(InternationalPayTipActivity.this, 2, phone);
                        }
                        webView.reload();
                    } else if (code.equals("0")) {
                        Log.i(TAG, "How TO DO!!!");
                    } else if (code.equals("2")) {
                        String phone = LoginUserManager.getInstance().getUserInfo().user_phone;
                        if (PumpkinGlobal.getInstance().vipStatus != 2) {
                            PumpkinGlobal.getInstance().vipStatus = 2;
                            PumpkinGlobal.getInstance().setCommonLog(InternationalPayTipActivity.this, 2, phone);
                        }
                        ToastUtil.showToast(R.string.redeem_success,2000);
                        webView.goBack();
                        exitHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.reload();
                            }
                        },1500);
                    } else if (code.equals("-1")) {
                        Log.i(TAG, "How TO DO!!!");
                    }
                }
            });
        }


        /**
         * 发起微信支付
         *
         * @param orderNo
         * @param totalFee
         * @param orderId
         */
        @JavascriptInterface
        public void wxIntlPay(final String orderNo, final String totalFee, final String orderId) {
            // Starts WeChatPayTask on the main thread, passing orderNo, orderId, totalFee, an
            // order that differs from the order the page supplies them in.
            exitHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "wxpay");
                    Log.e(TAG, "LoginUserManager.getInstance().getUserInfo().user_is_first_start----:" + LoginUserManager.getInstance().getUserInfo().user_is_first_start);
                    Log.e(TAG, "LoginUserManager.getInstance().getUserInfo().user_vip_end_date----:" + LoginUserManager.getInstance().getUserInfo().user_vip_end_date);
                    Log.e(TAG, "LoginUserManager.getInstance().getUserInfo().user_id----:" + LoginUserManager.getInstance().getUserInfo().user_id);
                    new WeChatPayTask(InternationalPayTipActivity.this).execute(orderNo, orderId, totalFee);
                }
            });
        }
    }

    final class PayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //拦截跳转其他APP的协议
            currentUrl = url;
            // URLs whose scheme StartOtherAppManager recognises are opened in another app and
            // never loaded here; true is returned even when launching fails, in which case a toast
            // is shown. Other URLs fall through to default handling, which loads them in this
            // WebView.
            if (StartOtherAppManager.isSchemeProtocol(url)) {
                if (!StartOtherAppManager.startOtherApp(InternationalPayTipActivity.this, url)) {
                    ToastUtil.showToast(getString(R.string.app_check_failed), 2000);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


    final class PayWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.i(TAG, "MyWebChromeClient result.confirm() " + result);
            // Confirming at once and returning true suppresses the native alert dialog while still
            // letting the page's alert() call return.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);

        }
    }


    /**
     * ##################################################################
     * ######################Activity生命周期函数########################
     * ##################################################################
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internation_pay_tip);
        showProgressDialog(this);
        mActivity = this;
        // Set true on every creation; this class never resets it.
        PumpkinGlobal.getInstance().isFromInternationalRenewPager = true;
        // Template URL holding the angle-bracket placeholders that initContentFrame replaces.
        url = SPUtils.getInstance().getString("INTERNATION_PAY_URL");
        userId = UserInfoGlobal.getInstance().getUserId();
        platform = PumpkinParameters.platform;
        platformName = "APH";
        channel = AppUtil.getChannelNo(PumpkinManager.getInstance().mContext);
        appVersion = AppUtil.getVersion(PumpkinManager.getInstance().mContext);
        deviceId = UserInfoGlobal.getInstance().getmDeviceId();
        // Must follow the assignments above because the URL is built from those fields.
        initContentFrame();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first start after onCreate.
        getInternationUserInfo();
    }

    /**
     * 获取国际版用户信息
     */
    public void getInternationUserInfo() {
        RequestManager.get_international_user(new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity result) {
                UserResult userResult = (UserResult) result;
                android.util.Log.i(TAG, "userResult is success:");
                if (userResult.content != null) {
                    final UserInfo userInfo = userResult.content;
                    userInfo.user_vip_start_date = userInfo.international_user_start_date;
                    userInfo.user_vip_end_date = userInfo.international_user_end_date;
                    // The international dates are copied into the generic VIP date fields above.
                    // Type NEW_USER gives user_type_int 0 and vip state 3, VIP gives 1 and 2,
                    // PAST_DUE sets only state 3 and keeps user_type_int as received, and any
                    // other type changes neither.
                    if("NEW_USER".equals(userInfo.international_user_type)){
                        userInfo.user_type_int = 0;
                        userInfo.user_vip_state = 3;
                    } else if("VIP".equals(userInfo.international_user_type)){
                        userInfo.user_type_int = 1;
                        userInfo.user_vip_state = 2;
                    } else if("PAST_DUE".equals(userInfo.international_user_type)){
                        userInfo.user_vip_state = 3;
                    }
                    // Saved asynchronously, keyed by user_id, then pushed into LoginUserManager
                    // and UserInfoGlobal; a null content or a failed request leaves all existing
                    // user state unchanged.
                    userInfo.saveOrUpdateAsync("user_id = ?", String.valueOf(userInfo.user_id));
                    LoginUserManager.getInstance().setUserInfo(userInfo);
                    UserInfoGlobal.getInstance().setUserId(userInfo.user_id);
                    UserInfoGlobal.getInstance().setPhone(userInfo.user_phone);
                    UserInfoGlobal.getInstance().setPumpkinSeedNum(userInfo.getUser_seed_int());
                }

            }

            @Override
            public void onFailed(String s) {
                android.util.Log.i(TAG, "userResult is failed:");
            }
        });
    }


    @Override
    public void onBackPressed() {
        // 连续两次点击，退出应用
        if (!exitPending) {
            // First press shows the exit hint and schedules the reset in 2000 ms; a second press
            // before that message arrives takes the else branch.
            ToastUtil.cancelToast();
            ToastUtil.showToast(R.string.exit_tip, 2000);
            exitPending = true;
            exitHandler.sendEmptyMessageDelayed(EXIT_DELAY_MESSAGE, 2000);
        } else {
            // Second press releases logging, cancels a running download, closes all activities and
            // share resources, and stops services before the process is killed.
            VCLogGlobal.getInstance().release(this);
            if (DownloadManager.getInstance().isDownloading) {
                DownloadManager.getInstance().cancel(13);
            }
            exitPending = false;
            ToastUtil.cancelToast();
            PumpkinApplication.StopAllActivity();
            //umeng取消认证
            UMShareAPI.get(this).release();
            DataUtils.getEndDownloadLogData(null, "");

            try {
                //程序退出时停止pcdn服务
                if (PumpkinAppGlobal.getInstance().P2P_ENABLED == 1) {
                    PcdnManager.stop("vod");
                }
                MobclickAgent.onKillProcess(this);
                PumpkinGlobal.getInstance().setAutoLighting(PumpkinGlobal.getInstance().mIsAutoLighting);
                // Waits up to 300 ms for the shared pool; an interruption is collected and the
                // process is still killed below.
                ExecutorUtils.getPool().awaitTermination(300, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
            }
            android.os.Process.killProcess(android.os.Process.myPid());

        }
    }

}
