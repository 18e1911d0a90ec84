/*
 * Read-only summary of one lesson for a list: id, title, lessonType, pic, time and readNum. Every
 * value, readNum included, is a string assigned only from outside the class, so any may be null.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

public class LessonBean implements Serializable {
    private String id;
    private String title;
    private String lessonType;
    private String pic;
    private String time;
    private String readNum;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLessonType() {
        return lessonType;
    }

    public String getPic() {
        return pic;
    }

    public String getTime() {
        return time;
    }

    public String getReadNum() {
        return readNum;
    }
}
