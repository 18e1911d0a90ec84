/*
 * Read-only record of one evaluation: the author's pic and nickname, an isAnonymous flag kept as
 * text, createTime, content, the reply and evaPics. evaPics is one string rather than a list, so
 * splitting it into pictures is left to the caller.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

public class EvaluateListBean implements Serializable {
    private String pic;
    private String nickname;
    private String isAnonymous;
    private String createTime;
    private String content;
    private String reply;
    private String evaPics;

    public String getPic() {
        return pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIsAnonymous() {
        return isAnonymous;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public String getEvaPics() {
        return evaPics;
    }
}
