// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation: an Android Location with
// AMap's error code, location type and address. Address fields are "" when unknown, as in AMap.
package com.amap.api.location;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapLocation extends Location {
    private int errorCode = 0;
    private String errorInfo = "success";
    private String locationDetail = "";
    private int locationType = 0;
    private int satellites = 0;
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String adCode = "";
    private String address = "";
    private String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    /** Fills in the address fields; a null part stays "". */
    public void setAddress(String country, String province, String city, String district, String adCode, String address, String poiName) {
        // AMap's own AMapLocation sets each address field through its own setter, and its
        // setAddress takes only the address line; this seven-part setAddress has no counterpart
        // there.
        this.country = orEmpty(country);
        this.province = orEmpty(province);
        this.city = orEmpty(city);
        this.district = orEmpty(district);
        this.adCode = orEmpty(adCode);
        this.address = orEmpty(address);
        this.poiName = orEmpty(poiName);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** This location as JSON; type 1 is the full form that the location service sends its clients. */
    public String toStr(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", errorCode);
            json.put("errorInfo", errorInfo);
            json.put("locationDetail", locationDetail);
            json.put("locationType", locationType);
            json.put("provider", getProvider());
            json.put("lat", getLatitude());
            json.put("lon", getLongitude());
            json.put("accuracy", getAccuracy());
            json.put("time", getTime());
            if (type == 1) {
                json.put("speed", getSpeed());
                json.put("bearing", getBearing());
                json.put("satellites", satellites);
                json.put("country", country);
                json.put("province", province);
                json.put("city", city);
                json.put("cityCode", cityCode);
                json.put("district", district);
                json.put("adCode", adCode);
                json.put("address", address);
                json.put("poiName", poiName);
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
