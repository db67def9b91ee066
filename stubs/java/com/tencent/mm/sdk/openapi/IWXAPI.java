/*
 * Stand-in for IWXAPI of the WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves:
 * the app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /**
     * Sends a request to WeChat, which answers the app's entry activity later; false when WeChat
     * cannot take it.
     */
    boolean sendReq(BaseReq req);

    /**
     * Reads what WeChat sent in this intent and hands it to the handler; false when the intent
     * carries nothing from WeChat.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
