// Stand-in for the AMap weather SDK: a weather search for one city.
package com.amap.api.services.weather;

public class WeatherSearchQuery {
    public static final int WEATHER_TYPE_LIVE = 1;

    final String city;

    public WeatherSearchQuery(String city, int type) {
        this.city = city;
    }
}
