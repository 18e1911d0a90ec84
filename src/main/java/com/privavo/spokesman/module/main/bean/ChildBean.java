/*
 * Read-only record of an account: id, name, userName and isAdmin, with isAdmin kept as text.
 * Nothing in the class assigns the fields, so they stay null until filled from outside, as by
 * deserialization.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

public class ChildBean implements Serializable {
    private String id;
    private String name;
    private String userName;
    private String isAdmin;

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public String getId() {
        return id;
    }
}
