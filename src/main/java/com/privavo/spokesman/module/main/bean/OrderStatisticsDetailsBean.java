/*
 * Read-only order counts like OrderStatisticsBean, but each list entry is keyed by a person's name
 * and userName instead of an id and a type. All counts are strings, so callers parse them before
 * comparing or adding.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;
import java.util.List;

public class OrderStatisticsDetailsBean implements Serializable {
    private String allNum;
    private String sendNum;
    private String refundNum;
    private List<ListBean> list;

    public String getAllNum() {
        return allNum;
    }

    public String getSendNum() {
        return sendNum;
    }

    public String getRefundNum() {
        return refundNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Carries allNum, sendNum and refundNum for one person; a missing value comes back as null,
     * not zero.
     */
    public static class ListBean implements Serializable {
        private String name;
        private String userName;
        private String allNum;
        private String sendNum;
        private String refundNum;

        public String getName() {
            return name;
        }

        public String getUserName() {
            return userName;
        }

        public String getAllNum() {
            return allNum;
        }

        public String getSendNum() {
            return sendNum;
        }

        public String getRefundNum() {
            return refundNum;
        }
    }
}
