package cn.belrafen.cinema.activity.alipush;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Which of the app's screens the user saw last. A push or WeChat message that arrives while the
 * sign-in screens are showing is parked instead of opening its page over them.
 */
public class ActivityShowingManager {

    /**
     * Created when the class loads; there is one record for the whole process.
     */
    private static final ActivityShowingManager instance = new ActivityShowingManager();

    /** Held weakly, so a closed screen is not kept alive by this record. */
    private WeakReference<Activity> currentActivity;

    public static ActivityShowingManager getInstance() {
        return instance;
    }

    /** The screen that came to the front last, or null before any did or once it is gone. */
    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /** Told by every screen when it comes to the front. */
    public void setCurrentActivity(Activity activity) {
        // This replaces the previous record; only one screen is ever remembered.
        currentActivity = new WeakReference<>(activity);
    }

    /** Told by a screen that is destroyed; the record is cleared only if it still names that one. */
    public void removeActivity(Activity activity) {
        if (getCurrentActivity() == activity) {
            // This runs only when the destroyed screen is still the one recorded. A newer screen
            // that came to the front first stays recorded.
            currentActivity = null;
        }
    }
}
