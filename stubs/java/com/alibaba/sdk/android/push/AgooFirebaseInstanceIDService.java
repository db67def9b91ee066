// Stand-in for the Alibaba mobile push SDK's AgooFirebaseInstanceIDService: takes the Firebase
// token and keeps it in the SDK's preferences for the push server (there is none here).
package com.alibaba.sdk.android.push;

import android.content.Context;

public class AgooFirebaseInstanceIDService {
    public static void reportGcmToken(Context context, String token) {
        if (token == null) {
            return;
        }
        context.getSharedPreferences("ams_global", Context.MODE_PRIVATE).edit().putString("GCM_TOKEN", token).apply();
    }
}
