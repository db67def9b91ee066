/*
 * Runs core SDK setup for a service: if init succeeds it registers the context, and otherwise it
 * stops the owning service. Any throwable is caught and logged under the ServiceRunner tag instead
 * of reaching whoever runs the task.
 */
package cn.jiguang.service;

import android.app.Service;
import android.content.Context;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.log.Logger;

final class DaemonTask implements Runnable {
    final Context context;
    final Service service;

    DaemonTask(Context context, Service service) {
        this.context = context;
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            if (JCoreInterface.init(this.context, false)) {
                JCoreInterface.register(this.context);
            } else {
                this.service.stopSelf();
            }
        } catch (Throwable th) {
            StringBuilder sb = new StringBuilder();
            sb.append("DaemonService onCreate failed:");
            sb.append(th.getMessage());
            Logger.error("ServiceRunner", sb.toString());
        }
    }
}
