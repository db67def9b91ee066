/*
 * Stand-in for PayReq of the WeChat SDK (com.tencent.mm.sdk.modelpay), which no registry serves:
 * the app's request that WeChat pay an order, with data WeChat hands back in its answer.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    /** Handed back unchanged in the PayResp's extData. */
    public String extData;

    @Override
    public int getType() {
        return PayResp.TYPE;
    }
}
