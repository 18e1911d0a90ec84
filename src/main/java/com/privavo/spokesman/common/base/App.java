/*
 * Holds app-wide state, reached through getInstance. onCreate publishes the instance, reads the
 * saved sign-in token through UserPrivacyHougeModule, starts ImageLoader with default settings and
 * creates the shared WantuService. The Volley request queue is built the first time it is asked
 * for. The screen size, token and last location are plain fields that other code writes and reads
 * through this one object.
 */
package com.privavo.spokesman.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.alibaba.sdk.android.media.WantuService;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.volley.RequestQueue;

/**
 * The application: the signed-in token, the screen size, the last location and the request queue.
 */
public class App extends Application {
    /**
     * Null until onCreate runs, so getInstance must not be called before the Application has been
     * created.
     */
    private static App instance;
    /**
     * The screen sizes are static so the static getters work without the instance; both stay 0
     * until the instance setters run.
     */
    private static int displayWidth;
    private static int displayHeight;
    public static WantuService wantuService;
    private String token;
    /**
     * The location values start as empty strings, so their getters return "" rather than null
     * before any location is stored.
     */
    private String lat = "";
    private String lng = "";
    private String locationAddress = "";
    private String city = "";
    private String country = "";
    private RequestQueue requestQueue;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The token is read from the stored user once, at start-up; setToken later changes only
        // this copy in memory.
        token = new UserPrivacyHougeModule(new Handler()).load().getToken();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        wantuService = new WantuService();
    }

    public RequestQueue getRequestQueue() {
        // The first call builds a queue with no response cache over HurlStack and starts its
        // dispatchers; later calls return that same queue.
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public void pushOneActivity(Activity activity) {
        AppManager.getAppManager().addActivity(activity);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static int getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(int width) {
        displayWidth = width;
    }

    public static int getDisplayHeight() {
        return displayHeight;
    }

    public void setDisplayHeight(int height) {
        displayHeight = height;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
