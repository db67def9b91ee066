// Stand-in for the AMap location SDK's com.amap.loc.LogUtil: error logging, the request timeout
// (ms) and the extra parameters a location request carries.
package com.amap.loc;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class LogUtil {
    static volatile int timeout = 30000;
    private static volatile Context context;

    static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    static void logError(Throwable t, String className, String method) {
        Log.e("AMapLoc", className + "." + method, t);
    }

    /** The extras of a request: the given JSON (or a new object) with the app's package name. */
    static JSONObject getExtra(String json, Context ctx) {
        JSONObject extra;
        try {
            extra = json == null ? new JSONObject() : new JSONObject(json);
            extra.put("packageName", ctx.getPackageName());
        } catch (JSONException e) {
            extra = new JSONObject();
        }
        return extra;
    }
}
