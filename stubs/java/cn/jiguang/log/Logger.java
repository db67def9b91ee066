// Stand-in for the JPush core SDK's (JCore) cn.jiguang.log.Logger: writes to the Android log.
package cn.jiguang.log;

import android.util.Log;

public class Logger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
