// Stand-in for the JPush core SDK's (JCore) cn.jiguang.api.JCoreInterface. Push is a service here:
// init always succeeds, and register gives the device a registration id made on this machine, kept
// in the app's preferences.
package cn.jiguang.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JCoreInterface {
    static final String PREFS = "cn.jiguang.sdk.prefs";
    static final String KEY_REGISTRATION_ID = "registration_id";

    public static boolean init(Context context, boolean fromService) {
        return context != null;
    }

    public static void register(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_REGISTRATION_ID, null) == null) {
            prefs.edit().putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }
}
