package com.privavo.spokesman.common.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 图片加载配置
 */
public class ImageLoaderUtils {

    /**
     * The placeholder shows while loading, for an empty address and when loading fails.
     */
    public static DisplayImageOptions createOptions(int placeholder) {
        return builder(placeholder).build();
    }

    /**
     * As createOptions, decoding to RGB_565 (half the memory) for long lists.
     */
    public static DisplayImageOptions createRGBOptions(int placeholder) {
        return builder(placeholder).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private static DisplayImageOptions.Builder builder(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer());
    }
}
