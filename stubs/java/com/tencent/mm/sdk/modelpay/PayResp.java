/*
 * Stand-in for PayResp of the WeChat SDK (com.tencent.mm.sdk.modelpay), which no registry serves:
 * WeChat's answer to a payment, with the data the app attached to it.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public static final int TYPE = 5;

    public String prepayId;
    public String returnKey;
    public String extData;

    @Override
    public int getType() {
        return TYPE;
    }
}
