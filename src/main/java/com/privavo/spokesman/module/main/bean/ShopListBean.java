/*
 * Read-only shop record: id, words, shopName, shopPic, address, endDate and isYx, all strings.
 * endDate and isYx are text too, so any date comparison or flag check needs parsing by the caller.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

public class ShopListBean implements Serializable {
    private String id;
    private String words;
    private String shopName;
    private String shopPic;
    private String address;
    private String endDate;
    private String isYx;

    public String getId() {
        return id;
    }

    public String getWords() {
        return words;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopPic() {
        return shopPic;
    }

    public String getAddress() {
        return address;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getIsYx() {
        return isYx;
    }
}
