/*
 * Carries a picked place, two texts plus latitude and longitude, between screens as a Serializable
 * Intent extra. Only the constructor sets the fields, and they never change afterwards.
 * MapSelectAddress passes the POI snippet as titile and the POI title as name.
 */
package com.privavo.spokesman.module.main.address;

import java.io.Serializable;

public class PassAddressBean implements Serializable {
    private String titile;
    private String name;
    private double lat;
    private double lng;

    public PassAddressBean(String titile, String name, double lat, double lng) {
        this.titile = titile;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    public String getTitile() {
        return titile;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
