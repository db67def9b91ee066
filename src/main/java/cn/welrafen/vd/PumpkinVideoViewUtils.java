package cn.welrafen.vd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import java.util.Formatter;
import java.util.Locale;

/**
 * Helpers of the video views: the activity behind a view's context, its window and orientation,
 * and the time text of the controls.
 */
public class PumpkinVideoViewUtils {

    /**
     * The window brightness last set by a gesture, applied again when the window regains focus.
     */
    public static WindowManager.LayoutParams params;

    /**
     * The activity a context belongs to, unwrapping context wrappers; null when there is none.
     */
    public static Activity scanForActivity(Context context) {
        // A null context gives null instead of failing.
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // This walks down the base contexts until it meets an Activity. A chain that ends in a
        // context which is not a wrapper gives null.
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * The AppCompatActivity a context belongs to, or null.
     */
    public static AppCompatActivity getAppCompActivity(Context context) {
        Activity activity = scanForActivity(context);
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }

    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public static Window getWindow(Context context) {
        // This throws a NullPointerException when no activity lies behind the context, so it needs
        // a context that comes from an activity.
        return scanForActivity(context).getWindow();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager, no active network, or an active network that is not Wi-Fi all give
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "mm:ss", or "h:mm:ss" from an hour on; a negative time or one of a day or more reads
     * "00:00".
     */
    public static String stringForTime(long timeMs) {
        // A time of zero also reads "00:00", and the bound keeps the hours at 23 or fewer. For
        // example, 3723000 ms gives "1:02:03" and 59000 ms gives "00:59".
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Digits are formatted in the default locale.
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
