/*
 * Read-only person summary with just a nickName and a pic, both strings set from outside.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

public class PersonStatisticsBean implements Serializable {
    private String nickName;
    private String pic;

    public String getNickName() {
        return nickName;
    }

    public String getPic() {
        return pic;
    }
}
