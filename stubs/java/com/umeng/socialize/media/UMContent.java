// Stand-in for the UMeng share/sign-in SDK: what every piece of shared media carries; nothing is sent, so nothing is kept.
package com.umeng.socialize.media;

public class UMContent {

    public void setThumb(UMImage thumb) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }
}
