package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

public class LessonDetailBean implements Serializable {

    public static class PicListBean implements Serializable {
        private String content;
        private String pic;

        public String getContent() {
            return content;
        }

        public String getPic() {
            return pic;
        }
    }
}
