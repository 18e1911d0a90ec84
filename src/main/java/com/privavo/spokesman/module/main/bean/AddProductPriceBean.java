/*
 * Holds one editable price row. The constructor fixes id, which has no getter, while price and
 * spec can be changed through setters. The price stays as entered text, and nothing here parses or
 * checks it.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** One price-and-spec row being edited in AddProduct. */
public class AddProductPriceBean implements Serializable {
    private int id;
    private String price;
    private String spec;

    public AddProductPriceBean(int id, String price, String spec) {
        this.id = id;
        this.price = price;
        this.spec = spec;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
}
