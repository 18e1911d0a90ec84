/*
 * Closes the home screen's loading dialog through ProgressDialogUtil, which shows and tracks it
 * per Context.
 */
package com.privavo.spokesman.common.utils;

import android.content.Context;

/**
 * 首页加载对话框：与ProgressDialogUtil共用同一个加载框
 */
public class ProgressHomeDialogUtil {

    public static void dismiss(Context context) {
        ProgressDialogUtil.dismiss(context);
    }
}
