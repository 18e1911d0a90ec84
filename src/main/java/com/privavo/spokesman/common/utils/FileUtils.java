package com.privavo.spokesman.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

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
     * The address the camera writes the photo to: the file shared through the app's FileProvider
     * (Android 7 and later refuse a file: address to another app).
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
