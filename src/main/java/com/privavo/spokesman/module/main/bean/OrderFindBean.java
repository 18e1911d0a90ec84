/*
 * Read-only record holding the order's id, its status, a name, mobile and address, order_price and
 * createTime, all as strings. Only order_price keeps an underscore, and its getter getOrder_price
 * follows it, so renaming the field means renaming that accessor as well.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** An order found by getOrderFindList, as FragmentOrderFind's rows show it. */
public class OrderFindBean implements Serializable {
    private String orderId;
    private String status;
    private String name;
    private String mobile;
    private String address;
    private String order_price;
    private String createTime;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getCreateTime() {
        return createTime;
    }
}
