// Stand-in for the AMap location SDK: a fix with its address, or an error code.
package com.amap.api.location;

public class AMapLocation {
    /** No fix: no last known location, or no permission to read it. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    int errorCode;
    double latitude;
    double longitude;
    String street;
    String streetNum;
    String aoiName;
    String city;
    String district;

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", " + latitude + "," + longitude + ", " + city + district + street + streetNum + aoiName + "}";
    }
}
