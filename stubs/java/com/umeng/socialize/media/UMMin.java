// Stand-in for the UMeng share/sign-in SDK: a shared WeChat mini-program card.
package com.umeng.socialize.media;

public class UMMin extends UMContent {

    public UMMin(String url) {
    }

    public void setPath(String path) {
    }

    public void setUserName(String userName) {
    }
}
