/*
 * Hosts a web page in a WebView and gives page scripts a bridge object named jsObj. Through it the
 * page reads user, device, platform and version data, gets API signatures, and asks the app to log
 * in, pay, share, open app screens or finish first-start setup. initData registers a login_success
 * receiver, reads the page address from the WEB_H5 extra into webUrl, then calls loadUrl, which
 * the receiver calls again after login. Back handling walks page history first, then either
 * finishes with result code 3 or, in mode 1, exits the whole process on a second press within two
 * seconds.
 */
package cn.belrafen.cinema.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseWebViewActivity;
import cn.belrafen.cinema.activity.login.LoginActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.web.PayWebActivity;
import cn.belrafen.cinema.application.PumpkinApplication;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.router.manager.PumpkinHandleServiceManager;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.UMShareUtils;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.vclog.VCLogGlobal;

import com.umeng.analytics.MobclickAgent;
import com.belrafen.vcinemalibrary.cinemacommon.PumpkinParameters;
import com.belrafen.vcinemalibrary.singleton.PumpkinManager;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.ExecutorUtils;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.StringUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TestWebActivity extends BaseWebViewActivity{
    private String url;

    private final String tag = TestWebActivity.class.getSimpleName();

    private String webUrl = "";

    /**
     * Picks the back behaviour: 1 means a double press exits the app, and any other value walks
     * history and then finishes. It starts at 0.
     */
    private int mode = 0;
    /**
     * Set by the first back press in mode 1 and cleared by the handler's message 0 two seconds
     * later, so only a second press inside that window exits.
     */
    private boolean backPressedOnce = false;

    /**
     * Message 0 is the delayed reset posted by onBackPressed; every message is reported as
     * handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0)
                backPressedOnce = false;

            return true;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected boolean isNeedProjectScreenDoingBtn() {
        return false;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
    }

    @Override
    protected WebViewClient getWebViewClient() {
        return new WebViewClientImpl();
    }

    @Override
    protected WebChromeClient getWebChromeClient() {
        return new WebChromeClientImpl();
    }

    @Override
    protected Object getJavaScriptInterface() {
        return new JsInterface();
    }

    /**
     * Page scripts must use this same name to reach the bridge methods, for example
     * jsObj.getUserId().
     */
    @Override
    protected String getJavaScriptInterfaceTag() {
        return "jsObj";
    }

    final class WebChromeClientImpl extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.i(tag, "result.confirm() " + result);
            result.confirm();

            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (title != null)
                setTitle(title);
            // The first title received also ends the loading dialog, so it can close before
            // onPageFinished runs.
            dismissProgressDialog();
            super.onReceivedTitle(view, title);
        }
    }

    final class WebViewClientImpl extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Reads the title again after the load in case no title callback arrived; a null title
            // leaves the current one in place.
            String title = view.getTitle();
            if (title != null)
                setTitle(title);
            dismissProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the site of the page this screen was given opens here, with the bridge and its
            // signatures; other links open in the browser.
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webUrl).getHost())) {
                // Returning true stops the WebView from loading the outside link itself.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Links on the same host fall to the default handling and load inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Page scripts call these methods on a WebView background thread, not the main thread.
     */
    final class JsInterface {

        /**
         * 获取用户id
         */
        @JavascriptInterface
        public int getUserId() {
            return UserInfoGlobal.getInstance().getUserId();
        }

        /**
         * 用户终端id
         */
        @JavascriptInterface
        public String getDeviceUUID() {
            return UserInfoGlobal.getInstance().getmDeviceId();
        }

        /**
         * 平台名称
         */
        @JavascriptInterface
        public String getPlatformName() {
            return "APH";
        }

        /**
         * 平台编号
         */
        @JavascriptInterface
        public String getPlatform() {
            return String.valueOf(PumpkinParameters.platform);
        }

        /**
         * 获取当前app的渠道号
         */
        @JavascriptInterface
        public String getChannel() {
            // Channel and version are read through the application context held by PumpkinManager,
            // not through this activity.
            return AppUtil.getChannelNo(PumpkinManager.getInstance().mContext);
        }

        /**
         * 获取当前app版本号
         */
        @JavascriptInterface
        public String getAppVersion() {
            return AppUtil.getVersion(PumpkinManager.getInstance().mContext);
        }

        /**
         * 生成API唯一性标识
         */
        @JavascriptInterface
        public String getSignature_Nonce() {
            // Returns a fresh nonce on each call; getSignature_Secret makes its own, so this value
            // is not the one inside that signature.
            return StringUtils.genNonceStr();
        }

        /**
         * 生成api签名
         */
        @JavascriptInterface
        public String getSignature_Secret(String path, String requestMethod) {
            // Signs the path and method together with body type JSON, the current user id, a new
            // nonce, the app version, the H5 key and the current time in milliseconds. On any key,
            // algorithm or encoding error the page gets an empty string instead of an exception.
            try {
                String userId = UserInfoGlobal.getInstance().getUserId() + "";
                String noticeStr = StringUtils.genNonceStr();
                String version = AppUtil.getVersion(PumpkinManager.getInstance().mContext);
                String signature = StringUtils.apiSignature(path, requestMethod, "JSON", userId, noticeStr, version,
                        "YOUR_H5_SIGNATURE_KEY", System.currentTimeMillis(), null);
                return signature;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * 调用登录
         */
        @JavascriptInterface
        public void goLogin(){
            // The from=js extra marks the login as started by the page; if a login_success
            // broadcast arrives later, loginReceiver calls loadUrl.
            startActivity(new Intent(TestWebActivity.this, LoginActivity.class)
            .putExtra("from","js"));
        }

        /**
         * H5  加载跳转  指定app内页面
         */
        @JavascriptInterface
        public void jumpOtherPage(String jsonString) {
            // Shows the raw JSON for two seconds, then hands the same string to a new router
            // manager, which opens the screen it names.
            ToastUtil.showToast(jsonString,2000);
            PumpkinHandleServiceManager pumpkinHandleServiceManager = new PumpkinHandleServiceManager();

            pumpkinHandleServiceManager.jumpPage(TestWebActivity.this,jsonString);
        }


        /**
         * H5  跳转其他app（空实现）
         */
        @JavascriptInterface
        public void jumpOtherApp(String packageName) {

        }

        /**
         * H5  跳转其他app（空实现）
         */
        @JavascriptInterface
        public void jumpOtherApp(String packageName , String uri , String backUrl , Map jsonData) {

        }

        /**
         * 跳转支付页面函数
         */
        @JavascriptInterface
        public void goPayWebPage() {
            // The pay page address is read from stored preferences under H5_ANDROID_NEW_PAY_URL
            // and reaches PayWebActivity as the PAY_H5_URL extra.
            String H5_ANDROID_NEW_PAY_URL = SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL");

            TestWebActivity.this.startActivity(new Intent(TestWebActivity.this, PayWebActivity.class)
                    .putExtra("PAY_H5_URL", H5_ANDROID_NEW_PAY_URL));
        }

        /**
         * 调用分享功能
         */
        @JavascriptInterface
        public void showShareWindow(String share_thumbnail_url, String share_title, String share_description, String share_url) {
            // The page passes thumbnail, title, description, url, while shareUrl takes url,
            // thumbnail, description, title, so the arguments are reordered here.
            UMShareUtils.shareUrl(TestWebActivity.this, share_url, share_thumbnail_url, share_description, share_title);
        }

        @JavascriptInterface
        public void submitSuccess() {
            Log.i(tag, "submitSuccess");
            // Marks first start as done: updates the in-memory user, saves the row matching
            // user_id asynchronously, then opens the main screen and closes this one.
            UserInfo userInfo = LoginUserManager.getInstance().getUserInfo();
            userInfo.user_is_first_start = 1;
            LoginUserManager.getInstance().setUserInfo(userInfo);
            userInfo.saveOrUpdateAsync("user_id = ?", String.valueOf(userInfo.user_id));
            Intent intent = new Intent(TestWebActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Reloads the page when login_success arrives so it sees the new user; intents with no action
     * are ignored.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("login_success"))
                    loadUrl();
            }
        }
    };

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");
        // Registered in initData and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(loginReceiver,filter);
    }

    @Override
    public void initData() {
        registerLoginReceiver();
        // The address has to be read before loadUrl, because shouldOverrideUrlLoading compares
        // every link's host with webUrl.
        readIntentUrl();
        loadUrl();
    }

    private void readIntentUrl() {
        // webUrl becomes null when the starting intent has no WEB_H5 extra.
        webUrl = getIntent().getStringExtra("WEB_H5");
    }

    @Override
    protected void loadUrl() {
    }

    @Override
    protected boolean isNeedRetryLoading() {
        return true;
    }

    @Override
    public void onLeftClick() {
        // The title bar back arrow steps back in page history first and leaves through
        // onBackPressed only when there is no history.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Example in mode 1: the first press at t=0 shows the exit tip and posts message 0 for
        // t=2000 ms. A second press before then tears down the app; a press after it starts over.
        if (mode == 1) {
            if (!backPressedOnce) {
                ToastUtil.cancelToast();
                ToastUtil.showToast(R.string.exit_tip, 2000);
                backPressedOnce = true;
                handler.sendEmptyMessageDelayed(0, 2000);
                return;
            }
            // Teardown runs in this order: release logging, stop every activity, record the
            // download end data and release the global singleton, then notify analytics and wait
            // for the pool.
            VCLogGlobal.getInstance().release(TestWebActivity.this);
            PumpkinApplication.StopAllActivity();
            DataUtils.getEndDownloadLogData(null, "");

            PumpkinGlobal.getInstance().release(); // 单例退出时释放

            try {
                MobclickAgent.onKillProcess(TestWebActivity.this);
                PumpkinGlobal.getInstance().setAutoLighting(PumpkinGlobal.getInstance().mIsAutoLighting);

                // Waits up to 300 ms for queued background tasks; an interrupt is recorded and the
                // process is killed anyway.
                ExecutorUtils.getPool().awaitTermination(300, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                e.printStackTrace();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            // Goes back in page history unless url equals this fixed address, in which case the
            // screen finishes.
            if (mWebView.canGoBack() && !"http://m.weibo.cn/p/1000000000000000".equals(url)) {
                mWebView.goBack();
            } else {
                // The caller receives result code 3 with an intent addressed to MainActivity.
                setResult(3, new Intent(TestWebActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key with page history goes back and consumes the event; any other case runs
        // onBackPressed and then the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {  //表示按返回键 时的操作
            mWebView.goBack();   //后退
            return true;    //已处理
        }

        onBackPressed();

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initData after the base class teardown.
        unregisterReceiver(loginReceiver);
    }
}
