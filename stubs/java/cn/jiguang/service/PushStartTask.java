// Stand-in for the JPush core SDK's (JCore) cn.jiguang.service.PushStartTask: handles an action sent
// to the push service. There is no push server here, so an action needs no further work.
package cn.jiguang.service;

import android.content.Intent;

import cn.jiguang.log.Logger;
import cn.jpush.android.service.PushService;

final class PushStartTask implements Runnable {
    private final PushService service;
    private final Intent intent;

    PushStartTask(PushService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (intent == null) {
            Logger.error("PushStartTask", "restarted without an intent: " + service);
        }
        // There is no push server here, so an action needs no further work.
    }
}
