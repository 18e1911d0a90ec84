/*
 * Gives each fragment a fixed setup order: inflate the layout from getLayoutId, then initView on
 * that root, then initData. The root is kept so findViewById can search it. ResultHandler delivers
 * UserModule replies on the main looper to successHandle and failedHandle, as the activity bases
 * do.
 */
package com.privavo.spokesman.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tab fragments: inflates getLayoutId(), then initView and initData; replies as the activities.
 */
public abstract class BaseFragment extends Fragment {
    private View root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager adds it.
        root = inflater.inflate(getLayoutId(), container, false);
        initView(root);
        initData();
        return root;
    }

    public abstract int getLayoutId();

    protected abstract void initView(View root);

    protected abstract void initData();

    /**
     * Valid only after onCreateView has stored root; before that, root is null.
     */
    protected View findViewById(int id) {
        return root.findViewById(id);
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
        // getActivity is null once the fragment is detached, and then the error is dropped without
        // being shown.
        if (getActivity() != null) {
            BaseActivity.showError(getActivity(), result);
        }
    }
}
