/*
 * Turns a string into a square QR code bitmap with ZXing's QRCodeWriter, copying its bit matrix
 * pixel by pixel into an ARGB_8888 bitmap.
 */
package com.privavo.spokesman.module.main;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码
 */
public class EncodingHandler {

    /**
     * A size x size QR code of the text (UTF-8), black on white.
     */
    public static Bitmap create2Code(String str, int size) throws WriterException, UnsupportedEncodingException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text such as Chinese encode correctly. MARGIN 1 keeps a narrower
        // quiet zone than the writer's default.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size, hints);
        // The width and height are read back from the matrix, which can be larger than size when
        // the code needs more modules than fit.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major indexing: pixel (x, y) lands at y * width + x. For example, x 3 and y
                // 2 in a 100-wide code go to index 203.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
