// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface. Push is a service here: init
// starts the push service the manifest declares (PushService, whose start registers the device), and
// a notification the user opened reaches the app as the broadcast ACTION_NOTIFICATION_OPENED, with
// the notification's alert in EXTRA_ALERT and its extras (JSON) in EXTRA_EXTRA.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.PushService;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void init(Context context) {
        context.startService(new Intent(context, PushService.class));
    }
}
