// Stand-in for the Alibaba mobile push SDK's HuaweiMsgParseImpl: reads the message of a Huawei push
// notification that was tapped, which comes in the intent's "extras" string.
package com.alibaba.sdk.android.push.impl;

import android.content.Intent;

import com.taobao.agoo.BaseNotifyClickActivity;

public class HuaweiMsgParseImpl implements BaseNotifyClickActivity.INotifyListener {
    @Override
    public String getMsgSource() {
        return "huawei";
    }

    @Override
    public String parseMsgFromIntent(Intent intent) {
        return intent == null ? null : intent.getStringExtra("extras");
    }
}
