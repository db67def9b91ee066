// Stand-in for the Alibaba mobile push SDK's com.alibaba.sdk.android.push.CloudPushService: ties
// the app's user to this device's push registration.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    void bindAccount(String account, CommonCallback callback);

    void bindPhoneNumber(String phoneNumber, CommonCallback callback);
}
