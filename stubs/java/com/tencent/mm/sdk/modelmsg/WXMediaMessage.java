/*
 * Stand-in for WXMediaMessage of the WeChat SDK (com.tencent.mm.sdk.modelmsg), which no registry
 * serves: a message passed between WeChat and the app, with the app's own extra data.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String messageExt;
}
