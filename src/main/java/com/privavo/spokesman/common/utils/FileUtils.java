package com.privavo.spokesman.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 拍照文件目录
 */
public class FileUtils {

    private static final String DIR_NAME = "spokesman";

    /**
     * 创建文件目录
     */
    public static void init() {
        File dir = new File(getFileDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static String getFileDir() {
        return new File(Environment.getExternalStorageDirectory(), DIR_NAME).getAbsolutePath();
    }

    /**
     * The address the camera writes the photo to. The app declares no FileProvider, so this is the
     * file's own address.
     */
    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
