// Stand-in for the UMeng share/sign-in SDK: a shared picture, from a resource or from bytes.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMContent {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, byte[] data) {
    }
}
