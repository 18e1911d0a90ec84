/*
 * Serializable pair of a region's display name and its adCode, each with a plain getter and setter
 * and no checks.
 */
package com.privavo.spokesman.module.address.bean;

import java.io.Serializable;

public class RegionBean implements Serializable {
    private String name;
    private String adCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
