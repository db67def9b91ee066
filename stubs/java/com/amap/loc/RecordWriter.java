// Stand-in for the AMap location SDK's com.amap.loc.RecordWriter: files a request record for
// AMap's statistics. There is no AMap server here, so it goes to the log.
package com.amap.loc;

import android.content.Context;
import android.util.Log;

final class RecordWriter {
    static void write(Context context, CollectRecord record) {
        Log.d("AMapLoc", "request took " + (record.endTime - record.startTime) + " ms, error "
                + (record.location == null ? "none" : record.location.getErrorCode()));
    }
}
