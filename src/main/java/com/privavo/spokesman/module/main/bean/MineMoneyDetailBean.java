package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** One income detail (getManagerMoneyDetailList), listed by FragmentOne: type "1" an order's payment, else a withdrawal. */
public class MineMoneyDetailBean implements Serializable {
    private String type;
    private String orderId;
    private String money;
    private String createTime;

    public String getType() {
        return type;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }
}
