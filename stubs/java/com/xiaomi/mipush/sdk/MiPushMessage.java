// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushMessage: a pushed message's content.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
