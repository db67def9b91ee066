/*
 * Binds ApsServiceCore as a Messenger service and sends it a what=1 request with an empty
 * extraJson and a replyTo messenger. It checks for one reply whose locationJson holds the GPS fix
 * given to the shadow LocationManager with errorCode 0, plus an originalLocType key. The reply
 * goes to a handler on the paused main looper while the core may answer from another thread. So
 * the test alternates idling that looper and sleeping, for at most 5 s, then destroys the core and
 * asserts.
 */
package com.amap.loc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApsServiceCoreTest {

    @Test
    public void aLocationRequestIsAnsweredWithTheDevicesLastFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ApsServiceCore core = new ApsServiceCore(app);
        // Called in the order Android uses for a service: onCreate before onBind.
        core.onCreate();
        // The binder from onBind is wrapped in a Messenger, so requests reach the core as
        // Messages; the extras "a" and "b" carry the two keys.
        Messenger service = new Messenger(core.onBind(new Intent().putExtra("a", "api-key").putExtra("b", "client-key")));
        final List<Message> answers = new ArrayList<>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, because the looper recycles the message once
                // handleMessage returns.
                answers.add(Message.obtain(msg));
            }
        });

        Message request = Message.obtain(null, 1);
        Bundle data = new Bundle();
        data.putString("extraJson", "{}");
        request.setData(data);
        // replyTo is the messenger the core answers through.
        request.replyTo = client;
        service.send(request);

        long end = System.currentTimeMillis() + 5000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            // The reply is posted to the paused main looper, so handleMessage runs only when it is
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Destroying the core before the assertions tears it down whether or not they pass.
        core.onDestroy();

        assertEquals(1, answers.size());
        assertEquals(1, answers.get(0).what);
        String json = answers.get(0).getData().getString("locationJson");
        assertNotNull(json);
        JSONObject location = new JSONObject(json);
        assertEquals(0, location.getInt("errorCode"));
        // A 1e-9 tolerance expects the coordinates back exactly as set after their trip through
        // JSON.
        assertEquals(31.2304, location.getDouble("lat"), 1e-9);
        assertEquals(121.4737, location.getDouble("lon"), 1e-9);
        assertEquals(LocationManager.GPS_PROVIDER, location.getString("provider"));
        assertTrue(answers.get(0).getData().containsKey("originalLocType"));
    }
}
