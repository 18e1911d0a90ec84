/*
 * Read-only figures fsNum, clickNum, saleMoney and inMoney, all strings, so callers must parse
 * them before any arithmetic and allow for null.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

public class RoadDetailBean implements Serializable {
    private String fsNum;
    private String clickNum;
    private String saleMoney;
    private String inMoney;

    public String getFsNum() {
        return fsNum;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getSaleMoney() {
        return saleMoney;
    }

    public String getInMoney() {
        return inMoney;
    }
}
