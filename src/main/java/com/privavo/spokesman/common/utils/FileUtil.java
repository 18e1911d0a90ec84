/*
 * Returns whether anything exists at the path, a file or a directory.
 */
package com.privavo.spokesman.common.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    public static boolean checkFileExist(String path) {
        return new File(path).exists();
    }
}
