// Stand-in for the AMap location SDK's AMapLocationServer: a location as the location service makes
// it.
package com.autonavi.aps.amapapi.model;

import com.amap.api.location.AMapLocation;

public class AMapLocationServer extends AMapLocation {
    public AMapLocationServer(String provider) {
        super(provider);
    }
}
