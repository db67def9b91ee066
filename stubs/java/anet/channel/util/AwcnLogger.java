// Stand-in for the Alibaba network library's (awcn) anet.channel.util.AwcnLogger: writes a message
// with its key/value pairs to the Android log.
package anet.channel.util;

import android.util.Log;

public class AwcnLogger {
    public static void info(String tag, String msg, String seq, Object... keyValues) {
        Log.i(tag, format(msg, seq, keyValues));
    }

    public static void debug(String tag, String msg, String seq, Object... keyValues) {
        Log.d(tag, format(msg, seq, keyValues));
    }

    private static String format(String msg, String seq, Object... keyValues) {
        StringBuilder sb = new StringBuilder();
        if (seq != null) {
            sb.append('[').append(seq).append("] ");
        }
        if (msg != null) {
            sb.append(msg);
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            sb.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        return sb.toString();
    }
}
