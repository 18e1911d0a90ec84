/*
 * Wraps a Dialog without a title bar, built from the dialog_common layout, with chainable setters
 * for the title, the message, and the two button labels and their callback, plus show and dismiss.
 * The buttons only report taps to the DialogClick; closing the dialog is left to the callback,
 * which calls dismiss.
 */
package com.privavo.spokesman.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privavo.spokesman.R;

/**
 * 通用确认对话框
 */
public class DialogCommon {

    private final Dialog dialog;
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView tvOk;
    private final TextView tvCancel;

    public DialogCommon(Context context) {
        dialog = new Dialog(context);
        // Must come before setContentView, because window features have to be requested before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common);
        tvTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        tvMessage = (TextView) dialog.findViewById(R.id.dialog_message);
        tvOk = (TextView) dialog.findViewById(R.id.dialog_ok);
        tvCancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
    }

    public DialogCommon setTitle(String title) {
        tvTitle.setText(title);
        // Forced visible, so the title shows whatever visibility the layout gives that view.
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogCommon setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    /**
     * Labels the two buttons; a tap hands this dialog to the callback, which closes it.
     */
    public DialogCommon setDialogClick(String ok, String cancel, final DialogClick click) {
        // Until this is called, the buttons keep the layout's labels and have no click listeners.
        tvOk.setText(ok);
        tvCancel.setText(cancel);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.okClick(DialogCommon.this);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.cancelClick(DialogCommon.this);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Receives the DialogCommon whose button was tapped, so the callback can dismiss it.
     */
    public interface DialogClick {
        void okClick(DialogCommon dialogCommon);

        void cancelClick(DialogCommon dialogCommon);
    }
}
