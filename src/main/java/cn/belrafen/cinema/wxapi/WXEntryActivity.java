/*
 * Receives the intents that the WeChat SDK sends to this activity and routes the messages they
 * carry. Both onCreate and onNewIntent pass the current intent to an IWXAPI, which then calls back
 * onReq or onResp. A message request with messageExt goes to jumpFromPush. That method hands the
 * text to the router if a main activity exists, caches it in CurrentMsgQueue while the splash,
 * login or multifunction screen is showing, or else starts SplashActivity with the text as extras.
 * Responses are only logged.
 */
package cn.belrafen.cinema.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.belrafen.cinema.activity.alipush.ActivityShowingManager;
import cn.belrafen.cinema.activity.alipush.CurrentMsgQueue;
import cn.belrafen.cinema.activity.login.LoginActivity;
import cn.belrafen.cinema.activity.login.MultifunctionActivity;
import cn.belrafen.cinema.activity.splash.SplashActivity;
import cn.belrafen.cinema.application.PumpkinApplication;
import cn.belrafen.cinema.router.manager.PumpkinHandleServiceManager;
import cn.belrafen.cinema.utils.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The api is built here, so onNewIntent depends on onCreate having run first, or api would
        // still be null.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one that
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case 4:
                // 微信传来的消息
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                WXMediaMessage wxMsg = showReq.message;
                // If there is no message, nothing is routed and this path does not call finish.
                if (wxMsg != null) {
                    com.belrafen.vcinemalibrary.utils.Log.d(TAG, wxMsg.messageExt);
                    //跳转
                    jumpFromPush(wxMsg.messageExt);
                }
                break;
            case 6:
                //从微信页面回到app
                break;
            default:
                break;
        }
    }


    private void jumpFromPush(String wxMsg) {
        Log.e("onNotificationOpened", "initJump");

        // With a main activity present, the router opens the page directly and this activity is
        // not finished here.
        if (PumpkinApplication.getInstance().hasMainActivity()) {
            PumpkinHandleServiceManager routerManager = new PumpkinHandleServiceManager();
            routerManager.jumpPage(WXEntryActivity.this, wxMsg);

        } else {
            //应用没有打开的情况下跳转到欢迎页面，在多功能、登录和欢迎界面则先缓存消息
            Activity mActivity = ActivityShowingManager.getInstance().getCurrentActivity();
            // A null current activity skips the cache and falls through to starting the splash
            // screen.
            if (mActivity != null &&
                    (mActivity instanceof MultifunctionActivity ||
                            mActivity instanceof LoginActivity ||
                            mActivity instanceof SplashActivity)) {
                // The text and a wake flag are kept in the shared queue instead of starting
                // another screen on top of these.
                CurrentMsgQueue.getInstance().setWxMsg(wxMsg);
                CurrentMsgQueue.getInstance().setWxWake(true);
            } else {
                Log.e(TAG, "跳转到欢迎界面 initAliPushJump" + wxMsg);
                // Empty or null text starts nothing, but finish below still runs.
                if (!TextUtils.isEmpty(wxMsg)) {
                    Intent intent = new Intent(WXEntryActivity.this, SplashActivity.class);
                    intent.putExtra("extraMap", wxMsg);
                    intent.putExtra("isWxWake", true);
                    startActivity(intent);
                }
            }
            // Runs after both the caching case and the splash case.
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        com.belrafen.vcinemalibrary.utils.Log.i("WEIXIN" , "resp.errStr111:"+resp.errStr+" resp.errStr:" + resp.errStr + " resp.openId:" + resp.openId + " resp.transaction:" + resp.transaction + " resp.checkArgs:" + resp.checkArgs() + " resp.getType:" + resp.getType() + " resp.errCode:" + resp.errCode);
    }
}
