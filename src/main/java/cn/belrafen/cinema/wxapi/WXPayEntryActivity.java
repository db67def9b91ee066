/*
 * Shows the pay_result layout and handles WeChat payment results. onResp acts only on type 5
 * responses that are PayResp. On success (checkArgs true and errCode 0) it shows a toast and logs
 * the first segment of extData. It then saves the old vipStatus, sets vipStatus to 2 if needed,
 * stores PAY_OK and opens the pay-success web page. Any other outcome shows a failure toast. In
 * both cases it posts message 1000, and the handler chooses the next screen from the global
 * isOverseas, isFromInternationalRenewPager and vipStatus values. Requests are only logged.
 */
package cn.belrafen.cinema.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.web.PayWebActivity;
import cn.belrafen.cinema.utils.DataUtils;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinAppGlobal;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.vclog.VCLogGlobal;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.belrafen.vcinemalibrary.base.RootActivity;
import com.belrafen.vcinemalibrary.utils.Log;
import com.belrafen.vcinemalibrary.utils.SPUtils;

public class WXPayEntryActivity extends RootActivity implements IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getSimpleName() + " - WX_PAY";

    private IWXAPI api;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the activity, so queued
     * routing runs on that thread after onResp returns.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only code 1000 acts; any other code is still reported as handled, with nothing done.
            if (msg.what == 1000) {
                Log.i(TAG, "WXPayEntryActivity----isOverseas--->"+PumpkinGlobal.getInstance().isOverseas);
                if (PumpkinGlobal.getInstance().isOverseas) {
                    Log.e(TAG, "isFromInternationalRenewPager------>"+PumpkinGlobal.getInstance().isFromInternationalRenewPager);
                    // For an overseas renewal, vipStatus 2 (set by a successful payment just
                    // before) clears back to MainActivity without finishing this activity. Any
                    // other status finishes it and returns to the previous screen.
                    if(PumpkinGlobal.getInstance().isFromInternationalRenewPager  ){
                        if (PumpkinGlobal.getInstance().vipStatus == 2) {
                            Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }else {
                            finish();
                        }
                    }else{


                        // Overseas payments that did not come from the renewal page go to
                        // PayWebActivity, using the page address saved under
                        // INTERNATION_PAY_TIP_URL.
                        Intent intent = new Intent(WXPayEntryActivity.this, PayWebActivity.class);

                        String url = SPUtils.getInstance().getString("INTERNATION_PAY_TIP_URL");
                        // If nothing is stored under the key, the activity opens without a
                        // PAY_H5_URL extra.
                        if (url != null) {

                            intent.putExtra("PAY_H5_URL", url);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(intent);
                        finish();
                    }

                } else {
                    // Non-overseas payments follow the same pattern, but the address comes from
                    // H5_ANDROID_NEW_PAY_URL.
                    Intent intent = new Intent(WXPayEntryActivity.this, PayWebActivity.class);
                    String url = SPUtils.getInstance().getString("H5_ANDROID_NEW_PAY_URL");
                    if (url != null) {
                        intent.putExtra("PAY_H5_URL", url);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
            // Returning true marks every message as consumed.
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG, "req.checkArgs():" + req.checkArgs());
        Log.i(TAG, "req.openId:" + req.openId);
        Log.i(TAG, "req.openId:" + req.transaction);
    }

    @Override
    public void onResp(BaseResp resp) {

        // 5: 微信支付结果
        if (resp.getType() == 5) {
            if (resp instanceof PayResp) {

                Log.i(TAG, "resp.openId:" + resp.openId);
                Log.i(TAG, "resp.extData:" + ((PayResp) resp).extData);
                Log.i(TAG, "resp.prepayId:" + ((PayResp) resp).prepayId);
                Log.i(TAG, "resp.returnKey:" + ((PayResp) resp).returnKey);
                Log.i(TAG, "resp.transaction:" + resp.transaction);
                Log.i(TAG, "resp.transaction:" + resp.transaction + " " + resp.openId);

                String titles = "";
                // Null or empty extData leaves titles empty. Otherwise the text before the first
                // underscore is used, so "abc_12" gives "abc", and a string with no underscore is
                // used whole.
                if (((PayResp) resp).extData != null && !"".equals((((PayResp) resp).extData))) {
                    Log.d(TAG, "(PayResp) resp).extData = " + ((PayResp) resp).extData);
                    String[] datas = ((PayResp) resp).extData.split("_");
                    titles = datas[0];
                }

                Log.i(TAG, "resp.errStr:" + resp.errStr + " resp.errStr:" + resp.errStr + " resp.openId:" + resp.openId + " resp.transaction:" + resp.transaction + " resp.checkArgs:" + resp.checkArgs() + " resp.getType:" + resp.getType() + " resp.errCode:" + resp.errCode);
                // Success needs all three checks. A cancel or error code takes the failure branch.
                if (resp.checkArgs() && resp.getType() == 5 && resp.errCode == 0) {//支付成功
                    ToastUtil.showToast(R.string.pay_success, 2000);

                    //成功支付,调用付费后填充区间统计日志方法
                    DataUtils.sendPayFailed(titles,1);


                    // The previous status is copied before it is overwritten; for example, a user
                    // at 1 leaves tmpVipStatus at 1 while vipStatus becomes 2.
                    PumpkinGlobal.tmpVipStatus  = PumpkinGlobal.getInstance().vipStatus;
                    Log.d(TAG, "PumpkinGlobal.getInstance().tmpVipStatus "+PumpkinGlobal.tmpVipStatus );

                    // The status-change logs are sent only on the first move to 2. A second
                    // success with status already 2 skips them.
                    if (PumpkinGlobal.getInstance().vipStatus != 2) {
                        PumpkinGlobal.getInstance().vipStatus = 2;
                        VCLogGlobal.getInstance().checkAndSend(true);
                        PumpkinGlobal.getInstance().setCommonLog(this, 2, LoginUserManager.getInstance().getUserInfo().user_phone);
                    }

                    String FROM_CODE = SPUtils.getInstance().getString("PAY_FROM_CODE");
                    VCLogGlobal.getInstance().setActionLog("P1", FROM_CODE);

                    // The success flag is written before the success page opens, so the page can
                    // read it.
                    SPUtils.getInstance().saveBoolean("PAY_OK", true);
                    PumpkinAppGlobal.getInstance().startActivityPaySuccessWeb(WXPayEntryActivity.this);

                } else {
                    ToastUtil.showToast(R.string.pay_wx_pay_failed, 2000);

                }

                // This is posted after either outcome but only for type 5 PayResp responses. The
                // resulting navigation runs after the success page has already been started.
                handler.sendEmptyMessage(1000);
            }
        }
    }
}
