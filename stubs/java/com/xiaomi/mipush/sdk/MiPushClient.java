// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushClient. Push is a service here:
// registerPush gives the device a registration id made on this machine and keeps it, with the app
// id, in the app's preferences; unregisterPush forgets it.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    /**
     * appKey is ignored here; the Xiaomi client registers with Xiaomi's servers using it.
     */
    public static synchronized void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("appId", appId).putString("regId", regId).commit();
    }

    public static synchronized void unregisterPush(Context context) {
        prefs(context).edit().remove("regId").commit();
    }
}
