/*
 * Read-only record of one recharge, with nAME, money and createTime as strings, each null until
 * filled from outside.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

public class PersonRechargeListBean implements Serializable {
    private String nAME;
    private String money;
    private String createTime;

    public String getNAME() {
        return nAME;
    }

    public String getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }
}
