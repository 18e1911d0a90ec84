/*
 * Lists storerooms fetched through UserModule and returns the tapped StoreroomBean to the caller
 * as the "bean" extra. initData chooses the title and empty-state text from the "type" extra and
 * requests the list. successHandle, for GET_LIST, wraps the result in a new StoreroomAdapter,
 * attaches it with a layout manager, and switches between the list and the empty view. A static
 * field exposes the most recently created activity.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.module.main.adapter.StoreroomAdapter;
import com.privavo.spokesman.module.main.bean.StoreroomBean;

import java.util.ArrayList;
import java.util.List;

public class SelectStoreroom extends BaseActivity implements View.OnClickListener {

    private static final int GET_LIST = 0;
    private static final int GET_LIST_MORE = 1;
    private StoreroomAdapter adapter;
    private TextView tv_text;
    private LinearLayout ll_title_left;
    private RecyclerView recyclerView;
    private LinearLayout ll_order_null;
    private TextView tv_null_data;
    private List<StoreroomBean> homeMallList = new ArrayList<>();
    /**
     * Set in onCreate to the newest activity and never cleared here.
     */
    public static SelectStoreroom instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.select_storeroom);
        initView();
        initData();
    }

    private void initView() {
        tv_text = (TextView) findViewById(R.id.tv_text);
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        ll_title_left.setOnClickListener(this);
        ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
        recyclerView = ((RecyclerView) findViewById(R.id.swipe_target));
        recyclerView.setHasFixedSize(true);
        tv_null_data = (TextView) findViewById(R.id.tv_null_data);
        findViewById(R.id.tv_add).setOnClickListener(this);
    }

    public void initData() {
        // The "type" extra must be present, since equals is called on it. "0" selects the
        // water-station texts and any other value selects the storeroom texts.
        if (getIntent().getStringExtra("type").equals("0")) {
            tv_text.setText("选择所属水站");
            tv_null_data.setText("您还没有添加水站~");
        } else {
            tv_text.setText("选择所属库房");
            tv_null_data.setText("您还没有添加库房~");
        }
        UserModule.getInstance().getStoreroomList(new ResultHandler(GET_LIST), "");
    }

    private void refreshViewSetting() {
        // A fresh layout manager and adapter are attached every time a list arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.tv_add:
                // Opens AddStoreroom with its title. The list shown here is reloaded only when
                // initData runs again.
                startActivity(new Intent(this, AddStoreroom.class).putExtra("title", "新增水站"));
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
    protected void successHandle(Object result, int code) throws Exception {
        super.successHandle(result, code);
        switch (code) {
            case GET_LIST:
                ProgressDialogUtil.dismiss(this);
                // A null result keeps the list and views as they were, apart from the progress
                // dialog being dismissed.
                if (null != result) {
                    homeMallList.clear();
                    // clear empties the previous list object before the field switches to the new
                    // result.
                    homeMallList = (ArrayList<StoreroomBean>) result;
                    adapter = new StoreroomAdapter(homeMallList, this, 2);
                    refreshViewSetting();
                    adapter.setOnItemClickListener(new StoreroomAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent();
                            intent.putExtra("bean", homeMallList.get(position));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });

                    // An empty result shows the empty-state layout in place of the list.
                    if (homeMallList.size() > 0) {
                        ll_order_null.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        ll_order_null.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                break;
        }

    }

    @Override
    protected void failedHandle(Object result, int code) {
        super.failedHandle(result, code);
    }
}
