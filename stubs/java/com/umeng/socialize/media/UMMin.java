// Stand-in for the UMeng share/sign-in SDK: a shared WeChat mini-program card.
package com.umeng.socialize.media;

public class UMMin extends UMContent {
    String url;
    String path;
    String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
