/*
 * Read-only money summary: allMoney as text plus list, typed as ArrayList rather than List, whose
 * entries each hold an orderId, status, outMoney and createTime. Nothing here checks that the
 * entries' outMoney values add up to allMoney.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WaitMoneyBean implements Serializable {
    private String allMoney;
    private ArrayList<ListBean> list;

    public String getAllMoney() {
        return allMoney;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String orderId;
        private String status;
        private String outMoney;
        private String createTime;

        public String getOrderId() {
            return orderId;
        }

        public String getStatus() {
            return status;
        }

        public String getOutMoney() {
            return outMoney;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
