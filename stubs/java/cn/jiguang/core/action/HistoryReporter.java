// Stand-in for the JPush core SDK's (JCore) cn.jiguang.core.action.HistoryReporter: reports stored
// history to the push server. There is no push server here, so it only notes the time it was asked.
package cn.jiguang.core.action;

import android.content.Context;

public class HistoryReporter {
    public static void report(Context context) {
        context.getSharedPreferences("cn.jiguang.sdk.prefs", Context.MODE_PRIVATE).edit()
                .putLong("history_reported_at", System.currentTimeMillis()).apply();
    }
}
