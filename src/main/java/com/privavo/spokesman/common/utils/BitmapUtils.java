/*
 * Encodes the bitmap as PNG; PNG is lossless, so the quality value of 100 has no effect.
 */
package com.privavo.spokesman.common.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap转字节
 */
public class BitmapUtils {

    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
