package com.privavo.spokesman.common.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import com.privavo.spokesman.common.utils.T;

/**
 * Base of the screens: keeps them in AppManager, hands UserModule's replies to successHandle and
 * failedHandle through ResultHandler, and exit() on back.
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
     * Hands UserModule's replies to successHandle and failedHandle.
     */
    public class ResultHandler extends ReplyHandler {
        public ResultHandler(int flag) {
            super(flag);
        }

        @Override
        void success(Object result, int flag) throws Exception {
            successHandle(result, flag);
        }

        @Override
        void failed(Object result, int flag) {
            failedHandle(result, flag);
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
