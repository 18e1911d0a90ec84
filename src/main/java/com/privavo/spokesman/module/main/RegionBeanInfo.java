/*
 * A Serializable pair of a region id and a region name, with setters and no getters.
 */
package com.privavo.spokesman.module.main;

import java.io.Serializable;

public class RegionBeanInfo implements Serializable {
    private String regionId;
    private String regionName;

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
