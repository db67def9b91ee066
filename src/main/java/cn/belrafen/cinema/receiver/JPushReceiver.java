package cn.belrafen.cinema.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/** The app's JPush receiver: an opened notification goes where its alert and extras say. */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Either extra may be missing; getStringExtra then gives null, which is passed on as is.
        new NotificationBarEvent().openNotification(context, intent.getStringExtra(JPushInterface.EXTRA_ALERT),
                intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
    }
}
