package cn.belrafen.cinema.application;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.belrafen.vcinemalibrary.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.jpush.android.service.PushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        // Called on the globals directly, so the channel read runs on its own and not through the
        // Application's start.
        PumpkinGlobal.getInstance().init(RuntimeEnvironment.getApplication());

        assertEquals("official", LoginUserManager.getInstance().channel);
    }

    /** The app's start starts JPush: its push service, whose start registers the device. */
    @Test
    public void startStartsJPushsService() {
        // No start() here: Robolectric created the application for this test, and that start
        // already started the service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();

        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
    }

    /**
     * The start's location request (its city kept for the start-up log) is answered by AMap's
     * location service, ApsServiceCore, with the device's fix: the service files its record of the
     * request, without error.
     */
    @Test
    public void theStartsLocationRequestIsAnsweredThroughTheLocationService() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Granted before the app starts, so its start may ask for a location at all.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // Stamped now, as a current device fix would be.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // Started only after the fix is in place, so the start's request finds it.
        AppTestSupport app = AppTestSupport.start();
        // No @After in this class, so the finally stops the app even when an assert fails.
        try {
            assertTrue(app.until(() -> SPUtils.getInstance().getString("LOCATION_CITY") != null));
            // The service's log line for the request ends with "error 0".
            assertTrue(ShadowLog.getLogsForTag("AMapLoc").stream().anyMatch(log -> log.msg.endsWith("error 0")));
        } finally {
            app.stop();
        }
    }
}
