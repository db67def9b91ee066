/*
 * Stand-in for WXAPIFactory of the WeChat SDK (com.tencent.mm.sdk.openapi), which no registry
 * serves (the served opensdk has other packages). The WeChat service is not rebuilt: WeChat counts
 * as installed when its package is on the device, and an intent that comes back to the app is
 * read from the extras WXCommand names. A payment request (sendReq with a PayReq) is answered by
 * starting the app's wxapi.WXPayEntryActivity with such an intent; a payment always comes back
 * unpaid (cancelled), whatever the intent says.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

    /** WeChat's package on the device. */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** The extras of an intent WeChat sends back to the app. */
    public static final class WXCommand {
        /** The kind of request or answer: ShowMessageFromWX.Req.TYPE or PayResp.TYPE. */
        public static final String TYPE = "wxapi_command_type";
        /** ShowMessageFromWX: the message's messageExt. */
        public static final String MESSAGE_EXT = "wxapi_message_ext";
        /** PayResp: the data the app attached to the payment. */
        public static final String PAY_EXT_DATA = "wxapi_pay_ext_data";
        public static final String TRANSACTION = "wxapi_transaction";

        private WXCommand() {
        }
    }

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // The id is ignored here; the WeChat SDK registers it with WeChat.
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    app.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                // Only checks that WeChat is installed; the WeChat SDK also checks that the
                // installed version supports the API.
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Any request but a payment is refused here; the WeChat SDK passes every request
                // to WeChat.
                if (!(req instanceof PayReq) || !isWXAppInstalled()) {
                    return false;
                }
                Intent answer = new Intent();
                answer.setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity");
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                answer.putExtra(WXCommand.TYPE, PayResp.TYPE);
                answer.putExtra(WXCommand.PAY_EXT_DATA, ((PayReq) req).extData);
                answer.putExtra(WXCommand.TRANSACTION, req.transaction);
                app.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra(WXCommand.TYPE)) {
                    return false;
                }
                String transaction = intent.getStringExtra(WXCommand.TRANSACTION);
                switch (intent.getIntExtra(WXCommand.TYPE, 0)) {
                    case ShowMessageFromWX.Req.TYPE:
                        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
                        req.transaction = transaction;
                        req.message = new WXMediaMessage();
                        req.message.messageExt = intent.getStringExtra(WXCommand.MESSAGE_EXT);
                        handler.onReq(req);
                        return true;
                    case PayResp.TYPE:
                        PayResp resp = new PayResp();
                        resp.transaction = transaction;
                        resp.extData = intent.getStringExtra(WXCommand.PAY_EXT_DATA);
                        resp.errCode = BaseResp.ERR_USER_CANCEL;
                        handler.onResp(resp);
                        return true;
                    default:
                        return false;
                }
            }
        };
    }
}
