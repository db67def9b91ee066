/*
 * Registers for Firebase messaging with the Firebase receivers and services and the C2D_MESSAGE
 * permission in place. It then waits for a 32-character token under GCM_TOKEN in the ams_global
 * shared preferences. The token is stored off the test thread, so the test polls in real time for
 * up to 5 s.
 */
package com.alibaba.sdk.android.push.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class GcmRegisterTest {

    @Test
    public void withTheFirebaseComponentsTheTokenIsReportedToThePushService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences ams = app.getSharedPreferences("ams_global", Context.MODE_PRIVATE);
        String pkg = app.getPackageName();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The shadow package manager reports these components as declared by the app, as they
        // would be in its manifest.
        pm.addReceiverIfNotPresent(new ComponentName(pkg, "com.google.firebase.iid.FirebaseInstanceIdReceiver"));
        pm.addReceiverIfNotPresent(new ComponentName(pkg, "com.google.firebase.iid.FirebaseInstanceIdInternalReceiver"));
        pm.addServiceIfNotPresent(new ComponentName(pkg, "com.alibaba.sdk.android.push.AgooFirebaseInstanceIDService"));
        pm.addServiceIfNotPresent(new ComponentName(pkg, "com.alibaba.sdk.android.push.AgooFirebaseMessagingService"));
        shadowOf(app).grantPermissions(pkg + ".permission.C2D_MESSAGE");
        GcmRegister.register(app, "sender-1", "1:1234:android:abcd");

        long end = System.currentTimeMillis() + 5000;
        while (ams.getString("GCM_TOKEN", null) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The "" default makes a token that never came fail here with length 0 instead of a null
        // pointer.
        assertEquals(32, ams.getString("GCM_TOKEN", "").length());
    }
}
