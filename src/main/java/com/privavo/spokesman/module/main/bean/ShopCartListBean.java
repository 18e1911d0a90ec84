/*
 * One cart row: its id, the productId and priceId it points to, num, price, spec, name and pic.
 * num is the only field with a setter, so a row's quantity can be changed in place while the rest
 * stays as received; the new count must be given as text.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

public class ShopCartListBean implements Serializable {
    private String id;
    private String productId;
    private String priceId;
    private String num;
    private String price;
    private String spec;
    private String name;
    private String pic;

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public String getPriceId() {
        return priceId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public String getSpec() {
        return spec;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
