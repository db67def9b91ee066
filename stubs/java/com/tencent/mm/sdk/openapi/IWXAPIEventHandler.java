/*
 * Stand-in for IWXAPIEventHandler of the WeChat SDK (com.tencent.mm.sdk.openapi), which no
 * registry serves: the app's side of what WeChat sends it.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
