// Stand-in for the JPush core SDK's (JCore) cn.jiguang.util.PackageJson: the report of one package
// installed on or removed from the device.
package cn.jiguang.util;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageJson {
    public static JSONObject createAdded(String packageName, PackageUtils.AppInfo info) {
        JSONObject json = create("add", packageName);
        try {
            if (info != null) {
                json.put("version_name", info.versionName);
                json.put("version_code", info.versionCode);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static JSONObject createRemoved(String packageName) {
        return create("rmv", packageName);
    }

    private static JSONObject create(String action, String packageName) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            json.put("appid", packageName);
            json.put("itime", System.currentTimeMillis() / 1000);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
