/*
 * Shows a paged list of view records for the id passed in the launching intent's "id" extra, with
 * pull-to-refresh and load-more. Each request carries a ResultHandler tagged with a code, and
 * successHandle either replaces the list (GET_LIST_SHOP, page 1), appends a page
 * (GET_LIST_MORE_SHOP) or removes the row at delposition (DELETE). failedHandle stops both
 * animations and steps the page back after a failed load-more.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.data.volley.VolleyError;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.common.utils.ProgressHomeDialogUtil;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.adapter.BrowseRecordAdapter;
import com.privavo.spokesman.module.main.bean.SeeBean;

import java.util.ArrayList;
import java.util.List;

public class BrowseRecord extends BaseActivity implements OnRefreshListener, OnLoadMoreListener , View.OnClickListener{
    /**
     * Set in onCreate, so outside code can reach the most recently created BrowseRecord, for
     * example to call initData.
     */
    public static BrowseRecord instance;
    /**
     * Request code for a delete; it differs from the list codes 4 and 5, so the switch can tell
     * them apart.
     */
    private static final int DELETE = 0;

    //下拉刷新
    private SwipeToLoadLayout swipeToLoadLayout;
    //返回
    private LinearLayout ll_left;
    /**
     * 获取浏览记录列表
     */
    public static final int GET_LIST_SHOP = 4;
    /**
     * 获取下一页浏览记录
     */
    public static final int GET_LIST_MORE_SHOP = 5;

    /**
     * Page numbers start at 1 and each request asks for 10 records.
     */
    int pageNum = 1;
    int pageCount = 10;
    //页面数据集合
    private List<SeeBean> shopListBeans = new ArrayList<>();
    //adapter
    private BrowseRecordAdapter adapterShop;
    //recycle
    private RecyclerView recyclerView;
    //无记录布局
    private LinearLayout ll_no_treasure;
    //删除记录位置
    private int delposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.browse_record);
        initView();
        initData();
    }

    private void initView() {
        ll_left = (LinearLayout) findViewById(R.id.ll_title_left);
        ll_no_treasure = (LinearLayout) findViewById(R.id.ll_order_null);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setHasFixedSize(true);
        ll_left.setOnClickListener(this);
    }

    /**
     * Public so other code can reload from the first page; the id is read from the intent on each
     * call and is null when the extra is absent.
     */
    public void initData() {
        pageNum = 1;
        UserModule.getInstance().getSeeList(new ResultHandler(GET_LIST_SHOP), getIntent().getStringExtra("id"), pageNum, pageCount);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object result, int what) throws Exception {
        super.successHandle(result, what);
        switch (what) {
            case DELETE:
                T.showShort(BrowseRecord.this, "删除成功");
                // Removes the row at delposition through the adapter.
                adapterShop.freshList(delposition);
                break;
            case GET_LIST_SHOP:
                // Closes the home progress dialog when the first page arrives.
                ProgressHomeDialogUtil.dismiss(BrowseRecord.this);
                //结束下拉刷新的动画
                swipeToLoadLayout.setRefreshing(false);
                shopListBeans.clear();
                shopListBeans = (List<SeeBean>) result;
                // The new adapter must exist before refreshViewSetting, which attaches it to the
                // list.
                adapterShop = new BrowseRecordAdapter(shopListBeans,BrowseRecord.this);
                refreshViewSetting();
                // An empty page shows the no-records layout instead of the list.
                if (shopListBeans.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_no_treasure.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    ll_no_treasure.setVisibility(View.VISIBLE);
                }
                break;
            case GET_LIST_MORE_SHOP:
                //结束上拉加载的动画
                swipeToLoadLayout.setLoadingMore(false);
                ArrayList<SeeBean> shopListMore = (ArrayList<SeeBean>) result;
                // Appends to the adapter from the last full load, so GET_LIST_SHOP must have
                // succeeded first.
                adapterShop.addData(shopListMore);
                break;
            default:
                break;

        }

    }



    @Override
    protected void failedHandle(Object result, int what) {
        super.failedHandle(result, what);
        ProgressDialogUtil.dismiss(BrowseRecord.this);
        // The refresh and load-more animations stop as on success; a failed load-more steps the
        // page back, so the next one asks for the same page again.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        if (what == GET_LIST_MORE_SHOP) {
            pageNum--;
        }
        // Failure results are cast to VolleyError, and the code is compared with NO_LOGIN from the
        // base activity.
        VolleyError error = ((VolleyError) result);
        if (error.getCode() != NO_LOGIN) {
            error.getCode();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops any running refresh or load-more animation when the screen is left.
        super.onPause();
        //如果刷新动画正在进行
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        //如果加载动画正在进行
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Binds the adapter and registers this activity for refresh and load-more; called after every
     * full load.
     */
    private void refreshViewSetting() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapterShop);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Replaces any earlier scroll listener, so listeners do not pile up across refreshes.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // newState -- SCROLL_STATE_DRAGGING = 1;就是正在被拖动  SCROLL_STATE_IDLE=0就是不滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // If the list cannot scroll further down once scrolling stops, the load-more
                    // state is switched on.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {//1为正向
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    //下拉刷新
    private void onFresh() {

        // Resetting to 1 and using GET_LIST_SHOP makes the response replace the list rather than
        // extend it.
        pageNum = 1;
        UserModule.getInstance().getSeeList(new ResultHandler(GET_LIST_SHOP), getIntent().getStringExtra("id"), pageNum, pageCount);

    }

    //上拉加载
    private void onLoad() {
        // The page number is incremented before the request, so the next page is asked for;
        // failedHandle steps it back when the request fails.
        pageNum++;
        UserModule.getInstance().getSeeList(new ResultHandler(GET_LIST_MORE_SHOP), getIntent().getStringExtra("id"), pageNum, pageCount);
    }

    @Override
    public void onLoadMore() {
        // Forwarded to onLoad, which requests the next page.
        onLoad();
    }

    /**
     * 下拉加载
     */


    @Override
    public void onRefresh() {
        // Forwarded to onFresh, which reloads the first page.
        onFresh();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left title area acts as back and closes the screen.
            case R.id.ll_title_left:
                finish();
                break;
        }
    }
}
