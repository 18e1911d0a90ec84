/*
 * Lists entries from getFavoritesTypeList and lets the user pick one: tapping an item returns it
 * to the caller as the "bean" extra with RESULT_OK and closes the screen. Two tabs switch type
 * between "0" and "1", restyle themselves, relabel the add and filter texts and reload the list,
 * and type is forwarded to AddClassification when adding or editing. deleteData asks for
 * confirmation in a dialog, stores the position in delposition and calls deleteProductType, and
 * the DELETE reply removes that row from the adapter. Each non-null GET_LIST reply replaces
 * homeMallList, builds a new adapter and switches between the list and the empty view.
 */
package com.privavo.spokesman.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.module.main.adapter.ClassificationSelectAdapter;
import com.privavo.spokesman.module.main.bean.ClassificationSetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类/管理员/库房
 */
public class SelectClassification extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static SelectClassification instance;
    private TextView tv_storeroom_search, tv_add,tv_select;
    private TextView tv_left, tv_right;
    private LinearLayout ll_order_null, ll_title_left,root_layout;
    private RecyclerView recyclerView;
    private ClassificationSelectAdapter adapter;
    private static final int GET_LIST = 0;
    private static final int DELETE = 1;
    /**
     * Row to remove when the DELETE reply arrives; a second confirmed delete before the first
     * reply overwrites it.
     */
    private int delposition;
    private EditText edit_address;
    /**
     * Current tab, "0" for the left tab and "1" for the right; it is sent with the add and edit
     * intents.
     */
    public String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.classification_select);
        initView();
        initData();
    }

    private void initView() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_storeroom_search = (TextView) this.findViewById(R.id.tv_storeroom_search);
        tv_storeroom_search.setOnClickListener(this);
        root_layout = (LinearLayout) this.findViewById(R.id.root_layout);
        ll_title_left = (LinearLayout) this.findViewById(R.id.ll_title_left);
        ll_title_left.setOnClickListener(this);
        ll_order_null = (LinearLayout) this.findViewById(R.id.ll_order_null);
        recyclerView = (RecyclerView) this.findViewById(R.id.swipe_target);
        // Tells RecyclerView that its own size does not change with the adapter's contents.
        recyclerView.setHasFixedSize(true);
        edit_address = (EditText) this.findViewById(R.id.edit_address);
        tv_select = (TextView) this.findViewById(R.id.tv_select);
        tv_select.setOnClickListener(this);
        tv_add = (TextView) this.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);

        try {
            root_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching the background hides the keyboard of the focused view, and the hide
                    // call's return value becomes the touch result, which decides whether the
                    // touch is consumed.
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
                    if (manager != null) {
                        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }

    public void initData() {
        // Only the handler is passed; the reply is handled in successHandle under GET_LIST.
        UserModule.getInstance().getFavoritesTypeList(new ResultHandler(GET_LIST));
    }

    private void refreshViewSetting() {
        // A new layout manager is attached along with each new adapter built in successHandle.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.tv_left:
                tv_left.setTextColor(getResources().getColor(R.color.project_main_color));
                tv_left.setBackgroundResource(R.drawable.solid_left);
                tv_right.setTextColor(getResources().getColor(R.color.white));
                tv_right.setBackgroundResource(R.drawable.frame_right);

                // type is set before initData, so the reload and any later add intent use the new
                // tab.
                type = "0";
                initData();
                tv_add.setText("＋  新增管理员");
                tv_storeroom_search.setText("全部水站");
                break;
            case R.id.tv_right:
                tv_left.setTextColor(getResources().getColor(R.color.white));
                tv_left.setBackgroundResource(R.drawable.frame_left);
                tv_right.setTextColor(getResources().getColor(R.color.project_main_color));
                tv_right.setBackgroundResource(R.drawable.solid_right);

                type = "1";
                initData();
                tv_add.setText("＋  新增送货员");
                tv_storeroom_search.setText("全部库房");
                break;
            case R.id.tv_add:
                // Passes the current tab's type; the title extra is the same for both tabs.
                startActivity(new Intent(this, AddClassification.class).putExtra("type", type).putExtra("title", "添加管理员"));
                break;
            case R.id.tv_select:
              initData();
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void successHandle(Object data, int requestCode) throws Exception {
        super.successHandle(data, requestCode);
        switch (requestCode) {
            case GET_LIST:
                ProgressDialogUtil.dismiss(this);
                // Null data leaves the adapter, its list and the empty/list views as they were.
                if (data != null) {
                    // The old list is emptied before the field points to the new one. The click
                    // listener reads homeMallList at click time, so positions index the newest
                    // list.
                    homeMallList.clear();
                    homeMallList = (List<ClassificationSetBean>) data;
                    adapter = new ClassificationSelectAdapter(homeMallList, this);
                    refreshViewSetting();
                    adapter.setOnItemClickListener(new ClassificationSelectAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // 1. 获取Intent对象
                            Intent data = new Intent();
                            // 2. 装载数据 ―― 装载到Intent的Extra中
                            data.putExtra("bean", homeMallList.get(position));
                            // 3. 设置结果，结果码设置为RESULT_OK表示向上一个活动（Activity）传回数据是成功的，而传回的数据正式放在Intent中的
                            setResult(Activity.RESULT_OK, data);
                            // 4. 销毁当前的活动，返回上一个活动
                            finish();
                        }
                    });
                    // An empty list shows ll_order_null in place of the RecyclerView.
                    if (homeMallList.size() > 0) {
                        ll_order_null.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        ll_order_null.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            case DELETE:
                T.showLong(this, "删除成功");
                // Removes the row stored when the dialog was confirmed; the list is not reloaded
                // from the server.
                adapter.removeItem(delposition);
                break;

        }
    }

    @Override
    protected void failedHandle(Object data, int requestCode) {
        super.failedHandle(data, requestCode);
    }

    /**
     * Starts empty so the first clear() in successHandle has a list to act on; each non-null
     * GET_LIST reply replaces it.
     */
    private List<ClassificationSetBean> homeMallList = new ArrayList<>();

    //删除
    public void deleteData(final ClassificationSetBean bean, final int position) {
        new DialogCommon(SelectClassification.this).setMessage("确定要删除吗?").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogs) {
                // The position is stored before the request because successHandle's DELETE branch
                // reads delposition, not the reply data.
                delposition = position;
                UserModule.getInstance().deleteProductType(new ResultHandler(DELETE), bean.getId());
                dialogs.dismiss();
            }

            @Override
            public void cancelClick(DialogCommon dialogs) {
                dialogs.dismiss();
            }
        }).show();
    }

    //修改
    public void modifyData(ClassificationSetBean bean, int position) {
        // Opens AddClassification with the bean as a Serializable extra, the current type and an
        // edit title.
        Intent intent = new Intent(SelectClassification.this, AddClassification.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bean", bean);
        intent.putExtras(mBundle);
        intent.putExtra("type",type);
        intent.putExtra("title", "修改分类");
        startActivity(intent);
    }

}
