/*
 * Stand-in for BaseResp of the WeChat SDK (com.tencent.mm.sdk.modelbase), which no registry serves
 * (the served opensdk has other packages): WeChat's answer to a request of the app. errCode 0 is
 * success.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    /** What kind of request this answers: 5 is a payment. */
    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
