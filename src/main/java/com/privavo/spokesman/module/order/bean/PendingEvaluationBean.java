/*
 * One bought product awaiting a review: the entry id, the product id, and the product's name,
 * picture, price and count. All are strings behind getters only, and being Serializable the entry
 * can be passed in an Intent extra.
 */
package com.privavo.spokesman.module.order.bean;

import java.io.Serializable;

public class PendingEvaluationBean implements Serializable {
    private String id;
    private String productId;
    private String productName;
    private String pic;
    private String price;
    private String num;

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }
}
