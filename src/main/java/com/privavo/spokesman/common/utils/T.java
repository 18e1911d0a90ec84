/*
 * Shows a short or a long toast message for a context; each call makes and shows a new Toast.
 */
package com.privavo.spokesman.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class T {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
