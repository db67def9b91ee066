// Stand-in for the JPush core SDK's (JCore) cn.jiguang.service.InitTask: starts the SDK and
// registers the device.
package cn.jiguang.service;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;

final class InitTask implements Runnable {
    private final Context context;

    InitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (JCoreInterface.init(context, false)) {
            JCoreInterface.register(context);
        }
    }
}
