/*
 * Read-only record of one distributor: its id, name and userName, the linked house as houseId plus
 * houseName, and status. All are strings assigned only from outside the class, so any of them may
 * be null.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

public class DistributorBean implements Serializable {
    private String id;
    private String houseId;
    private String name;
    private String userName;
    private String houseName;
    private String status;

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getHouseId() {
        return houseId;
    }
}
