// Stand-in for the AMap location SDK: reports the device's last known fix (Android's LocationManager) with the nearest place of stubs/resources/amap/places.json as its address.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.AMapData;
import com.amap.api.services.poisearch.PoiItem;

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
            result.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION;
            return result;
        }
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        if (option.needAddress) {
            PoiItem nearest = null;
            double best = Double.MAX_VALUE;
            double cos = Math.cos(Math.toRadians(fix.getLatitude()));
            for (PoiItem place : AMapData.read("places.json", PoiItem[].class)) {
                double dLat = place.getLatitude() - fix.getLatitude();
                double dLng = (place.getLongitude() - fix.getLongitude()) * cos;
                if (dLat * dLat + dLng * dLng < best) {
                    best = dLat * dLat + dLng * dLng;
                    nearest = place;
                }
            }
            result.street = nearest.getStreet();
            result.streetNum = nearest.getStreetNum();
            result.aoiName = nearest.getTitle();
            result.city = nearest.getCityName();
            result.district = nearest.getAdName();
        }
        return result;
    }
}
