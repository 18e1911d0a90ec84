// Stand-in for the UMeng share/sign-in SDK: a shared web link.
package com.umeng.socialize.media;

public class UMWeb extends UMContent {

    public UMWeb(String url) {
    }
}
