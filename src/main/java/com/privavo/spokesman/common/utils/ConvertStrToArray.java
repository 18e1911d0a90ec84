/*
 * Delegates to StringUtils.convertStrToArray with the same argument.
 */
package com.privavo.spokesman.common.utils;

/**
 * 逗号分隔的字符串转为数组
 */
public class ConvertStrToArray {

    public static String[] convertStrToArray(String str) {
        return StringUtils.convertStrToArray(str);
    }
}
