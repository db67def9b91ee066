// Stand-in for the JPush core SDK's (JCore) cn.jiguang.service.PushDestroyTask: what the SDK does
// when the push service goes; nothing is held open here.
package cn.jiguang.service;

import cn.jpush.android.service.PushService;

final class PushDestroyTask implements Runnable {
    private final PushService service;

    PushDestroyTask(PushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Nothing is held open for the service here.
    }
}
