// Stand-in for the UMeng share/sign-in SDK: a shared web link.
package com.umeng.socialize.media;

public class UMWeb extends UMContent {
    String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
