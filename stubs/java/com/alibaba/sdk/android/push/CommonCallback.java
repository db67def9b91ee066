// Stand-in for the Alibaba mobile push SDK's com.alibaba.sdk.android.push.CommonCallback: the
// answer to a push call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
