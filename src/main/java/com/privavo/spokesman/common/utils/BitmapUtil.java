package com.privavo.spokesman.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.privavo.spokesman.common.widgets.album.LocalImageHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片压缩与旋转角度
 */
public class BitmapUtil {

    /**
     * Decodes the picture at path scaled down to about reqWidth x reqHeight and compresses it
     * to JPEG at the given quality (0-100). Null when the file can't be decoded.
     */
    public static byte[] getSmallBitmapBytes(String path, int reqWidth, int reqHeight, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * The largest power of two that keeps both sides at or above the requested size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 读取图片的旋转角度 (0, 90, 180 or 270) from the file's EXIF orientation.
     */
    public static int getBitmapDegree(LocalImageHelper.LocalFile localFile) {
        try {
            ExifInterface exif = new ExifInterface(localFile.getPath());
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
