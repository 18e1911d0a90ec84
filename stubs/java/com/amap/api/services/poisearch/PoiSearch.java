// Stand-in for the AMap place-search SDK: finds places by keyword and city in stubs/resources/amap/places.json.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.AMapData;

import java.util.ArrayList;

public class PoiSearch {

    /** Empty keyword: every place of the city; empty city: everywhere. The city may be a district. */
    public static class Query {
        final String keyword;
        final String city;

        public Query(String keyword, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city == null ? "" : city;
        }
    }

    public interface OnPoiSearchListener {
        /** rCode 1000: found (the list may be empty). */
        void onPoiSearched(PoiResult result, int rCode);
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> found = new ArrayList<>();
                for (PoiItem item : AMapData.read("places.json", PoiItem[].class)) {
                    boolean inCity = query.city.isEmpty() || query.city.equals(item.city)
                            || query.city.equals(item.district);
                    boolean named = item.getTitle().contains(query.keyword) || item.getSnippet().contains(query.keyword);
                    if (inCity && named) {
                        found.add(item);
                    }
                }
                listener.onPoiSearched(new PoiResult(found), 1000);
            }
        });
    }
}
