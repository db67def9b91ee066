package cn.belrafen.cinema.receiver;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;

/** The app's Aliyun push receiver: an opened notification goes where its extras say. */
public class AliPushReceiver extends MessageReceiver {

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        new NotificationBarEvent().openNotification(context, extraMap);
    }
}
