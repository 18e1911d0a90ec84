/*
 * Plain serializable bean holding five String values, with one getter and setter pair per field.
 * Nothing parses or validates them, so each stays null until set, and any caller that needs a
 * number must convert it from its string form.
 */
package com.privavo.spokesman.module.order.bean;

import java.io.Serializable;

public class OrderGetNumBean implements Serializable {
    /**
     * Counts are kept as text, so a value such as "3" reaches the reader exactly as it was set.
     */
    private String yetSendNum;
    private String noSendNum;
    private String evaNum;
    private String refundNum;
    private String noPayNum;

    public String getYetSendNum() {
        return yetSendNum;
    }

    public void setYetSendNum(String yetSendNum) {
        this.yetSendNum = yetSendNum;
    }

    public String getNoSendNum() {
        return noSendNum;
    }

    public void setNoSendNum(String noSendNum) {
        this.noSendNum = noSendNum;
    }

    public String getEvaNum() {
        return evaNum;
    }

    public void setEvaNum(String evaNum) {
        this.evaNum = evaNum;
    }

    public String getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(String refundNum) {
        this.refundNum = refundNum;
    }

    public String getNoPayNum() {
        return noPayNum;
    }

    public void setNoPayNum(String noPayNum) {
        this.noPayNum = noPayNum;
    }
}
