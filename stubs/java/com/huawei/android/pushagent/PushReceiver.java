// Stand-in for Huawei push's com.huawei.android.pushagent.PushReceiver. Push is a service here:
// getToken makes the device's token on this machine (kept in the app's preferences) and delivers it
// to the app as Huawei push does, in a REGISTRATION broadcast with the token in "device_token".
package com.huawei.android.pushagent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushReceiver {
    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";

    public static synchronized void getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("huawei_push", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("device_token", token.getBytes(Charset.forName("UTF-8")));
        context.sendBroadcast(intent);
    }
}
