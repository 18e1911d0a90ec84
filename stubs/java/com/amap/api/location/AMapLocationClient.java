// Stand-in for the AMap location SDK: reports the device's last known fix (Android's LocationManager) with the nearest place of stubs/resources/amap/places.json as its address.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.AMapData;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            listener.onLocationChanged(locate());
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
    }

    /**
     * Unlike AMap, which works out a fresh fix, this takes the newest last-known fix (by time)
     * across all providers. The fix's coordinates are written onto the matched places.json entry,
     * and a SecurityException counts as no fix.
     */
    private AMapLocation locate() {
        AMapLocation result = new AMapLocation();
        Location fix = null;
        try {
            for (String provider : locationManager.getAllProviders()) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            result.errorCode = AMapLocation.NO_FIX;
            return result;
        }
        if (option.needAddress) {
            double best = Double.MAX_VALUE;
            double cos = Math.cos(Math.toRadians(fix.getLatitude()));
            for (AMapLocation place : AMapData.read("places.json", AMapLocation[].class)) {
                double dLat = place.lat - fix.getLatitude();
                double dLng = (place.lng - fix.getLongitude()) * cos;
                if (dLat * dLat + dLng * dLng < best) {
                    best = dLat * dLat + dLng * dLng;
                    result = place;
                }
            }
        }
        result.lat = fix.getLatitude();
        result.lng = fix.getLongitude();
        return result;
    }
}
