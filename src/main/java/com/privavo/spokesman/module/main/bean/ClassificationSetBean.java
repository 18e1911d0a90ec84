package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** A product type; the constructor builds the local 全部 entry and keeps only what is read. */
public class ClassificationSetBean implements Serializable {
    private String typeName;
    private String id;

    public ClassificationSetBean(String typeName, String id, String extra1, String extra2) {
        this.typeName = typeName;
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getId() {
        return id;
    }
}
