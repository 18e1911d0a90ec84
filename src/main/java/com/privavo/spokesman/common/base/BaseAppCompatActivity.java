package com.privavo.spokesman.common.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import com.privavo.spokesman.common.utils.T;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Base of the screens built on AppCompat: replies as BaseActivity, and exit() on back.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    private long backTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Passes UserModule's replies on: what 1 to successHandle, what 2 to failedHandle, with the
     * flag of the request.
     */
    public class ResultHandler extends Handler {
        private final int flag;

        public ResultHandler(int flag) {
            super(Looper.getMainLooper());
            this.flag = flag;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    successHandle(msg.obj, flag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                failedHandle(msg.obj, flag);
            }
        }
    }

    protected void successHandle(Object result, int flag) throws Exception {
    }

    protected void failedHandle(Object result, int flag) {
        BaseActivity.showError(this, result);
    }

    /**
     * The first back asks for a second one; a second within two seconds closes the app.
     */
    protected void exit() {
        if (System.currentTimeMillis() - backTime > 2000) {
            backTime = System.currentTimeMillis();
            T.showShort(this, "再按一次退出程序");
        } else {
            AppManager.getAppManager().finishAllActivity();
        }
    }
}
