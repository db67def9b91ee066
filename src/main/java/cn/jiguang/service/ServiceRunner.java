/*
 * Wraps service lifecycle callbacks and broadcasts into Runnable tasks and submits each one to the
 * shared TaskExecutor instance. The daemon, init and broadcast paths give their tasks the
 * application context rather than the caller's context. The push-service callbacks pass the
 * PushService itself, and startDaemon also passes the Service so that its task can stop it.
 */
package cn.jiguang.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.core.thread.TaskExecutor;
import cn.jpush.android.service.PushService;

public final class ServiceRunner {
    public static void startDaemon(Service service) {
        TaskExecutor.getInstance().execute(new DaemonTask(service.getApplicationContext(), service));
    }

    public static void initJCore(Context context) {
        TaskExecutor.getInstance().execute(new InitTask(context.getApplicationContext()));
    }

    public static void handleBroadcast(Context context, Intent intent, String str) {
        TaskExecutor.getInstance().execute(new ReceiverTask(context.getApplicationContext(), intent, str));
    }

    public static void onPushServiceCreate(PushService pushService) {
        TaskExecutor.getInstance().execute(new PushCreateTask(pushService));
    }

    public static void onPushServiceStart(PushService pushService, Intent intent) {
        TaskExecutor.getInstance().execute(new PushStartTask(pushService, intent));
    }

    public static void onPushServiceDestroy(PushService pushService) {
        TaskExecutor.getInstance().execute(new PushDestroyTask(pushService));
    }
}
