// Stand-in for the Alibaba mobile push SDK's CloudPushServiceImpl. Push is a service here:
// initialize registers this device under a device id made on this machine (SecurityBoxService), and
// binding an account or phone number keeps it in the SDK's preferences and answers with that id.
// Before initialize, a bind fails.
package com.alibaba.sdk.android.push.impl;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class CloudPushServiceImpl implements CloudPushService {
    private static final CloudPushServiceImpl INSTANCE = new CloudPushServiceImpl();
    private volatile String deviceId;

    public static CloudPushServiceImpl getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        deviceId = SecurityBoxServiceFactory.getSecurityBoxService().getMpsDeviceId();
    }

    @Override
    public void bindAccount(String account, CommonCallback callback) {
        bind("MPS_ACCOUNT", account, callback);
    }

    @Override
    public void bindPhoneNumber(String phoneNumber, CommonCallback callback) {
        bind("MPS_PHONE_NUMBER", phoneNumber, callback);
    }

    private void bind(String key, String value, CommonCallback callback) {
        String id = deviceId;
        if (id == null) {
            if (callback != null) {
                callback.onFailed("NOT_REGISTERED", "push service not initialized");
            }
            return;
        }
        AmsGlobalHolder.getDefaultSharedPreferences().edit().putString(key, value).apply();
        if (callback != null) {
            callback.onSuccess(id);
        }
    }
}
