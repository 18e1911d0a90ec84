/*
 * A plain bean for the stored user, with one private String per field. createDate, money, address,
 * type and wx have setters but no getters, so once written they can't be read back through this
 * class. The accessors for pId are spelled getPId and setPId.
 */
package com.privavo.spokesman.common.data.mode.intercepter;

/**
 * The stored user, as UserPrivacyHougeModule.load() reads it back.
 */
public class UserHougePrivacy {
    private String mobile;
    private String cardPic;
    private String id;
    private String createDate;
    private String money;
    private String nickName;
    /**
     * App.onCreate reads this value through load().getToken() to restore the session.
     */
    private String token;
    private String openId;
    private String name;
    private String address;
    private String pId;
    private String pic;
    private String type;
    private String wx;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCardPic() {
        return cardPic;
    }

    public void setCardPic(String cardPic) {
        this.cardPic = cardPic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * createDate has a setter only, and money, address, type and wx below follow the same pattern.
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
