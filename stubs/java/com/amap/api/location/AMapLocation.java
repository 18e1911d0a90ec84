// Stand-in for the AMap location SDK: a fix with its address (a place of stubs/resources/amap/places.json), or an error code.
package com.amap.api.location;

public class AMapLocation {
    /** No fix: no last known location, or no permission to read it. */
    static final int NO_FIX = 1;

    int errorCode;
    double lat;
    double lng;
    String title;
    String city;
    String district;
    String street;
    String streetNum;

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lng;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAoiName() {
        return title;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", " + lat + "," + lng + ", " + city + district + street + streetNum + title + "}";
    }
}
