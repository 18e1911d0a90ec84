/*
 * Loads the store's accounts once in onCreate and deletes them one at a time. deleteData asks for
 * confirmation with DialogCommon, records the row in delposition and sends the delete. The DELETE
 * reply then removes that row from the adapter. showEmpty decides from list, the same list object
 * that was handed to ChildAdapter.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.module.main.adapter.ChildAdapter;
import com.privavo.spokesman.module.main.bean.ChildBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户管理: the accounts of this store; ChildAdapter's delete button asks, then deletes one.
 */
public class Child extends BaseActivity {

    /**
     * Flags that tie each ResultHandler request to its branch in successHandle.
     */
    private static final int GET_LIST = 0, DELETE = 1;
    private RecyclerView recyclerView;
    private LinearLayout ll_order_null;
    private ChildAdapter adapter;
    private List<ChildBean> list = new ArrayList<>();
    /**
     * Row of the delete awaiting its reply.
     */
    private int delposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child);
        setTitleImg(0, "账户管理", 0);
        ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
        recyclerView = (RecyclerView) findViewById(R.id.rv_child);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        UserModule.getInstance().getManagerList(new ResultHandler(GET_LIST));
    }

    public void deleteData(final ChildBean bean, final int position) {
        new DialogCommon(this).setMessage("确定要删除吗?").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialog) {
                // Stored only on confirm, so a cancelled dialog leaves the previous value in
                // place.
                delposition = position;
                UserModule.getInstance().deleteAccount(new ResultHandler(DELETE), bean.getId());
                dialog.dismiss();
            }

            @Override
            public void cancelClick(DialogCommon dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object result, int flag) throws Exception {
        super.successHandle(result, flag);
        switch (flag) {
            case GET_LIST:
                list = (List<ChildBean>) result;
                adapter = new ChildAdapter(list, this);
                recyclerView.setAdapter(adapter);
                showEmpty();
                break;
            case DELETE:
                T.showShort(this, "删除成功");
                // Uses the row saved at confirm time, because the reply carries no row of its own.
                adapter.removeItem(delposition);
                showEmpty();
                break;
        }
    }

    /**
     * Shows ll_order_null in place of the list when list has no entries.
     */
    private void showEmpty() {
        ll_order_null.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
