package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** The balance that can be taken out (getManagerMoney), read by FragmentOne. */
public class MineMoneyBean implements Serializable {
    private String money;

    public String getMoney() {
        return money;
    }
}
