package com.privavo.spokesman.common.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Passes UserModule's replies on: what 1 to success, what 2 to failed, with the flag of the
 * request. Each base's ResultHandler hands them to its successHandle and failedHandle.
 */
abstract class ReplyHandler extends Handler {
    private final int flag;

    ReplyHandler(int flag) {
        super(Looper.getMainLooper());
        this.flag = flag;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            try {
                success(msg.obj, flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 2) {
            failed(msg.obj, flag);
        }
    }

    abstract void success(Object result, int flag) throws Exception;

    abstract void failed(Object result, int flag);
}
