/*
 * Shows a loading dialog that a touch outside does not close, at most one per Context, and keeps
 * it in a map keyed by that Context until dismiss removes and closes it.
 */
package com.privavo.spokesman.common.utils;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载中对话框，每个页面最多一个
 */
public class ProgressDialogUtil {

    private static final Map<Context, ProgressDialog> DIALOGS = new WeakHashMap<>();

    public static void showLoading(Context context) {
        // A second call for the same page before dismiss does nothing, so the page shows only one
        // dialog.
        if (context == null || DIALOGS.containsKey(context)) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        DIALOGS.put(context, dialog);
    }

    public static void dismiss(Context context) {
        ProgressDialog dialog = DIALOGS.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
