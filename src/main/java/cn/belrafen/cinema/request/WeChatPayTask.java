package cn.belrafen.cinema.request;

import android.content.Context;
import android.os.AsyncTask;

import cn.belrafen.cinema.utils.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Asks WeChat to pay an order the pay page made: execute(orderNo, nonceStr, totalFee). WeChat
 * answers the app's WXPayEntryActivity, which reads the order number back from the extData
 * "orderNo_totalFee".
 */
public class WeChatPayTask extends AsyncTask<String, Void, PayReq> {

    /**
     * The id WeChat knows the app by; createWXAPI and registerApp get this value, and so does
     * every PayReq.
     */
    private static final String TAG = "WeChatPayTask";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private final IWXAPI api;

    public WeChatPayTask(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID);
    }

    @Override
    protected PayReq doInBackground(String... params) {
        String orderNo = params[0];
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.prepayId = orderNo;
        req.nonceStr = params[1];
        // WeChat takes the time in seconds, so the milliseconds are cut down: 1234567890123 ms
        // becomes "1234567890".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        // Order "A1" with fee "990" gives "A1_990". WXPayEntryActivity splits this back, so
        // neither part may hold "_".
        req.extData = orderNo + "_" + params[2];
        return req;
    }

    @Override
    protected void onPostExecute(PayReq req) {
        // registerApp has to run before sendReq.
        api.registerApp(APP_ID);
        // A refusal is only logged, and nobody else is told.
        if (!api.sendReq(req)) {
            Log.e(TAG, "WeChat did not take the payment of order " + req.prepayId);
        }
    }
}
