// Stand-in for the AMap weather SDK: answers live weather by city from stubs/resources/amap/weather.json.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.AMapData;

public class WeatherSearch {

    public interface OnWeatherSearchListener {
        /** rCode 1000: found; 1901: no weather for that city. */
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    /**
     * Only an exact city-name match in weather.json answers, and the query type is never read. So
     * onWeatherForecastSearched is never called here, whereas AMap answers a forecast query
     * through it.
     */
    public void searchWeatherAsyn() {
        final String city = query.city;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (LocalWeatherLive live : AMapData.read("weather.json", LocalWeatherLive[].class)) {
                    if (live.getCity().equals(city)) {
                        listener.onWeatherLiveSearched(new LocalWeatherLiveResult(live), 1000);
                        return;
                    }
                }
                listener.onWeatherLiveSearched(null, 1901);
            }
        });
    }
}
