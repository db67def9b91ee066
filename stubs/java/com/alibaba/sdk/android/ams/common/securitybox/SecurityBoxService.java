// Stand-in for the Alibaba mobile push SDK's SecurityBoxService: the platform name and the push
// device id. The id is made on this machine the first time it is asked for and then kept in the
// SDK's preferences; it is null before the SDK is started with an application context.
package com.alibaba.sdk.android.ams.common.securitybox;

import android.content.SharedPreferences;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;

import java.util.UUID;

public class SecurityBoxService {
    private static final String KEY_DEVICE_ID = "MPS_DEVICE_ID";

    public String getPlatform() {
        return "android";
    }

    public synchronized String getMpsDeviceId() {
        if (AmsGlobalHolder.getAndroidAppContext() == null) {
            return null;
        }
        SharedPreferences prefs = AmsGlobalHolder.getDefaultSharedPreferences();
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
