package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** A product type tab; the constructor builds the local 全部 entry and keeps only what is read. */
public class ProductClassificationBean implements Serializable {
    private String id;
    private String name;

    public ProductClassificationBean(String id, String extra2, String name, String extra4, String extra5, String extra6, String extra7) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
