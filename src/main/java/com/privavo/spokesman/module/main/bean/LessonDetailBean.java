/*
 * Read-only lesson body: a cover pic, a videoPath, and picList, where each PicListBean pairs a
 * content text with a pic. PicListBean is Serializable too, because every list entry must be
 * serializable for the outer object to be written.
 */
package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;
import java.util.List;

public class LessonDetailBean implements Serializable {
    private String pic;
    private String videoPath;
    private List<PicListBean> picList;

    public String getPic() {
        return pic;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public List<PicListBean> getPicList() {
        return picList;
    }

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
