// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient. Location is a
// device here: the client binds the location service's body, com.amap.loc.ApsServiceCore, as the
// main looper comes to it (a service binds so), and startLocation asks it once for a location; the
// service answers with what Android's LocationManager holds (see com.amap.loc.LocationEngine), with
// its address when the option asks for one, and the listener hears it on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.amap.loc.ApsServiceCore;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapLocationClient {
    /** The service's message asking for a location, and its answer. */
    private static final int MSG_LOCATION = 1;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AMapLocationListener l = listener;
            if (msg.what == MSG_LOCATION && started && !destroyed && l != null) {
                l.onLocationChanged(parse(msg.getData().getString("locationJson")));
            }
        }
    };
    private final Messenger replies = new Messenger(mainHandler);
    private volatile AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile AMapLocationListener listener;
    private volatile boolean started;
    private volatile boolean destroyed;
    private ApsServiceCore service;
    private Messenger serviceMessenger;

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
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (service == null) {
                    service = new ApsServiceCore(context);
                    service.onCreate();
                    serviceMessenger = new Messenger(service.onBind(new Intent()));
                }
                Message request = Message.obtain(null, MSG_LOCATION);
                Bundle data = new Bundle();
                data.putString("extraJson", extra(current));
                request.setData(data);
                request.replyTo = replies;
                try {
                    serviceMessenger.send(request);
                } catch (RemoteException e) {
                    Log.e("AMapLocationClient", "startLocation", e);
                }
            }
        });
    }

    /**
     * AMap's client tells its service to stop locating, but this only clears started. An answer
     * already asked for is then dropped when mainHandler checks the flag, and the service stays up
     * until onDestroy.
     */
    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        destroyed = true;
        listener = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (service != null) {
                    service.onDestroy();
                    service = null;
                }
            }
        });
    }

    /** What the request asks of the service's location engine (see LocationEngine.setExtra). */
    private static String extra(AMapLocationClientOption option) {
        JSONObject extra = new JSONObject();
        try {
            // Only these three settings reach the service; onceLocation and onceLocationLatest are
            // never read. So every startLocation gives a single answer, whereas AMap's client
            // keeps reporting at intervals unless onceLocation is set.
            extra.put("gpsOnly", option.locationMode == AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            extra.put("mockEnable", option.mockEnable);
            extra.put("needAddress", option.needAddress);
        } catch (JSONException ignored) {
        }
        return extra.toString();
    }

    /** The location the service sent, as AMapLocation.toStr(1) wrote it. */
    private static AMapLocation parse(String json) {
        AMapLocation loc;
        try {
            JSONObject j = new JSONObject(json);
            loc = new AMapLocation(j.optString("provider"));
            loc.setErrorCode(j.optInt("errorCode"));
            loc.setErrorInfo(j.optString("errorInfo"));
            loc.setLocationDetail(j.optString("locationDetail"));
            loc.setLocationType(j.optInt("locationType"));
            loc.setLatitude(j.optDouble("lat"));
            loc.setLongitude(j.optDouble("lon"));
            loc.setAccuracy((float) j.optDouble("accuracy"));
            loc.setTime(j.optLong("time"));
            loc.setSatellites(j.optInt("satellites"));
            loc.setAddress(j.optString("country"), j.optString("province"), j.optString("city"), j.optString("district"),
                    j.optString("adCode"), j.optString("address"), j.optString("poiName"));
        } catch (JSONException e) {
            loc = new AMapLocation("");
            loc.setErrorCode(8);
            loc.setErrorInfo("unreadable answer");
        }
        return loc;
    }
}
