/*
 * Stand-in for ShowMessageFromWX of the WeChat SDK (com.tencent.mm.sdk.modelmsg), which no
 * registry serves: WeChat asks the app to show a message opened in WeChat.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class ShowMessageFromWX {

    private ShowMessageFromWX() {
    }

    public static class Req extends BaseReq {

        public static final int TYPE = 4;

        public WXMediaMessage message;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
