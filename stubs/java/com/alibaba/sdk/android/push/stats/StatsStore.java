// Stand-in for the Alibaba mobile push SDK's StatsStore: keeps the push statistics to be uploaded,
// each as "state,deviceId,time" in the SDK's preferences (there is no push server here).
package com.alibaba.sdk.android.push.stats;

import android.content.Context;
import android.content.SharedPreferences;

public class StatsStore {
    private static StatsStore instance;
    private final SharedPreferences prefs;

    private StatsStore(Context context) {
        prefs = context.getSharedPreferences("mps_stats", Context.MODE_PRIVATE);
    }

    public static synchronized StatsStore getInstance(Context context) {
        if (instance == null) {
            instance = new StatsStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void record(int state, String deviceId) {
        String records = prefs.getString("records", "");
        String record = state + "," + deviceId + "," + System.currentTimeMillis();
        prefs.edit().putString("records", records.isEmpty() ? record : records + "\n" + record).apply();
    }
}
