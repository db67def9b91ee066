/*
 * Sets up a device with the Xiaomi brand, the com.xiaomi.xmsf package, and the MiPush receivers,
 * services and permission. checkDevice accepts it, and register stores the given app id and a
 * 32-character regId in the mipush shared preferences. The regId arrives off the test thread, so
 * the test polls in real time for up to 5 s in 10 ms steps.
 */
package com.alibaba.sdk.android.push.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
// The app's start registers the vendors' push, which reads the brand; a plain application in a
// sandbox of its own (its classes loaded anew) lets the brand below be the one the class reads.
@Config(application = Application.class, instrumentedPackages = "com.alibaba.sdk.android.push.register")
public class MiPushRegisterTest {

    @Test
    public void aXiaomiDeviceWithTheFullManifestRegistersWithMiPush() throws Exception {
        // The brand is read once, when the class is first used.
        ShadowBuild.setBrand("Xiaomi");
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo xmsf = new PackageInfo();
        xmsf.packageName = "com.xiaomi.xmsf";
        xmsf.versionCode = 105;
        // Installing through the shadow package manager makes the package appear present on the
        // device.
        pm.installPackage(xmsf);
        String pkg = app.getPackageName();
        pm.addReceiverIfNotPresent(new ComponentName(pkg, "com.alibaba.sdk.android.push.MiPushBroadcastReceiver"));
        pm.addReceiverIfNotPresent(new ComponentName(pkg, "com.xiaomi.push.service.receivers.NetworkStatusReceiver"));
        pm.addServiceIfNotPresent(new ComponentName(pkg, "com.xiaomi.mipush.sdk.PushMessageHandler"));
        pm.addServiceIfNotPresent(new ComponentName(pkg, "com.xiaomi.mipush.sdk.MessageHandleService"));
        // The permission is named after the app's own package, as the receive permission the app
        // declares.
        shadowOf(app).grantPermissions(pkg + ".permission.MIPUSH_RECEIVE");

        // checkDevice has to accept this setup before register is called.
        assertTrue(MiPushRegister.checkDevice(app));
        MiPushRegister.register(app, "mi-app-id", "mi-app-key");

        SharedPreferences mipush = app.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        long end = System.currentTimeMillis() + 5000;
        while (mipush.getString("regId", null) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The app id is stored exactly as passed to register.
        assertEquals("mi-app-id", mipush.getString("appId", null));
        // The "" default makes a missing regId fail with length 0 rather than a null pointer.
        assertEquals(32, mipush.getString("regId", "").length());
    }
}
