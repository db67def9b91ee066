// Stand-in for the JPush core SDK's (JCore) cn.jiguang.app.report.PackageReporter: queues package
// reports for the push server (there is none here, so they stay queued in the SDK's preferences)
// and keeps the time each package last changed.
package cn.jiguang.app.report;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageReporter {
    static final String PREFS = "cn.jiguang.sdk.prefs";
    static final String KEY_PENDING = "pending_package_reports";

    public static synchronized void report(Context context, JSONObject report) {
        if (report == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JSONArray pending;
        try {
            pending = new JSONArray(prefs.getString(KEY_PENDING, "[]"));
        } catch (JSONException e) {
            pending = new JSONArray();
        }
        pending.put(report);
        prefs.edit().putString(KEY_PENDING, pending.toString()).apply();
    }

    public static void onPackageChanged(Context context, String packageName) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("changed_" + packageName, System.currentTimeMillis()).apply();
    }
}
