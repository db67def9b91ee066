// Stand-in for the AMap location SDK's com.amap.loc.LocationEngine. Location is a device here: a fix
// is what Android's LocationManager holds (the newest last known location of the allowed
// providers), and addresses come from Android's Geocoder. Wi-Fi and cell collection are not done.
package com.amap.loc;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.autonavi.aps.amapapi.model.AMapLocationServer;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

public class LocationEngine {
    /** AMap's location types and error codes used here. */
    public static final int TYPE_GPS = 1;
    public static final int TYPE_NETWORK = 5;
    public static final int ERROR_NO_PERMISSION = 12;
    public static final int ERROR_NO_FIX = 13;
    public static final int ERROR_MOCK = 15;

    private volatile Context context;
    private volatile boolean gpsOnly = false;
    private volatile boolean mockEnable = true;
    private volatile JSONObject extra;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The extras of a request; a location client's carry its option: gpsOnly, mockEnable, needAddress. */
    public void setExtra(JSONObject extra) {
        this.extra = extra;
        if (extra != null) {
            setProviders(extra.optBoolean("gpsOnly", false), extra.optBoolean("mockEnable", true));
        }
    }

    /** Limits fixes to the GPS provider, and whether a mock provider's fix is taken. */
    public void setProviders(boolean gpsOnly, boolean mockEnable) {
        this.gpsOnly = gpsOnly;
        this.mockEnable = mockEnable;
    }

    public AMapLocationServer locate() {
        LocationManager lm = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return error(ERROR_NO_FIX, "no location service");
        }
        Location best = null;
        try {
            for (String provider : lm.getProviders(false)) {
                if (gpsOnly && !LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                Location fix = lm.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return error(ERROR_NO_PERMISSION, "no location permission");
        }
        if (best == null) {
            return error(ERROR_NO_FIX, "no location fix");
        }
        if (!mockEnable && best.isFromMockProvider()) {
            return error(ERROR_MOCK, "mock location");
        }
        AMapLocationServer loc = new AMapLocationServer(best.getProvider());
        loc.set(best);
        loc.setLocationType(LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? TYPE_GPS : TYPE_NETWORK);
        if (best.getExtras() != null) {
            loc.setSatellites(best.getExtras().getInt("satellites", 0));
        }
        return loc;
    }

    /** A successful fix gets its address unless the request's extras say needAddress false; the args are not used here. */
    public AMapLocationServer refine(AMapLocationServer loc, String[] args) {
        if (loc != null && loc.getErrorCode() == 0 && (extra == null || extra.optBoolean("needAddress", true))) {
            fillAddress(loc, loc.getLatitude(), loc.getLongitude());
        }
        return loc;
    }

    public AMapLocation reverseGeocode(double lat, double lon) {
        AMapLocation loc = new AMapLocation("geo");
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        loc.setTime(System.currentTimeMillis());
        fillAddress(loc, lat, lon);
        return loc;
    }

    private void fillAddress(AMapLocation loc, double lat, double lon) {
        if (context == null || !Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                loc.setAddress(a.getCountryName(), a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                        a.getPostalCode(), a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null, a.getFeatureName());
            }
        } catch (Exception e) {
            LogUtil.logError(e, "LocationEngine", "fillAddress");
        }
    }

    private static AMapLocationServer error(int code, String info) {
        AMapLocationServer loc = new AMapLocationServer("");
        loc.setErrorCode(code);
        loc.setErrorInfo(info);
        loc.setTime(System.currentTimeMillis());
        return loc;
    }

    /** Restarts Wi-Fi and cell collection; none is done here. */
    public void restart() {
    }

    /** Starts Wi-Fi and cell collection; none is done here. */
    public void startCollection() {
    }

    public void setBackground(boolean background, Context context) {
    }

    /** Checks the app's key with the AMap server; there is none here. */
    public void initAuth(Context context) {
    }

    public void destroy() {
        context = null;
    }
}
