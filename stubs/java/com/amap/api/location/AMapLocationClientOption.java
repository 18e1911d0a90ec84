// Stand-in for the AMap location SDK: location options; only single/continuous, interval and address matter here.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP
    }

    boolean onceLocation;
    long interval = 2000;
    boolean needAddress = true;

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    // The rest change nothing: the fix is always the device's last known one.

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public void setHttpTimeOut(long timeout) {
    }

    public void setOnceLocationLatest(boolean latest) {
    }

    public void setSensorEnable(boolean enable) {
    }

    public void setWifiScan(boolean wifiScan) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }
}
