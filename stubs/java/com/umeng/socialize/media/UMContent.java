// Stand-in for the UMeng share/sign-in SDK: what every piece of shared media carries.
package com.umeng.socialize.media;

public class UMContent {
    UMImage thumb;
    String title;
    String description;

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
