/*
 * Read-only pair of an id and a name, both strings filled from outside.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

public class RoadBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
