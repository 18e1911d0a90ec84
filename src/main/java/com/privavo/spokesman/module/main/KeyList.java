/*
 * Shows a list of keywords fetched through UserModule, with pull-to-refresh, load-more, add, edit
 * and delete. Each network call passes a ResultHandler tagged with one of the flag constants, and
 * successHandle switches on that flag. A full load replaces the list and adapter, a load-more
 * appends to the current adapter, and a delete removes the row saved in delposition. Adding opens
 * SetWords with type 2, while set opens it with type 1 and the chosen bean. A load-more or delete
 * result relies on a full load having built the adapter first.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.data.volley.VolleyError;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.module.main.adapter.KeyAdapter;
import com.privavo.spokesman.module.main.bean.ShopListBean;

import java.util.ArrayList;
import java.util.List;

public class KeyList extends BaseActivity implements OnRefreshListener, OnLoadMoreListener,View.OnClickListener {

    /**
     * Holds the most recently created KeyList, assigned in onCreate.
     */
    public static KeyList instance;

    // 控件
    private RecyclerView recyclerView;
    private TextView tv_no_data, tv_add;
    private LinearLayout ll_no_treasure, ll_left;

    /**
     * Reset to 1 by initData and onFresh and raised by one in onLoad; pageCount stays at 10.
     */
    int pageNum = 1;
    int pageCount = 10;

    // 适配器
    private KeyAdapter adapterShop;
    private List<ShopListBean> shopListBeans = new ArrayList<ShopListBean>();
    /**
     * Flags that tag each request's ResultHandler. They must stay distinct, since successHandle
     * tells the results apart only by these values.
     */
    private static final int DELETE = 0;
    public static  final int GET_LIST_SHOP = 4;
    public static  final int GET_LIST_MORE_SHOP = 5;

    /**
     * Row index of the keyword whose deletion was last confirmed. It is stored in okClick and read
     * when the DELETE result arrives.
     */
    private int delposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        setContentView(R.layout.key_list);
        initView();
        initData();
    }

    private void initView() {
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        ll_no_treasure = (LinearLayout) findViewById(R.id.ll_no_treasure);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setHasFixedSize(true);
        ll_left.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        pageNum = 1;
        // Starts a full load. The list and adapter are built only once the GET_LIST_SHOP result
        // reaches successHandle.
        UserModule.getInstance().getKeyList(new ResultHandler(GET_LIST_SHOP));
    }

    @Override
    protected void successHandle(Object object, int flag) throws Exception {
        super.successHandle(object, flag);
        switch (flag) {
            case GET_LIST_SHOP:
                // Empties the list the previous adapter holds, then points the field at the newly
                // returned list. A new adapter is built around that list and attached by
                // refreshViewSetting.
                shopListBeans.clear();
                shopListBeans = (List<ShopListBean>) object;
                adapterShop = new KeyAdapter(shopListBeans, this, 1);
                refreshViewSetting();
                // An empty result hides the RecyclerView and shows the no-data block, with the
                // no_person image above its text.
                if (shopListBeans.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_no_treasure.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    ll_no_treasure.setVisibility(View.VISIBLE);
                    tv_no_data.setText("暂无数据~");
                    Drawable drawable = getResources().getDrawable(R.drawable.no_person);
                    // setCompoundDrawables needs bounds on the drawable, so it is sized to its
                    // minimum width and height first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_no_data.setCompoundDrawables(null, drawable, null, null);
                }
                break;
            case GET_LIST_MORE_SHOP: {
                // Appends the page to the current adapter. This needs an earlier GET_LIST_SHOP
                // result, since adapterShop stays null until then.
                ArrayList<ShopListBean> tempData = (ArrayList<ShopListBean>) object;
                adapterShop.addData(tempData);
            }
            break;
            case DELETE:
                // delposition is the row stored when the user confirmed, so freshList gets that
                // keyword's index.
                T.showShort(KeyList.this, "删除成功");
                adapterShop.freshList(delposition);
                break;
        }
    }

    @Override
    protected void failedHandle(Object object, int flag) {
        // The progress dialog is dismissed on every failure; no error code, NO_LOGIN included,
        // leads to any further step.
        ProgressDialogUtil.dismiss(this);
        VolleyError volleyError = (VolleyError) object;
        switch (volleyError.getCode()) {
            case NO_LOGIN:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 初始化RecycleView
     */
    private void refreshViewSetting() {
        // Each full load installs a new LinearLayoutManager and the new adapter, so the view drops
        // the old rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterShop);
    }

    /**
     * 刷新操作
     */
    private void onFresh() {
        // Sends the same request as initData; the GET_LIST_SHOP flag makes the result replace the
        // whole list.
        pageNum = 1;
        UserModule.getInstance().getKeyList(new ResultHandler(GET_LIST_SHOP));
    }

    /**
     * 加载操作
     */
    private void onLoad() {
        // The GET_LIST_MORE_SHOP flag makes the result get appended instead of replacing the list.
        pageNum++;
        UserModule.getInstance().getKeyList(new ResultHandler(GET_LIST_MORE_SHOP));
    }

    @Override
    public void onLoadMore() {
        onLoad();
    }

    @Override
    public void onRefresh() {
        onFresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_add:
                // Opens SetWords with no bean and type 2; set below passes type 1 together with
                // the bean.
                Intent intent=new Intent(KeyList.this,SetWords.class);
                intent.putExtra("name","关键字");
                intent.putExtra("type",2);
                startActivity(intent);
                break;

        }
    }

    /**
     * Asks for confirmation first. Only the OK button records delposition and sends the delete
     * request, so cancelling leaves both the list and delposition unchanged.
     */
    public void delete(final String id, final int delposition) {
        new DialogCommon(KeyList.this).setMessage("确定要删除吗?").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialog) {
                KeyList.this.delposition = delposition;
                UserModule.getInstance().deleteKeyWords(new ResultHandler(DELETE), id);
                dialog.dismiss();
            }

            @Override
            public void cancelClick(DialogCommon dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The bean travels as a Serializable in the extras bundle, so ShopListBean must stay
     * serializable.
     */
    public void set(ShopListBean bean, int position) {
        Intent intent1 = new Intent(KeyList.this, SetWords.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent1.putExtras(bundle);
        intent1.putExtra("name","关键字");
        intent1.putExtra("type",1);
        startActivity(intent1);
    }
}
