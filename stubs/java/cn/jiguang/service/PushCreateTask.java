// Stand-in for the JPush core SDK's (JCore) cn.jiguang.service.PushCreateTask: starts the SDK when
// the push service is created.
package cn.jiguang.service;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.service.PushService;

final class PushCreateTask implements Runnable {
    private final PushService service;

    PushCreateTask(PushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (JCoreInterface.init(service.getApplicationContext(), true)) {
            JCoreInterface.register(service.getApplicationContext());
        }
    }
}
