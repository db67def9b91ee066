/*
 * Stand-in for BaseReq of the WeChat SDK (com.tencent.mm.sdk.modelbase), which no registry serves
 * (the served opensdk has other packages): a request WeChat sends to the app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
    public String openId;

    /** What kind of request this is: 4 shows a message from WeChat in the app. */
    public abstract int getType();

    /**
     * Always true here; in the WeChat SDK each request checks its own fields.
     */
    public boolean checkArgs() {
        return true;
    }
}
