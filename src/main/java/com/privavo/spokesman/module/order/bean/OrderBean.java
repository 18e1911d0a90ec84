/*
 * Holds one order, with getters only: its id and status, the mPic and mName pair, item count,
 * price and freight, shipping numbers and send time, service phone, and the recipient's name,
 * mobile and address. It also holds the pay, create and over times, the refund request and its
 * refusal, and the list of DetailListBean lines. Every value is a string, amounts and counts
 * included, so callers must parse any value they compute with. Being Serializable, an order can
 * travel in an Intent extra.
 */
package com.privavo.spokesman.module.order.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {
    private String orderId;
    private String status;
    private String mPic;
    private String mName;
    private String allNum;
    private String order_price;
    private String freight;
    private String expressId;
    private String willNo;
    private String sendTime;
    private String serverTel;
    private String name;
    private String mobile;
    private String address;
    private String payTime;
    private String createTime;
    private String overTime;
    private String refundReason;
    private String refundPics;
    private String refundTime;
    private String refusalRefundReason;
    private String refusalRefundTime;
    private List<DetailListBean> detailList;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Getter names follow the field with its first letter raised, so mPic is read by getMPic and
     * mName by getMName.
     */
    public String getMPic() {
        return mPic;
    }

    public String getMName() {
        return mName;
    }

    public String getAllNum() {
        return allNum;
    }

    /**
     * Keeps the underscore of the field order_price in its getter name.
     */
    public String getOrder_price() {
        return order_price;
    }

    public String getFreight() {
        return freight;
    }

    public String getExpressId() {
        return expressId;
    }

    public String getWillNo() {
        return willNo;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getServerTel() {
        return serverTel;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public String getRefundPics() {
        return refundPics;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getRefusalRefundReason() {
        return refusalRefundReason;
    }

    public String getRefusalRefundTime() {
        return refusalRefundTime;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    /**
     * One product line of the order: picture, name, price, count and category, all as strings.
     */
    public static class DetailListBean implements Serializable {
        private String pic;
        private String productName;
        private String price;
        private String num;
        private String category;

        public String getPic() {
            return pic;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getNum() {
            return num;
        }

        public String getCategory() {
            return category;
        }
    }
}
