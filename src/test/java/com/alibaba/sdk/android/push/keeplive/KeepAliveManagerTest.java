/*
 * Checks the keep-alive manager. A screen-off broadcast starts PushExtActivity 3 s later as a new
 * task. While the screen stays off, that activity has a 1×1 window and the manager holds it; a
 * screen-on broadcast finishes it and clears the reference. setUp nulls the static instance by
 * reflection and sets the static context, so each test's getInstance builds a new manager on the
 * test application.
 */
package com.alibaba.sdk.android.push.keeplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(KeepAliveManager.class, "instance", null);
        KeepAliveManager.context = app;
    }

    @Test
    public void screenOffOpensTheOnePixelActivityThreeSecondsLater() {
        // Getting the instance is what lets the manager hear the screen-off broadcast below.
        KeepAliveManager.getInstance();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Running only what is due now starts nothing, because the start is delayed.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Moving the looper clock on by 3000 ms runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushExtActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from the application context rather than an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theActivityStaysWhileTheScreenIsOffAndClosesWhenItComesOn() {
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // The screen is reported off before the activity is created, the state in which it is
        // expected to stay open.
        shadowOf(pm).setIsInteractive(false);
        KeepAliveManager manager = KeepAliveManager.getInstance();

        ActivityController<PushExtActivity> controller = Robolectric.buildActivity(PushExtActivity.class).setup();
        PushExtActivity activity = controller.get();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        assertEquals(1, params.width);
        assertEquals(1, params.height);
        assertFalse(activity.isFinishing());
        // Setting the activity up is enough for the manager to hold it.
        assertSame(activity, manager.activity);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertNull(manager.activity);
    }
}
