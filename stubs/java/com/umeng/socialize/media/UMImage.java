// Stand-in for the UMeng share/sign-in SDK: a shared picture, from a resource or from bytes.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMContent {
    int resId;
    byte[] data;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, byte[] data) {
        this.data = data;
    }
}
