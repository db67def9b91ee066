/*
 * Hosts the membership recharge H5 page in a WebView and bridges its JavaScript to native payment
 * flows. initData shows a progress dialog, reads intent extras and saved renewal-page state, then
 * loadUrl builds the page address from user, channel, version and device data and loads it. Page
 * script calls JsInterface methods, exposed as "jsObj", to start WeChat, Alipay or JD payments.
 * Several of these set pendingRefresh, so the next onResume restarts the activity with the stored
 * pay URL and re-fetches the user. PayWebViewClient sends WeChat pay URLs to the WeChat app, and
 * onActivityResult reads the JD Pay result; back handling compares lastLoadedUrl with payUrl to
 * choose between WebView history and closing.
 */
package cn.belrafen.cinema.activity.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseWebViewActivity;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.setting.AboutActivity;
import cn.belrafen.cinema.entity.renew.RenewCategoryDetail;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.entity.user.UserResult;
import cn.belrafen.cinema.js.BaseJavaScriptInterface;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.request.WeChatPayTask;
import cn.belrafen.cinema.utils.NoFastClickUtils;
import cn.belrafen.cinema.utils.StartOtherAppManager;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinAppGlobal;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.vclog.VCLogGlobal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jdpaysdk.author.JDPayAuthor;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.cinemacommon.PumpkinParameters;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.Log;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面，不是广告界面
 */

public class PayWebActivity extends BaseWebViewActivity {

    private String logTag = PayWebActivity.class.getSimpleName();
    /**
     * Name under which JsInterface is exposed to page script; getJavaScriptInterfaceTag returns it
     * to the base activity.
     */
    private static final String jsInterfaceTag = "jsObj";
    /**
     * Entry page address, empty until loadUrl resolves it; onPageFinished and both back handlers
     * compare against it.
     */
    private String payUrl = "";
    /**
     * Read from the BACK_TO_PLAY extra in getInfoFromLastPage; within this class it is only
     * logged.
     */
    private int backToPlay = 0;
    /**
     * Starts equal to payUrl and is overwritten by every navigation that reaches
     * shouldOverrideUrlLoading; back handling treats equality with payUrl as being on the entry
     * page.
     */
    private String lastLoadedUrl = "";
    private String fromPageCode = "";
    /**
     * Set when a payment or renewal leaves the page or finishes; onResume clears it and restarts
     * the activity, so the page reflects the new state.
     */
    private boolean pendingRefresh = false;
    /**
     * This and the following renewal fields come from the "Jump_pay_page_key" preferences written
     * by earlier screens; this class only reads them, logging some.
     */
    private String jumpPayPageKey;
    private int currentTrailerPosition;
    private int renewCategoryPosition;
    private String trailerId;
    private int renewPageNumber;
    private ArrayList<RenewCategoryDetail> renewCategoryList;
    private int renewTotalPage;
    private int renewTotalSize;
    /**
     * When true, navigation inside the WebView does not hide the right-hand title text.
     */
    private boolean isJdAutomaticPay;//是否来自京东自动续费
    /**
     * Set by the page through closeAutomatic; has the same effect on the right-hand text as
     * isJdAutomaticPay.
     */
    private boolean closeAutomaticPay = false;

    public static boolean isOuterRenew = false;

    /**
     * Built on the activity's main thread, so posted Runnables run on the UI thread; bridge calls
     * use it to leave the WebView's JavaScript thread. Runnables bypass handleMessage, which only
     * consumes plain messages.
     */
    private Handler callbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            return true;
        }
    });

    private void getInfoFromLastPage() {
        // Defaults apply when the caller omitted an extra: 0, null for the page code, false for
        // the JD flag.
        backToPlay = getIntent().getIntExtra("BACK_TO_PLAY", 0);
        fromPageCode = getIntent().getStringExtra("FROM_PAGE_CODE");
        isJdAutomaticPay = getIntent().getBooleanExtra("IS_JD_AUTOMATIC_PAY",false);


        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences SpJumpPayPageKey = getSharedPreferences("Jump_pay_page_key", 0);
        jumpPayPageKey = SpJumpPayPageKey.getString("JUMP_PAY_PAGE_KEY", "");
        currentTrailerPosition = SpJumpPayPageKey.getInt("CURRENT_TRAILLED_POSITION", 0);
        renewCategoryPosition = SpJumpPayPageKey.getInt("RENEW_CUR_CATEGORY_POSITION", 0);
        trailerId = SpJumpPayPageKey.getString("TRAILLER_ID", "");
        renewPageNumber = SpJumpPayPageKey.getInt("RENEW_PAGE_NUMBER", 0);
        String renewCurrentDetailListStr = SpJumpPayPageKey.getString("RENEW_DETAIL_LIST", "");
        // The default is an empty string, for which Gson returns null, so renewCategoryList is
        // null when nothing was saved.
        if (renewCurrentDetailListStr != null) {
            // The anonymous TypeToken subclass keeps the generic List<RenewCategoryDetail> type
            // that Gson needs at runtime.
            Type type = new TypeToken<List<RenewCategoryDetail>>() {
            }.getType();
            renewCategoryList = new Gson().fromJson(renewCurrentDetailListStr, type);
        }
        renewTotalPage = SpJumpPayPageKey.getInt("RENEW_DETAIL_TOTAL_PAGE", 0);
        renewTotalSize = SpJumpPayPageKey.getInt("RENEW_DETAIL_TOTAL_SIZE", 0);

        Log.i(logTag, "pageCode " + fromPageCode);
        Log.i(logTag, "backTag " + backToPlay);
        // initData calls this before loadUrl, so payUrl is still empty when logged here.
        Log.i(logTag, "webUrl " + payUrl);
        Log.i(logTag, "fromPrePageCode: " + jumpPayPageKey + ";CURRENT_TRAILLED_POSITION:" + currentTrailerPosition + ";mRenewCurCategoryPosition:" + renewCategoryPosition + ";trailler_id:" + trailerId);

    }

    /**
     * Relaunches this activity with the stored H5 pay URL and the same from-page code, then
     * finishes the current instance, so the page loads again from scratch. IS_JD_AUTOMATIC_PAY is
     * not passed, so the new instance starts with it false.
     */
    private void restartPayPage() {
        Intent intent = new Intent(PayWebActivity.this,PayWebActivity.class);
        String payUrl = SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL");
        intent.putExtra("PAY_H5_URL",payUrl);
        intent.putExtra("FROM_PAGE_CODE", fromPageCode);
        startActivity(intent);
        finish();
    }

    /**
     * Decides which navigations leave the WebView. WeChat pay links go to the WeChat app, and
     * every navigation records lastLoadedUrl and may hide the right-hand text.
     */
    final class PayWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Request-based overload, available from API 21, hence the NewApi suppression.
            if (request != null && request.getUrl() != null) {

                String scheme = request.getUrl().getScheme().trim();
                String url = request.getUrl().toString().trim();
                Log.i(logTag, "scheme " + scheme);
                Log.i(logTag, "request_Url " + request.getUrl());

                // Hides the right-hand text while browsing unless a JD or automatic-renewal flow
                // needs it kept.
                if(!isJdAutomaticPay && !closeAutomaticPay)
                    getTv_right().setVisibility(View.GONE);

                lastLoadedUrl = url;
                // A fresh IWXAPI is created on each navigation only to check whether WeChat is
                // installed.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(PayWebActivity.this, "YOUR_WECHAT_APP_ID", false);
                // Returning true after starting a VIEW intent stops the WebView loading the weixin
                // link. When WeChat is missing, a toast is shown and false lets the WebView handle
                // it.
                if (url.startsWith("weixin://wap/pay?")) {
                    if (msgApi.isWXAppInstalled()) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        return true;
                    }else{
                        ToastUtil.showToast(getString(R.string.pay_wx_check_noins_failed),2000);
                        return false;
                    }
                } else if(url.startsWith("https://api.mch.weixin.qq.com")) {
                    if(!msgApi.isWXAppInstalled()){
                        ToastUtil.showToast(getString(R.string.pay_wx_check_noins_failed),2000);
                        return false;
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                }


            }

            // Any other URL, or a request without a URL, loads inside the WebView.
            return false;
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(logTag,"shouldOverrideUrlLoading----mIsCloseAutomaticPay:"+closeAutomaticPay);
            if(!isJdAutomaticPay && !closeAutomaticPay)
                getTv_right().setVisibility(View.GONE);

            Log.i(logTag, "url " + url);
            lastLoadedUrl = url;
            IWXAPI msgApi = WXAPIFactory.createWXAPI(PayWebActivity.this, "YOUR_WECHAT_APP_ID", false);
            if (url.startsWith("weixin://wap/pay?")) {

                if (msgApi.isWXAppInstalled()) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                } else {
                    ToastUtil.showToast(getString(R.string.pay_wx_check_noins_failed), 2000);
                    return false;
                }

            } else if(url.startsWith("https://api.mch.weixin.qq.com")) {
                if(!msgApi.isWXAppInstalled()){
                    ToastUtil.showToast(getString(R.string.pay_wx_check_noins_failed),2000);
                    return false;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                return true;
            }

            if (!StartOtherAppManager.startOtherApp(PayWebActivity.this, url)) {
                ToastUtil.showToast(getString(R.string.app_check_failed), 2000);
                return false;
            }

            return false;

        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the entry page resets the title; the progress dialog is dismissed after every
            // finished page.
            if(url.equals(payUrl)){
                setTitle(R.string.renew_vip);
            }
            dismissProgressDialog();
            super.onPageFinished(view, url);
        }
    }

    /**
     * 页面交互
     */

    final class JsInterface extends BaseJavaScriptInterface {

        public JsInterface(PumpkinBaseActivity activity, WebView webView) {
            super(activity, webView);
        }

        @JavascriptInterface
        public String isInstallAliPayApp() {
            // Answers with the strings "true" or "false" for the page, depending on whether the
            // Alipay wallet package is installed.
            boolean isAppInstalled = AppUtil.isAppInstalled(PayWebActivity.this, "com.eg.android.AlipayGphone");
            if (isAppInstalled) {
                return "true";
            } else {
                return "false";
            }
        }

        @JavascriptInterface
        public void aliPay() {
            Log.i(logTag, "aliPay55555555555555");
            //点击支付宝支付按钮
            VCLogGlobal lInstance = VCLogGlobal.getInstance();
            // Only records the action log; the payment itself is driven by the page.
            lInstance.setActionLog("R10");
        }

        @JavascriptInterface
        public void aliPayOk() {
            Log.i(logTag, "aliPayOk");
            // Marks the page for a restart on the next onResume, after the success page is closed.
            pendingRefresh = true;
            String payFromCode = SPUtils.getInstance().getString("PAY_FROM_CODE");
            VCLogGlobal.getInstance().setActionLog("P1",payFromCode);
            SPUtils.getInstance().saveBoolean("PAY_OK", true);
            // The previous status is kept in tmpVipStatus before vipStatus is set to 2; the back
            // handlers later compare tmpVipStatus with 3.
            PumpkinGlobal.tmpVipStatus = PumpkinGlobal.getInstance().vipStatus;

            PumpkinGlobal.getInstance().vipStatus = 2;
            PumpkinAppGlobal.getInstance().startActivityPaySuccessWeb(PayWebActivity.this);

        }

        @JavascriptInterface
        public void wxIntlPay(final String orderNo, final String totalFee, final String nonceStr) {
            VCLogGlobal lInstance = VCLogGlobal.getInstance();
            lInstance.setActionLog("R9");

            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the dialog when the activity is already finishing; the payment task
                    // still starts.
                    if (!isFinishing()) {
                        showProgressDialog(PayWebActivity.this);
                    }
                    pendingRefresh = true;
                    Log.i("WEIXIN", "wxpay");
                    // A new WeChatPayTask is created and executed on the main thread for each
                    // call.
                    WeChatPayTask taskpay = new WeChatPayTask(PayWebActivity.this);
                    taskpay.execute(orderNo, nonceStr, totalFee);
                }
            });
        }

        @JavascriptInterface
        public void wxpay(final String orderNo, final String totalFee, final String nonceStr) {
            VCLogGlobal lInstance = VCLogGlobal.getInstance();
            lInstance.setActionLog("R9");

            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showProgressDialog(PayWebActivity.this);
                    }
                    pendingRefresh = true;
                    Log.i(logTag, "wxpay");
                    WeChatPayTask taskpay = new WeChatPayTask(PayWebActivity.this);
                    taskpay.execute(orderNo, nonceStr, totalFee);
                }
            });
        }

        public void closePay() {
            //关闭充值界面
            Log.i(logTag, "movieId ");
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:closePay();");
                }
            });
        }

        /**
         * flag must not be null, or equals throws inside the posted Runnable. "1" and "2" set the
         * VIP status to 2 if it was not already, send logs, then reload; "0", "-1" and other
         * values only log or do nothing.
         */
        @JavascriptInterface
        public void goIndex(final String flag) {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(logTag, "tag111:" + flag);
                    if (flag.equals("1")) {
                        String user_phone = LoginUserManager.getInstance().getUserInfo().user_phone;
                        // The guard sends the logs only once per status change. A second call with
                        // vipStatus already 2 goes straight to the reload.
                        if (PumpkinGlobal.getInstance().vipStatus != 2) {
                            PumpkinGlobal.getInstance().vipStatus = 2;
                            VCLogGlobal.getInstance().checkAndSend(true);
                            PumpkinGlobal.getInstance().setCommonLog(PayWebActivity.this, 2, user_phone);
                        }
                        mWebView.reload();
                    } else if (flag.equals("0")) {
                        Log.i(logTag, "How TO DO!!!");
                    } else if (flag.equals("2")) {
                        String user_phone = LoginUserManager.getInstance().getUserInfo().user_phone;
                        if (PumpkinGlobal.getInstance().vipStatus != 2) {
                            PumpkinGlobal.getInstance().vipStatus = 2;
                            VCLogGlobal.getInstance().checkAndSend(true);
                            PumpkinGlobal.getInstance().setCommonLog(PayWebActivity.this, 2, user_phone);
                        }
                        // Redeem path: shows success, steps back in WebView history, then reloads
                        // after 1500 ms so the reload applies to the page reached by goBack.
                        ToastUtil.showToast(R.string.redeem_success, 2000);
                        mWebView.goBack();
                        callbackHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.reload();
                            }
                        }, 1500);

                    } else if (flag.equals("-1")) {
                        Log.i(logTag, "How TO DO!!!");
                    }
                }
            });
        }

        @JavascriptInterface
        public void alipayReturn(final String flag) {
            // Relaunches the activity the same way restartPayPage does; finish() ends this
            // instance, so its pendingRefresh flag is not seen by its own onResume.
            pendingRefresh = true;
            Log.i(logTag, "alipayReturn flag:" + flag);
            Log.i(logTag, "webUrl:" + payUrl);
            Intent intent = new Intent(PayWebActivity.this, PayWebActivity.class);
            String payUrl = SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL");
            intent.putExtra("PAY_H5_URL",payUrl);
            intent.putExtra("FROM_PAGE_CODE", fromPageCode);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void buyVipType(String flag) {
            Log.i(logTag, "flag:" + flag);
            if (flag.equals("1")) {
                VCLogGlobal.getInstance().setActionLog("R3");
            } else if (flag.equals("3")) {
                VCLogGlobal.getInstance().setActionLog("R4");
            } else if (flag.equals("6")) {
                VCLogGlobal.getInstance().setActionLog("R5");
            } else if (flag.equals("12")) {
                VCLogGlobal.getInstance().setActionLog("R6");
            }
        }

        @JavascriptInterface
        public void wechatAutomatic(){
            // The page handles the WeChat renewal itself; this only schedules a restart when the
            // user returns.
            pendingRefresh = true;
        }

        @JavascriptInterface
        public void jdAutomaticPayReturn(){
            Log.e(logTag,"jdAutomaticPayReturn");
            // Status is set before relaunching, and IS_JD_AUTOMATIC_PAY=true makes the new
            // instance keep the right-hand text visible.
            PumpkinGlobal.getInstance().vipStatus = 2;


            Intent intent = new Intent(PayWebActivity.this,PayWebActivity.class);
            String payUrl = SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL");
            intent.putExtra("PAY_H5_URL",payUrl);
            intent.putExtra("FROM_PAGE_CODE", fromPageCode);
            intent.putExtra("IS_JD_AUTOMATIC_PAY",true);
            startActivity(intent);
            finish();

        }

        @JavascriptInterface
        public void aliAutomaticRenewal(String requestUrl){
            // When the Alipay wallet is installed, requestUrl is opened with a VIEW intent and the
            // page restarts on return. Otherwise a dialog is shown on the UI thread whose two
            // buttons only dismiss it.
            if (AppUtil.isAppInstalled(PayWebActivity.this, "com.eg.android.AlipayGphone")) {
                pendingRefresh = true;
                Log.i(logTag,"requestUrl:"+requestUrl);
                Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(requestUrl));
                startActivity(intent);
            } else {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(PayWebActivity.this);
                        dialog.setIcon(R.drawable.ic_launcher);
                        dialog.setTitle("提示");
                        dialog.setMessage("手机没有安装支付宝钱包\n请先安装支付宝钱包!");
                        dialog.setNegativeButton("是", null);
                        dialog.setPositiveButton("否", null);
                        dialog.show();
                    }
                });
            }
        }

        @JavascriptInterface
        public void toRedeemVip() {

            // Hides the right-hand text while the redeem page is shown; onBackPressed makes it
            // visible again after stepping back.
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    getTv_right().setVisibility(View.GONE);
                    Log.i(logTag, "toRedeemVip");
                    VCLogGlobal.getInstance().setActionLog("R1");
                }
            });

        }

        @JavascriptInterface
        public void redeemBtn() {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(logTag, "redeemBtn");
                    VCLogGlobal.getInstance().setActionLog("K1");
                }
            });

        }

        @JavascriptInterface
        public void toAbout() {

            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Opens the about screen with "X14" as its from-page code.
                    VCLogGlobal.getInstance().setActionLog("R2");
                    Intent intent = new Intent(PayWebActivity.this, AboutActivity.class);
                    intent.putExtra("FROM_PAGE_CODE", "X14");
                    startActivity(intent);
                }
            });

        }

        @JavascriptInterface
        public void toChangeVip() {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Sets a provisional status of 2 right away. refreshUserInfo later overwrites
                    // vipStatus with the server's value if the request succeeds.
                    PumpkinGlobal.tmpVipStatus = PumpkinGlobal.getInstance().vipStatus;
                    PumpkinGlobal.getInstance().vipStatus = 2;
                    refreshUserInfo();
                }
            });

        }

        @JavascriptInterface
        public void closeAutomatic(){
            Log.e(logTag,"closeAutomatic");
            // Stays true for the life of this instance; restartPayPage and the other relaunches do
            // not pass it on.
            closeAutomaticPay = true;
        }


        @JavascriptInterface
        public void setProductDescription(String productDescription){
            // Stored on the app-wide singleton so other payment code can read it.
            PumpkinAppGlobal.getInstance().productDescription = productDescription;
        }

        @JavascriptInterface
        public void setPrice(String productId,String price){
            // productId is ignored. Because price is a String, String.valueOf picks the Object
            // overload, so a null price is stored as the text "null".
            PumpkinAppGlobal.getInstance().total_fee = String.valueOf(price);
        }

        @JavascriptInterface
        public void jdPay(String orderId,String signData){
            // The JD SDK opens its own screen, and its outcome comes back through
            // onActivityResult.
            JDPayAuthor jdpayAuthor = new JDPayAuthor();
            Log.e(logTag,"jdpay---orderid:"+orderId + ";signData:"+signData+";merchant:"+"YOUR_JD_MERCHANT_ID"+";appId:"+"YOUR_JD_APP_ID");
            jdpayAuthor.author(PayWebActivity.this,orderId,"YOUR_JD_MERCHANT_ID","YOUR_JD_APP_ID",signData);

        }

        @JavascriptInterface
        public String isInstallWeChatApp(){
            // Unlike isInstallAliPayApp, this also shows a toast when WeChat is missing, before
            // answering "false".
            IWXAPI msgApi = WXAPIFactory.createWXAPI(PayWebActivity.this, "YOUR_WECHAT_APP_ID", false);
            if(msgApi.isWXAppInstalled()){
                return "true";
            }else{
                ToastUtil.showToast(getString(R.string.pay_wx_check_noins_failed),2000);
                return "false";
            }
        }


    }

    /**
     * Fetches the current user asynchronously. On success it saves or updates the local record
     * keyed by user_id and copies id, phone, seed count and VIP state into the global singletons.
     * On failure nothing changes, so a provisional vipStatus stays in place.
     */
    private void refreshUserInfo() {
        RequestManager.user(new ObserverCallback() {
            public void onUserResult(UserResult result) {
                UserInfo userInfo = result.content;
                // The casts and field reads assume a UserResult with non-null content; no check is
                // made.
                userInfo.saveOrUpdateAsync("user_id = ?", String.valueOf(userInfo.user_id));
                LoginUserManager.getInstance().setUserInfo(userInfo);
                UserInfoGlobal.getInstance().setUserId(userInfo.user_id);
                UserInfoGlobal.getInstance().setPhone(userInfo.user_phone);
                UserInfoGlobal.getInstance().setPumpkinSeedNum(userInfo.getUser_seed_int());
                PumpkinGlobal.getInstance().vipStatus = userInfo.user_vip_state;
            }

            @Override
            public void onSuccess(BaseEntity result) {
                onUserResult((UserResult) result);
            }

            @Override
            public void onFailed(String result) {

            }
        });
    }

    /**
     * Handles script alerts and page titles for the WebView.
     */
    final class PayChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms every alert at once without showing a dialog; returning true tells the
            // WebView the alert was handled.
            Log.i(logTag, "result.confirm() " + result);
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.e(logTag,"paytitle:"+title);
            // The page's own title replaces the app title whenever one is received, and the
            // progress dialog is dismissed here as well.
            if(title != null)
                setTitle(title);
            dismissProgressDialog();
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result without data, from any request, is shown as a failed payment.
        if(data==null){
            ToastUtil.showToast(R.string.pay_failed,2000);
            return;
        }

        // Only resultCode 1024 is read as a JD Pay result; its JSON string is in the jdpay_Result
        // extra.
        if (1024 == resultCode) {
            String payResult = data.getStringExtra("jdpay_Result");

            Log.e(logTag,"jd pay result:"+payResult);
            if(TextUtils.isEmpty(payResult)){
                ToastUtil.showToast(R.string.pay_failed,2000);
                return;
            }

            try {
                JSONObject payRstObj = new JSONObject(payResult);
                String payStatus = payRstObj.optString("payStatus");
                Log.e(logTag,"payStatus:"+ payStatus);
                if(TextUtils.isEmpty(payStatus)){
                    ToastUtil.showToast(R.string.pay_failed,2000);
                    return;
                }

                // Success records the old status, sets vipStatus to 2, opens the success page and
                // closes this one. Failure and cancel show toasts, JDP_PAY_NOTHING and unknown
                // statuses do nothing, and malformed JSON is only printed.
                switch (payStatus) {
                    case "JDP_PAY_SUCCESS":
                        ToastUtil.showToast(R.string.pay_success,2000);
                        PumpkinGlobal.tmpVipStatus = PumpkinGlobal.getInstance().vipStatus;
                        PumpkinGlobal.getInstance().vipStatus = 2;
                        PumpkinAppGlobal.getInstance().startActivityPaySuccessWeb(PayWebActivity.this);

                        finish();
                        break;
                    case "JDP_PAY_FAIL":
                        ToastUtil.showToast(R.string.pay_failed,2000);

                        break;
                    case "JDP_PAY_CANCEL":
                        ToastUtil.showToast(R.string.pay_cancle,2000);
                        break;
                    case "JDP_PAY_NOTHING":
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void initView() {
        // Title and right-hand text are set before the base setup runs.
        setTitle(R.string.renew_vip);
        setRightText(R.string.transaction_record);
        super.initView();
    }

    /**
     * 获取JS调用接口
     */
    @Override
    protected Object getJavaScriptInterface() {
        // A new bridge bound to this activity and the base class's WebView; it needs mWebView to
        // exist when the base class asks.
        return new JsInterface(this, mWebView);
    }

    @Override
    protected String getJavaScriptInterfaceTag() {
        return jsInterfaceTag;
    }

    @Override
    protected WebViewClient getWebViewClient() {
        // The base activity installs these clients; they carry the URL routing and title handling
        // above.
        return new PayWebViewClient();
    }

    @Override
    protected WebChromeClient getWebChromeClient() {
        return new PayChromeClient();
    }

    @Override
    public void onLeftClick() {

        // Stays inside the page while history exists and the last recorded URL is not the entry
        // page. On the entry page, back closes the activity even if the WebView still has history.
        if (mWebView.canGoBack() && !lastLoadedUrl.equals(payUrl)) {
            mWebView.goBack();
        } else {
            Log.d(logTag, "PumpkinGlobal.getInstance().tmpVipStatus " + PumpkinGlobal.getInstance().tmpVipStatus);
            // When the status saved before a payment was 3, the main screen is opened before this
            // one closes.
            if (PumpkinGlobal.getInstance().tmpVipStatus == 3) {
                startActivity(new Intent(PayWebActivity.this, MainActivity.class));
            }
            finish();
        }
    }

    @Override
    protected void onRightClick() {
        Intent intent = new Intent(this, PayRecordActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // noFastClick returns false for a press that follows another too quickly; such a press is
        // ignored.
        if (!NoFastClickUtils.noFastClick()) {//防重复提交
            return;
        }

        if (mWebView.canGoBack() && !lastLoadedUrl.equals(payUrl)) {
            mWebView.goBack();
            // Restores the right-hand text that navigation or toRedeemVip may have hidden.
            getTv_right().setVisibility(View.VISIBLE);
        } else {
            Log.d(logTag, "PumpkinGlobal.getInstance().tmpVipStatus onBackPress " + PumpkinGlobal.getInstance().tmpVipStatus);
            if (PumpkinGlobal.getInstance().tmpVipStatus == 3) {
                startActivity(new Intent(PayWebActivity.this, MainActivity.class));
            }
            finish();
        }

    }

    @Override
    protected void loadUrl() {
        // The overseas build uses a stored address template; other builds use the PAY_H5_URL
        // extra.
        if(PumpkinGlobal.getInstance().isOverseas){//海外包页面地址
            payUrl = SPUtils.getInstance().getString("INTERNATION_PAY_TIP_URL");
        }else{
            payUrl = getIntent().getStringExtra("PAY_H5_URL");
        }
        Log.d("GGGGGG"," loadUrl-----:"+payUrl);
        int id = UserInfoGlobal.getInstance().getUserId();
        String channel = LoginUserManager.getInstance().channel;
        String version = AppUtil.getVersion(this);
        String phone = UserInfoGlobal.getInstance().getmDeviceId();
        String phonefix = "1";
        int platform = PumpkinParameters.platform;
        // With no address there is nothing to load, so the retry view is shown instead.
        if (payUrl == null || "".equals(payUrl)) {
            dismissProgressDialog();
            stateView.showRetry();
        } else {
            if(PumpkinGlobal.getInstance().isOverseas){
                // Placeholders such as <user_id> are replaced in the template. For user 42 and
                // platform 3, "…?u=<user_id>&p=<platform>" becomes "…?u=42&p=3".
                payUrl = payUrl.replace("<user_id>",String.valueOf(id));
                payUrl = payUrl.replace("<platform>",String.valueOf(platform));
                payUrl = payUrl.replace("<platform_name>","APH");
                payUrl = payUrl.replace("<channel>",channel);
                payUrl = payUrl.replace("<app_version>",version);
                payUrl = payUrl.replace("<device_id>",phone);
            }else{
                // Path segments are appended directly. With id 42, channel "c1", version "2.0" and
                // device "d9" the suffix is "42/c1/2.0/1/aph/d9".
                payUrl += id + "/" + channel + "/" + version + "/" + phonefix + "/" + "aph" + "/" + UserInfoGlobal.getInstance().getmDeviceId();
            }
            // Starting lastLoadedUrl at the entry address makes back close the activity until the
            // user navigates elsewhere.
            lastLoadedUrl = payUrl;

            // Without a usable network the retry view replaces the content and the dialog is
            // closed; the URL is not loaded.
            if (NetworkUtil.isNetworkValidate(this)) {
                Log.d(logTag, " newpayurl:"+payUrl);
                mWebView.loadUrl(payUrl);
                stateView.showContent();
            } else {
                stateView.showRetry();
                dismissProgressDialog();
            }


        }


    }

    @Override
    public void initData() {
        // The dialog is shown first and later dismissed by onPageFinished, onReceivedTitle,
        // onPause or the failure branches of loadUrl.
        showProgressDialog(this);
        getInfoFromLastPage();
        loadUrl();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the progress dialog from staying open while the activity is not in the foreground.
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(pendingRefresh){
            // Cleared before restarting so the flag cannot trigger twice. restartPayPage finishes
            // this instance, and the user refresh still runs afterwards in the background.
            pendingRefresh = false;
            restartPayPage();
            refreshUserInfo();
        }
    }


    @Override
    protected void onDestroy() {
        // Drops pending Runnables, including the delayed reload from goIndex, so none runs against
        // a destroyed WebView. The exit is then logged with the from-page code.
        callbackHandler.removeCallbacksAndMessages(null);
        VCLogGlobal.getInstance().setActionLog("R15",fromPageCode);
        super.onDestroy();
    }
}
