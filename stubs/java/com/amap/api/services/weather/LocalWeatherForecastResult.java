// Stand-in for the AMap weather SDK: the forecast answer, which the stand-in never gives.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
