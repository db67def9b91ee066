// Stand-in for the JPush SDK's cn.jpush.android.service.PushService: the push service, whose work
// the SDK's ServiceRunner queues for each step of its life.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jiguang.service.ServiceRunner;

public class PushService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        ServiceRunner.onPushServiceCreate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceRunner.onPushServiceStart(this, intent);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ServiceRunner.onPushServiceDestroy(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
