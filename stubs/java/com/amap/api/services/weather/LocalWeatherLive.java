// Stand-in for the AMap weather SDK: a city's live weather, one entry of stubs/resources/amap/weather.json.
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private String city;
    private String weather;
    private String temperature;
    private String windDirection;
    private String windPower;

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }
}
