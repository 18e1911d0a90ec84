/*
 * Re-login variant of DialogCommon whose setters return the subclass and whose button callback
 * receives the ReLoginDialogCommon itself, through its own DialogClick interface.
 */
package com.privavo.spokesman.common.widgets.dialog;

import android.content.Context;

/**
 * 账号掉线后的重新登录对话框
 */
public class ReLoginDialogCommon extends DialogCommon {

    public ReLoginDialogCommon(Context context) {
        super(context);
    }

    @Override
    public ReLoginDialogCommon setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    public ReLoginDialogCommon setDialogClick(String ok, String cancel, final DialogClick click) {
        // Adapts the subclass callback to the base one and passes this object instead of the
        // base-typed argument.
        super.setDialogClick(ok, cancel, new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogCommon) {
                click.okClick(ReLoginDialogCommon.this);
            }

            @Override
            public void cancelClick(DialogCommon dialogCommon) {
                click.cancelClick(ReLoginDialogCommon.this);
            }
        });
        return this;
    }

    /**
     * Shadows the base DialogClick inside this class, which is why the adapter above names
     * DialogCommon.DialogClick in full.
     */
    public interface DialogClick {
        void okClick(ReLoginDialogCommon reLoginDialogCommon);

        void cancelClick(ReLoginDialogCommon reLoginDialogCommon);
    }
}
