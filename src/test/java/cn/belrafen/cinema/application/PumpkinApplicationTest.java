package cn.belrafen.cinema.application;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.jpush.android.service.PushService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Application's start of the app's globals. */
@RunWith(RobolectricTestRunner.class)
public class PumpkinApplicationTest {

    /**
     * The globals' start gets past the device's storage volumes (a volume with no known state)
     * to the channel of the manifest, which the splash and the share links send.
     */
    @Test
    public void startReadsTheChannelPastTheStorageVolumes() {
        LoginUserManager.getInstance().channel = null; // the sandbox keeps it from earlier tests
        PumpkinGlobal.getInstance().init(RuntimeEnvironment.getApplication());

        assertEquals("official", LoginUserManager.getInstance().channel);
    }

    /** The app's start starts JPush: its push service, whose start registers the device. */
    @Test
    public void startStartsJPushsService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();

        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
    }
}
