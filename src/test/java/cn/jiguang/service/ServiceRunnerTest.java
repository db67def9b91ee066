/*
 * Drives ServiceRunner's broadcast handling and daemon start under Robolectric. Results are read
 * from the services the application was asked to start and from the SDK's shared preferences. Work
 * is queued on the TaskExecutor singleton, so each test calls drainExecutor before it checks
 * anything. setUp clears the started-service record so each test sees only the intents its own
 * calls produced.
 */
package cn.jiguang.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;

import cn.jiguang.core.thread.TaskExecutor;
import cn.jpush.android.service.PushService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ServiceRunnerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices(); // the app's start started the push service
    }

    @Test
    public void unlockingSendsAnImmediateWakeUpAndPassesTheBroadcastOn() throws Exception {
        // The sdktype extra rides on the broadcast and must reappear on the intent that is passed
        // on.
        ServiceRunner.handleBroadcast(app, new Intent(Intent.ACTION_USER_PRESENT).putExtra("sdktype", "JPUSH"),
                Intent.ACTION_USER_PRESENT);
        drainExecutor();

        // Order matters: the wake-up intent to PushService is started before the broadcast is
        // passed on. An rtc_delay of 0 makes it immediate, and the -1 default only shows up if the
        // extra is missing.
        Intent rtc = shadowOf(app).getNextStartedService();
        assertEquals("intent.RTC", rtc.getAction());
        assertEquals(PushService.class.getName(), rtc.getComponent().getClassName());
        assertEquals(0, rtc.getIntExtra("rtc_delay", -1));
        Intent dispatched = shadowOf(app).getNextStartedService();
        assertEquals(Intent.ACTION_USER_PRESENT, dispatched.getAction());
        assertEquals("JPUSH", dispatched.getStringExtra("sdktype"));
    }

    @Test
    public void aPackageEventIsReportedOnlyWithAWellFormedPackageName() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.versionName = "2.1";
        // Installs the package so that its version name can be looked up when the event is
        // handled.
        shadowOf(app.getPackageManager()).installPackage(game);

        ServiceRunner.handleBroadcast(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")),
                Intent.ACTION_PACKAGE_ADDED);
        // A package: URI with an empty package name is the malformed case, and it must not be
        // reported.
        ServiceRunner.handleBroadcast(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:")),
                Intent.ACTION_PACKAGE_ADDED);
        drainExecutor();

        // Reports are kept as a JSON array string under pending_package_reports; the "[]" default
        // makes a missing entry parse as empty.
        JSONArray reports = new JSONArray(app.getSharedPreferences("cn.jiguang.sdk.prefs", Context.MODE_PRIVATE)
                .getString("pending_package_reports", "[]"));
        assertEquals(1, reports.length());
        JSONObject added = reports.getJSONObject(0);
        assertEquals("add", added.getString("action"));
        assertEquals("com.example.game", added.getString("appid"));
        assertEquals("2.1", added.getString("version_name"));
        // Only the well-formed event is passed on.
        assertNotNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void noConnectivityOverridesAConnectedNetworkState() throws Exception {
        // The network info says Wi-Fi is connected, but noConnectivity set to true must win.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ServiceRunner.handleBroadcast(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra("networkInfo", wifi).putExtra("noConnectivity", true), ConnectivityManager.CONNECTIVITY_ACTION);
        drainExecutor();

        Intent change = shadowOf(app).getNextStartedService();
        assertEquals("intent.CONNECTIVITY_CHANGE", change.getAction());
        // hasExtra tells a missing extra apart from a false one; with the true default, a missing
        // extra would otherwise fail only as a wrong value.
        assertTrue(change.hasExtra("connection-state"));
        assertFalse(change.getBooleanExtra("connection-state", true));
    }

    @Test
    public void theDaemonRegistersTheDeviceOnStart() throws Exception {
        // A bare Service built through Robolectric so it has a context and a lifecycle to pass in.
        Service daemon = Robolectric.buildService(DaemonService.class).create().get();

        ServiceRunner.startDaemon(daemon);
        drainExecutor();

        String id = app.getSharedPreferences("cn.jiguang.sdk.prefs", Context.MODE_PRIVATE).getString("registration_id", null);
        assertNotNull(id);
        // The daemon must still be running after it starts, not have stopped itself.
        assertFalse(shadowOf(daemon).isStoppedBySelf());
    }

    /** Waits until every task queued on the SDK's executor so far has run. */
    private static void drainExecutor() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued behind the handler's tasks, and its running is taken as the sign
        // that they are done.
        TaskExecutor.getInstance().execute(done::countDown);
        // Fails after 10 seconds instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    public static class DaemonService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            // Nothing binds to this service.
            return null;
        }
    }
}
