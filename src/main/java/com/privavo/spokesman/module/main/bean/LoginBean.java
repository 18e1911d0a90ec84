/*
 * Read-only account data: identity (id, pId, type), contact and profile fields (mobile, wx, name,
 * nickName, pic, cardPic, address), money, createDate, openId and token. Every value is a string,
 * and the class has no setter or constructor, so each value stays null until filled from outside,
 * as by deserialization.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {
    private String mobile;
    private String cardPic;
    private String id;
    private String createDate;
    /**
     * money is text, so it must be parsed before it is used in any sum or comparison.
     */
    private String money;
    private String nickName;
    private String token;
    private String openId;
    private String name;
    private String address;
    private String pId;
    private String pic;
    private String wx;
    private String type;

    public String getMobile() {
        return mobile;
    }

    public String getCardPic() {
        return cardPic;
    }

    public String getId() {
        return id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getMoney() {
        return money;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPId() {
        return pId;
    }

    public String getPic() {
        return pic;
    }

    public String getWx() {
        return wx;
    }

    public String getType() {
        return type;
    }
}
