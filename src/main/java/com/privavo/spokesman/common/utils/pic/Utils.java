package com.privavo.spokesman.common.utils.pic;

import java.util.Comparator;

/**
 * 图片工具
 */
public class Utils {

    /**
     * Orders uploaded picture addresses by the index in their name, "...-<index>.jpg", so that
     * pictures uploaded in parallel keep the order they were picked in. Addresses without an
     * index come after, in text order.
     */
    public static Comparator<String> sort() {
        return new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int ia = index(a);
                int ib = index(b);
                if (ia != ib) {
                    return ia < ib ? -1 : 1;
                }
                return a.compareTo(b);
            }
        };
    }

    private static int index(String url) {
        int start = url.lastIndexOf('-') + 1;
        int end = url.lastIndexOf('.');
        try {
            return Integer.parseInt(url.substring(start, end > start ? end : url.length()));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
