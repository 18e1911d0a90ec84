// Stand-in for the AMap place-search SDK: one place of stubs/resources/amap/places.json.
package com.amap.api.services.poisearch;

public class PoiItem {
    private String title;
    String city;
    String district;
    private String street;
    private String streetNum;
    private double lat;
    private double lng;

    public String getTitle() {
        return title;
    }

    /** The address: street and number. */
    public String getSnippet() {
        return street + streetNum;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lng;
    }
}
