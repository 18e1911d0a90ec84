package com.privavo.spokesman.common.utils.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 缩略图加载配置: the thumbnail size and the picture shown while a thumbnail loads.
 */
public class ImageZoom {

    private final Context context;
    private final int thumbSize;
    private Bitmap loadingBitmap;

    public ImageZoom(Context context, int thumbSize) {
        this.context = context;
        this.thumbSize = thumbSize;
    }

    public void setLoadingImage(int resId) {
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
