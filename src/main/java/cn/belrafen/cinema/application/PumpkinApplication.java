package cn.belrafen.cinema.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.singleton.PumpkinAppGlobal;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.vclog.VCLogGlobal;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.GcmRegister;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.belrafen.vcinemalibrary.singleton.PumpkinManager;
import com.belrafen.vcinemalibrary.utils.SPUtils;

import org.litepal.LitePal;

/**
 * The app's Application. When the process starts it sets up, in this order: the settings
 * (SPUtils), the library's context (PumpkinManager), the database (LitePal), the logging
 * context, the app's globals (PumpkinGlobal: device id, hosts, the signed-in user, log
 * reporting, monitors, MQTT; then PumpkinAppGlobal: the backend's config and activities), and
 * push registration. It keeps the screens that are alive, for the screen in front, its name,
 * and closing them all when the app exits.
 */
public class PumpkinApplication extends Application {

    private static final String TAG = "PumpkinApplication";

    private static PumpkinApplication instance;

    /** Every screen that is alive, oldest first. */
    private static final List<Activity> activities = new ArrayList<>();

    /** The screen that came to the front last; held weakly so a closed screen is not kept. */
    private static WeakReference<Activity> currentActivity;

    public static PumpkinApplication getInstance() {
        return instance;
    }

    /** The application's context. */
    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before anything else, so getInstance and getContext return null only before
        // onCreate.
        instance = this;
        // No screen can be created before onCreate returns, so the tracker misses none.
        registerActivityLifecycleCallbacks(new ActivityTracker());

        // Every setting is read through SPUtils, so it comes first.
        SPUtils.init(this);
        // The library's network monitors register their receivers with this context.
        PumpkinManager.mContext = this;
        LitePal.initialize(this);
        // PumpkinGlobal.init reads the logging context for the device id before it starts log
        // reporting itself.
        VCLogGlobal.getInstance().mContext = this;
        PumpkinGlobal.getInstance().init(this);
        // The backend calls read the app version through PumpkinGlobal's context, set just above.
        PumpkinAppGlobal.getInstance().init(this);
        // The device's location, asked once at the start: its city (LOCATION_CITY) goes with the start-up log.
        PumpkinAppGlobal.getInstance().initLocation();
        // The splash binds the user's account to push, which needs the registration first.
        PushServiceFactory.init(this);
        // Aliyun push's channels through the vendors' own push, on the devices that have them.
        MiPushRegister.register(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        HuaWeiRegister.register(this);
        GcmRegister.register(this, "YOUR_GCM_SENDER_ID", "YOUR_GCM_APP_ID");
        JPushInterface.init(this);
        Log.d(TAG, "application started");
    }

    /** Whether the main screen is among the screens that are alive. */
    public boolean hasMainActivity() {
        // The list is read and changed only under its own lock.
        synchronized (activities) {
            for (Activity activity : activities) {
                if (activity instanceof MainActivity) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The screen in front, or the newest one alive when none came to the front; null when none is alive. */
    public static Activity getCurrentActivity() {
        // The weak reference may already be cleared, so the list is the fallback.
        Activity activity = currentActivity == null ? null : currentActivity.get();
        if (activity != null) {
            return activity;
        }
        synchronized (activities) {
            // Screens are appended as they are created, so the last one is the newest.
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /** The class name of the screen in front, or null when no screen is alive. */
    public static String getRunningActivityName() {
        Activity activity = getCurrentActivity();
        return activity == null ? null : activity.getClass().getName();
    }

    /** Closes every screen that is alive, as the app does when it exits. */
    public static void StopAllActivity() {
        List<Activity> alive;
        synchronized (activities) {
            // finish leads to onActivityDestroyed, which removes screens from the list; looping
            // over a copy keeps that from disturbing the loop and from holding the lock.
            alive = new ArrayList<>(activities);
        }
        for (Activity activity : alive) {
            // Screens that are already closing are left to finish on their own.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Keeps the list of screens alive and the one in front. */
    private static class ActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                // Appended at the end, so the list stays oldest first.
                activities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only a resume changes this, so a paused screen stays current until another screen
            // resumes or it is destroyed.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
            }
            // This compares by identity, so a newer screen in front is kept.
            if (currentActivity != null && currentActivity.get() == activity) {
                currentActivity = null;
            }
        }
    }
}
