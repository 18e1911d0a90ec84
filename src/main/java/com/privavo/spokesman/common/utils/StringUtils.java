/*
 * Checks for null or empty strings and splits comma-separated strings.
 */
package com.privavo.spokesman.common.utils;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 逗号分隔的图片地址转为数组, e.g. "a.jpg,b.jpg" gives {"a.jpg", "b.jpg"}.
     */
    public static String[] convertStrToArray(String str) {
        // String.split drops trailing empty pieces, so "a.jpg," gives one element.
        return str.split(",");
    }
}
