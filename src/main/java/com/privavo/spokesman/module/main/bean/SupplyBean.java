/*
 * Read-only supplier record with ids, name and pic, location, sales and product counts, fee and
 * percent figures, account and company details, and a short productList. Every value is a string,
 * lat and lng included, unlike the doubles in PassAddressBean, so coordinates must be parsed
 * before any map or distance math. endDate is the only field with a setter.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;
import java.util.List;

public class SupplyBean implements Serializable {
    private String id;
    private String muId;
    private String typeId;
    private String name;
    private String pic;
    /**
     * These are text coordinates: Double.parseDouble throws on a null or malformed value, so check
     * before converting.
     */
    private String lat;
    private String lng;
    private String address;
    private String mainProducts;
    private String saleNum;
    private String productNum;
    private String clickFee;
    private String newClickFee;
    private String yjPercent;
    private String userName;
    private String endDate;
    /**
     * busPics and companyPics are single strings, not lists; splitting them into separate pictures
     * is left to the caller.
     */
    private String busPics;
    private String companyPics;
    private String company;
    private String legalMan;
    private String premium;
    private List<ProductListBean> productList;

    public String getId() {
        return id;
    }

    public String getMuId() {
        return muId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public String getMainProducts() {
        return mainProducts;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getProductNum() {
        return productNum;
    }

    public String getClickFee() {
        return clickFee;
    }

    public String getNewClickFee() {
        return newClickFee;
    }

    public String getYjPercent() {
        return yjPercent;
    }

    public String getUserName() {
        return userName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getBusPics() {
        return busPics;
    }

    public String getCompanyPics() {
        return companyPics;
    }

    public String getCompany() {
        return company;
    }

    public String getLegalMan() {
        return legalMan;
    }

    public String getPremium() {
        return premium;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    /**
     * Keeps only a pic per product; it is Serializable so productList can be written with the
     * supplier.
     */
    public static class ProductListBean implements Serializable {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
