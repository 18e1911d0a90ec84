/*
 * A paged product list driven by a SwipeToLoadLayout. Pulling down and reaching the bottom each
 * request a page from UserModule. The reply arrives in successHandle, tagged with the flag given
 * to its ResultHandler. GET_LIST replaces the adapter and toggles the empty view, while
 * GET_LIST_MORE appends to the existing adapter. pageNumber is the only paging state: initData
 * resets it to 1, and onLoadMore advances it before each request.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.adapter.GoodsAdapter;
import com.privavo.spokesman.module.main.bean.ProductsBean;

import java.util.List;

/**
 * 商品管理: the products of the "type" extra, 10 a page. "新增" and a tap on a product open
 * AddProduct to add or to edit; AddProduct reloads this list through instance.
 */
public class BuyGoods extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Set in onCreate so that another screen can call initData on the live list. Each new BuyGoods
     * overwrites it.
     */
    public static BuyGoods instance;
    /**
     * Flags handed to ResultHandler and read back in successHandle, to tell a first page from an
     * appended one.
     */
    private static final int GET_LIST = 0, GET_LIST_MORE = 1;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private LinearLayout ll_order_null;
    private GoodsAdapter adapter;
    /**
     * The 1-based page of the last request.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.buy_goods);
        // Forwarded unchanged to every list request and to AddProduct.
        type = getIntent().getStringExtra("type");
        setTitleContent(0, "商品管理", "新增");
        ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops and the list cannot move further down, this puts the layout
                // into its load-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
        initData();
    }

    public void initData() {
        pageNumber = 1;
        UserModule.getInstance().productList(new ResultHandler(GET_LIST), pageNumber, pageSize, type);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request, e.g. from 1 to 2 for the second page.
        pageNumber++;
        UserModule.getInstance().productList(new ResultHandler(GET_LIST_MORE), pageNumber, pageSize, type);
    }

    @Override
    protected void rightClick() {
        startActivity(new Intent(this, AddProduct.class).putExtra("type", type).putExtra("title", "新增商品"));
    }

    /**
     * Sends the product serialized in the "bean" extra, with the edit title rather than the add
     * title used by rightClick.
     */
    public void toEdit(ProductsBean bean) {
        Intent intent = new Intent(this, AddProduct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        intent.putExtra("type", type);
        intent.putExtra("title", "修改商品");
        startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object result, int flag) throws Exception {
        super.successHandle(result, flag);
        switch (flag) {
            case GET_LIST:
                swipeToLoadLayout.setRefreshing(false);
                // A fresh adapter drops any appended pages, so a refresh starts the list again
                // from page 1.
                adapter = new GoodsAdapter((List<ProductsBean>) result, this);
                recyclerView.setAdapter(adapter);
                // An empty result shows ll_order_null and hides the list; any rows reverse that.
                ll_order_null.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                swipeToLoadLayout.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                break;
            case GET_LIST_MORE:
                swipeToLoadLayout.setLoadingMore(false);
                // Relies on the adapter set by an earlier GET_LIST reply.
                adapter.addData((List<ProductsBean>) result);
                break;
        }
    }

    @Override
    protected void failedHandle(Object result, int flag) {
        super.failedHandle(result, flag);
        // Both indicators are stopped, since the failed request could have been either kind.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }
}
