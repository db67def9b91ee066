/*
 * Checks that PushServiceFactory, after init gets the application, hands out one CloudPushService
 * instance on every call. It also checks that init stores ONLINE under MPS_ENV in the default
 * shared preferences. bindAccount and bindPhoneNumber each answer the callback with the same
 * 32-character string. The answers are checked right after the calls with no wait, so both
 * callbacks have run by then.
 */
package com.alibaba.sdk.android.push.noonesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushServiceFactoryTest {

    @Test
    public void handsOutOneServiceWhoseBindingsAnswerWithThisDevicesId() {
        Application app = RuntimeEnvironment.getApplication();
        // init must come before getCloudPushService is asked for the service.
        PushServiceFactory.init(app);
        CloudPushService service = PushServiceFactory.getCloudPushService();
        final List<String> answers = new ArrayList<>();
        CommonCallback callback = new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                answers.add(response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                answers.add("failed " + errorCode);
            }
        };

        service.bindAccount("10086", callback);
        PushServiceFactory.getCloudPushService().bindPhoneNumber("13800000000", callback);

        assertSame(service, PushServiceFactory.getCloudPushService());
        assertEquals("ONLINE", AmsGlobalHolder.getDefaultSharedPreferences().getString("MPS_ENV", null));
        assertEquals(2, answers.size());
        assertNotNull(answers.get(0));
        // The answer is 32 characters long, and the phone binding below returns the same string.
        assertEquals(32, answers.get(0).length());
        assertEquals(answers.get(0), answers.get(1));
    }
}
