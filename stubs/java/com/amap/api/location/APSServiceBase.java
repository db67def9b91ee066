// Stand-in for the AMap location SDK's com.amap.api.location.APSServiceBase: the body of the
// location service, called through the service's life.
package com.amap.api.location;

import android.content.Intent;
import android.os.IBinder;

public interface APSServiceBase {
    void onCreate();

    int onStartCommand(Intent intent, int flags, int startId);

    IBinder onBind(Intent intent);

    void onDestroy();
}
