/*
 * Pages the found orders of one OrderFind tab into a pull-to-refresh list. initView reads the
 * search, houseId and status arguments into the public fields. initData asks for page 1 with them,
 * and onLoadMore asks for the next page. Each request carries GET_LIST or GET_LIST_MORE, so
 * successHandle and failedHandle know which reply came. A first-page reply builds a new adapter
 * that later pages append to.
 */
package com.privavo.spokesman.module.main.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseFragment;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.adapter.OrderFindAdapter;
import com.privavo.spokesman.module.main.bean.OrderFindBean;

import java.util.List;

/**
 * One tab of OrderFind (全部): the orders of the keyword "search", storeroom "houseId" ("0" all)
 * and "status" ("" all), 10 a page. OrderFind writes those fields and calls initData(). The other
 * tabs are this list with their own static instance.
 */
public class FragmentOrderFind extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Field hiding: the subclasses declare their own static of this name, so this one only holds a
     * fragment whose setInstance is not overridden.
     */
    public static FragmentOrderFind instance;
    /**
     * Read from the arguments in initView and passed with every page request, page 1 and later
     * pages alike.
     */
    public String search, houseId, status;
    private static final int GET_LIST = 0, GET_LIST_MORE = 1;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private LinearLayout ll_order_null;
    private OrderFindAdapter adapter;
    /**
     * Page last asked for, counting from 1; initData resets it and onLoadMore raises it before
     * asking.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public int getLayoutId() {
        setInstance();
        return R.layout.order_find_list;
    }

    /**
     * Each tab class keeps its own instance, since OrderFind reaches each through its class.
     */
    protected void setInstance() {
        instance = this;
    }

    @Override
    protected void initView(View view) {
        // The arguments must be set when the fragment is built; with no Bundle, getArguments() is
        // null and this call throws.
        search = getArguments().getString("search");
        houseId = getArguments().getString("houseId");
        status = getArguments().getString("status");
        ll_order_null = (LinearLayout) view.findViewById(R.id.ll_order_null);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // When scrolling stops and the list cannot move further down (direction 1), the load-more
        // state is turned on; the listener is added once, with the view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    public void initData() {
        pageNumber = 1;
        // Same arguments as onLoadMore except the page, so a refresh and the pages after it use
        // whatever filters the fields hold at call time.
        UserModule.getInstance().getOrderFindList(new ResultHandler(GET_LIST), pageNumber, pageSize, search, "", "", status, houseId);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
        pageNumber++;
        UserModule.getInstance().getOrderFindList(new ResultHandler(GET_LIST_MORE), pageNumber, pageSize, search, "", "", status, houseId);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object result, int flag) throws Exception {
        super.successHandle(result, flag);
        switch (flag) {
            case GET_LIST:
                swipeToLoadLayout.setRefreshing(false);
                // Replaces the adapter, so pages loaded before a refresh are dropped; load-more
                // then appends to this one.
                adapter = new OrderFindAdapter((List<OrderFindBean>) result);
                recyclerView.setAdapter(adapter);
                // On an empty result the empty view shows and the list hides.
                ll_order_null.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                swipeToLoadLayout.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                break;
            case GET_LIST_MORE:
                swipeToLoadLayout.setLoadingMore(false);
                adapter.addData((List<OrderFindBean>) result);
                break;
        }
    }

    @Override
    protected void failedHandle(Object result, int flag) {
        super.failedHandle(result, flag);
        // A failed load-more gives its page back, so the next one asks for it again.
        if (flag == GET_LIST_MORE) {
            pageNumber--;
        }
        // Both indicators stop whichever request failed.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }
}
