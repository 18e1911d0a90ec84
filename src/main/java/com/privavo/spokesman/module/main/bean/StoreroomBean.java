/*
 * Read-only storeroom record with an id, a name and an address, all strings set from outside.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

public class StoreroomBean implements Serializable {
    private String id;
    private String name;
    private String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
