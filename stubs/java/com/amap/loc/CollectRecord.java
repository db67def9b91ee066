// Stand-in for the AMap location SDK's com.amap.loc.CollectRecord: one location request, when it ran
// and what it found.
package com.amap.loc;

import com.autonavi.aps.amapapi.model.AMapLocationServer;

final class CollectRecord {
    long startTime;
    long endTime;
    AMapLocationServer location;

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    void setLocation(AMapLocationServer location) {
        this.location = location;
    }
}
