/*
 * A topic post with its author (mid, name, pic), media (pics, type, videoPath), content and times,
 * plus comments in evaList and likes in loveList. createDate and both lists have setters, so they
 * can be replaced in place, for example with lists that also hold locally built EvaListBean or
 * LoveListBean entries.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;
import java.util.List;

public class TopicBean implements Serializable {
    private String id;
    private String mid;
    private String name;
    private String pic;
    /**
     * pics is one string, not a list; pic is a separate single picture.
     */
    private String pics;
    private String type;
    private String videoPath;
    private String content;
    private String createTime;
    private String createDate;
    private List<EvaListBean> evaList;
    private List<LoveListBean> loveList;

    public String getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPics() {
        return pics;
    }

    public String getType() {
        return type;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<EvaListBean> getEvaList() {
        return evaList;
    }

    public void setEvaList(List<EvaListBean> evaList) {
        this.evaList = evaList;
    }

    public List<LoveListBean> getLoveList() {
        return loveList;
    }

    public void setLoveList(List<LoveListBean> loveList) {
        this.loveList = loveList;
    }

    /** A comment; the constructor makes a local one and keeps only what is read. */
    public static class EvaListBean implements Serializable {
        private String nickName;
        private String content;
        private String reply;
        private String pic;

        /**
         * The arguments are positional: uid, nickName, pic, content, topicId, reply, then two
         * more. For example, new EvaListBean("5", "A", "p.png", "hi", "9", null, null, null) gives
         * getNickName() "A", getContent() "hi" and getReply() null; uid and topicId are not
         * stored.
         */
        public EvaListBean(String uid, String nickName, String pic, String content, String topicId, String reply, String extra7, String extra8) {
            this.nickName = nickName;
            this.pic = pic;
            this.content = content;
            this.reply = reply;
        }

        public String getNickName() {
            return nickName;
        }

        public String getContent() {
            return content;
        }

        public String getReply() {
            return reply;
        }

        public String getPic() {
            return pic;
        }
    }

    /** A like; the constructor makes a local one and keeps only what is read. */
    public static class LoveListBean implements Serializable {
        private String uid;
        private String nickName;

        /**
         * The arguments are positional: uid, one ignored value, nickName, topicId, then two more.
         * For example, new LoveListBean("5", null, "A", "9", null, null) gives getUid() "5" and
         * getNickName() "A".
         */
        public LoveListBean(String uid, String extra2, String nickName, String topicId, String extra5, String extra6) {
            this.uid = uid;
            this.nickName = nickName;
        }

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
