/*
 * Read-only record with a nickName, a createTime and a pic, all strings set from outside the
 * class.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

public class SeeBean implements Serializable {
    private String nickName;
    private String createTime;
    private String pic;

    public String getNickName() {
        return nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPic() {
        return pic;
    }
}
