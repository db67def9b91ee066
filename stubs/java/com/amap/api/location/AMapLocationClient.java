// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient. Location is a
// device here: startLocation answers once, on the main thread, with what Android's LocationManager
// holds (see com.amap.loc.LocationEngine), with its address when the option asks for one.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.loc.LocationEngine;
import com.autonavi.aps.amapapi.model.AMapLocationServer;

public class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile AMapLocationListener listener;
    private volatile boolean started;
    private volatile boolean destroyed;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (destroyed) {
            return;
        }
        started = true;
        final AMapLocationClientOption current = option;
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocationEngine engine = new LocationEngine();
                engine.init(context);
                engine.setProviders(current.locationMode == AMapLocationClientOption.AMapLocationMode.Device_Sensors, current.mockEnable);
                AMapLocationServer loc = engine.locate();
                if (current.needAddress) {
                    loc = engine.refine(loc, new String[0]);
                }
                final AMapLocation answer = loc;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AMapLocationListener l = listener;
                        if (started && !destroyed && l != null) {
                            l.onLocationChanged(answer);
                        }
                    }
                });
            }
        }, "AMapLocationClient").start();
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        destroyed = true;
        listener = null;
    }
}
