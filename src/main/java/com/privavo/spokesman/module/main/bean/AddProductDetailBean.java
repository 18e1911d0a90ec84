/*
 * Holds one editable row. The constructor fixes the id, which has no getter, while pic, des and
 * ifAll each have a getter and a setter so the row can be updated in place. Being Serializable, it
 * can travel as an Intent extra or in a Bundle.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** One picture-and-description row being edited in AddProduct. */
public class AddProductDetailBean implements Serializable {
    private int id;
    private String pic;
    private String des;
    private boolean ifAll;

    public AddProductDetailBean(int id, String pic, String des, boolean ifAll) {
        this.id = id;
        this.pic = pic;
        this.des = des;
        this.ifAll = ifAll;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isIfAll() {
        return ifAll;
    }

    public void setIfAll(boolean ifAll) {
        this.ifAll = ifAll;
    }
}
