package com.alibaba.sdk.android.push.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.huawei.android.pushagent.PushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
// The app's start registers the vendors' push, which reads the brand; a plain application in a
// sandbox of its own (its classes loaded anew) lets the brand below be the one the class reads.
@Config(application = Application.class, instrumentedPackages = "com.alibaba.sdk.android.push.register")
public class HuaWeiRegisterTest {

    @Test
    public void anHonorDeviceWithTheReceiverGetsAHuaweiToken() throws Exception {
        // The brand is read once, when the class is first used.
        ShadowBuild.setBrand("HONOR");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(
                new ComponentName(app.getPackageName(), "com.alibaba.sdk.android.push.HuaWeiReceiver"));

        // checkDevice must accept the HONOR brand once HuaWeiReceiver is declared.
        assertTrue(HuaWeiRegister.checkDevice(app));
        HuaWeiRegister.register(app);

        Intent registration = null;
        long end = System.currentTimeMillis() + 5000;
        while (registration == null && System.currentTimeMillis() < end) {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (PushReceiver.ACTION_REGISTRATION.equals(sent.getAction())) {
                    // The loop keeps scanning, so the last matching broadcast is the one checked.
                    registration = sent;
                }
            }
            Thread.sleep(10);
        }
        // The token travels as UTF-8 bytes in "device_token" and decodes to 32 characters.
        assertEquals(32, new String(registration.getByteArrayExtra("device_token"), StandardCharsets.UTF_8).length());
    }
}
