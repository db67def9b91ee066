// Stand-in for the Alibaba mobile push SDK's com.alibaba.sdk.android.push.MessageReceiver: the base
// of the app's push receiver. Push is a service here: it tells the app that the user opened a
// notification with the broadcast ACTION_NOTIFICATION_OPENED (the notification's title, summary and
// extraMap, its extras as JSON, in extras of those names), which this turns into onNotificationOpened.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                    intent.getStringExtra("extraMap"));
        }
    }

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);
}
