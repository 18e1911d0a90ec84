/*
 * Serializable holder for one saved address: the contact's id, name and mobile, the province, city
 * and county with their codes, an area, the street address, a position and a default flag. Only
 * id, name, mobile, address and provinceCode have setters here. Every other field can be read
 * through a getter but cannot be set by any of this class's methods.
 */
package com.privavo.spokesman.module.address.bean;

import java.io.Serializable;

public class AddressListBean implements Serializable {
    private String id;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String county;
    private String area;
    private String address;
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    /**
     * The position is stored as text, so a caller needing numbers must parse lat and lng itself.
     */
    private String lat;
    private String lng;
    /**
     * The default flag is a String rather than a boolean, so callers compare its text.
     */
    private String isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getIsDefault() {
        return isDefault;
    }
}
