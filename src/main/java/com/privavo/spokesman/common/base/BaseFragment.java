package com.privavo.spokesman.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Base of the tab fragments: inflates getLayoutId(), then initView and initData; replies as BaseActivity.
 */
public abstract class BaseFragment extends Fragment {
    private View root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(getLayoutId(), container, false);
        initView(root);
        initData();
        return root;
    }

    public abstract int getLayoutId();

    protected abstract void initView(View root);

    protected abstract void initData();

    protected View findViewById(int id) {
        return root.findViewById(id);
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
        if (getActivity() != null) {
            BaseActivity.showError(getActivity(), result);
        }
    }
}
