/*
 * One screen with two modes, selected by detail. While detail is null, it pages the storeroom list
 * in swipeToLoadLayout. Otherwise it shows the chosen storeroom's per-deliverer counts in
 * swipe_target_detail. The two date TextViews are the shared state: each picker checks its choice
 * against the other field before writing its own, and initData reads both strings as the range for
 * whichever request the mode needs. Replies come back through successHandle, keyed by flag. back
 * leaves detail mode before it finishes the activity.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.adapter.OrderStatisticsAdapter;
import com.privavo.spokesman.module.main.adapter.OrderStatisticsDetailAdapter;
import com.privavo.spokesman.module.main.bean.OrderStatisticsBean;
import com.privavo.spokesman.module.main.bean.OrderStatisticsDetailsBean;
import com.privavo.spokesman.module.main.datapicker.CustomDatePicker;
import com.privavo.spokesman.module.main.datapicker.DateFormatUtils;

/**
 * 订单统计: order counts of every storeroom for a date range (the last 30 days at first), 10 a
 * page. toDetail shows one storeroom's counts per deliverer in the same screen; back returns to
 * the storerooms.
 */
public class OrderStatistics extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Flags carried by each ResultHandler and switched on in successHandle.
     */
    private static final int GET_LIST = 0, GET_LIST_MORE = 1, GET_DETAIL = 2;
    private TextView tv_time_start, tv_end_time;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView, swipe_target_detail;
    private LinearLayout ll_order_null;
    private OrderStatisticsAdapter adapter;
    /**
     * The start and end pickers, both released in onDestroy.
     */
    private CustomDatePicker mTimerPicker, mTimerPickerTwo;
    /**
     * The storeroom whose detail is shown; null while the storerooms are shown.
     */
    private OrderStatisticsBean.ListBean detail;
    /**
     * The 1-based page of the last storeroom request. The detail request takes no page.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_statistics);
        setTitleImg(0, "订单统计", 0);
        tv_time_start = (TextView) findViewById(R.id.tv_time_start);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_time_start.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reaching the bottom while idle starts load-more. Only the storeroom list has
                // this listener.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
        // The detail list has no paging and no swipe layout; it is only shown or hidden.
        swipe_target_detail = (RecyclerView) findViewById(R.id.swipe_target_detail);
        swipe_target_detail.setLayoutManager(new LinearLayoutManager(this));
        initTimerPicker();
        initData();
    }

    private void initTimerPicker() {
        // Both fields start as date-only strings (false), running from 30 days before now to now.
        // These strings are what the requests send and what the pickers compare.
        long now = System.currentTimeMillis();
        // 2592000000 ms = 30 days.
        tv_time_start.setText(DateFormatUtils.long2Str(now - Long.parseLong("2592000000"), false));
        tv_end_time.setText(DateFormatUtils.long2Str(now, false));
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The start is accepted only if it is not after the current end, so equal dates
                // pass. An accepted value reloads the data.
                if (timestamp <= DateFormatUtils.str2Long(tv_end_time.getText().toString(), false)) {
                    tv_time_start.setText(DateFormatUtils.long2Str(timestamp, false));
                    initData();
                } else {
                    T.showLong(OrderStatistics.this, "开始时间不能大于结束时间");
                }
            }
        }, "2015-05-15 00:00", DateFormatUtils.long2Str(now, true));
        mTimerPicker.setCancelable(true);
        mTimerPicker.setCanShowPreciseTime(false);
        mTimerPickerTwo = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The end picker mirrors the start check: a date before the start gets a toast,
                // and nothing changes or reloads.
                if (timestamp >= DateFormatUtils.str2Long(tv_time_start.getText().toString(), false)) {
                    tv_end_time.setText(DateFormatUtils.long2Str(timestamp, false));
                    initData();
                } else {
                    T.showLong(OrderStatistics.this, "结束时间不能小于开始时间");
                }
            }
        }, "2015-05-15 00:00", DateFormatUtils.long2Str(now, true));
        mTimerPickerTwo.setCancelable(true);
        mTimerPickerTwo.setCanShowPreciseTime(false);
    }

    /**
     * Reloads what is shown, the storerooms from page 1 or the storeroom's detail.
     */
    private void initData() {
        String start = tv_time_start.getText().toString();
        String end = tv_end_time.getText().toString();
        // The mode decides the request. The storeroom list restarts at page 1, so a date change or
        // refresh drops any appended pages.
        if (detail == null) {
            pageNumber = 1;
            UserModule.getInstance().getOrderStatisticsList(new ResultHandler(GET_LIST), start, end, pageNumber, pageSize);
        } else {
            // The detail request is keyed by the storeroom id and uses the same date range.
            UserModule.getInstance().getStoreroomOrderStatisticsList(new ResultHandler(GET_DETAIL), start, end, detail.getId());
        }
    }

    public void toDetail(OrderStatisticsBean.ListBean bean, int position) {
        // Entering detail mode only changes the title and the request. The views swap when the
        // GET_DETAIL reply arrives.
        detail = bean;
        setTitleImg(0, bean.getName(), 0);
        initData();
    }

    @Override
    protected void back() {
        // Back from detail mode returns to the storeroom list. Only back with detail null closes
        // the screen.
        if (detail == null) {
            finish();
        } else {
            detail = null;
            setTitleImg(0, "订单统计", 0);
            swipe_target_detail.setVisibility(View.GONE);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            // Reloads, because the dates may have changed while the detail was shown.
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time_start:
                mTimerPicker.show(tv_time_start.getText().toString());
                break;
            case R.id.tv_end_time:
                mTimerPickerTwo.show(tv_end_time.getText().toString());
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
        // Always a storeroom request. The dates are read fresh, and the page is advanced before
        // sending, e.g. page 2 after the first load.
        pageNumber++;
        UserModule.getInstance().getOrderStatisticsList(new ResultHandler(GET_LIST_MORE), tv_time_start.getText().toString(),
                tv_end_time.getText().toString(), pageNumber, pageSize);
    }

    @Override
    protected void successHandle(Object result, int flag) throws Exception {
        super.successHandle(result, flag);
        switch (flag) {
            case GET_LIST:
                swipeToLoadLayout.setRefreshing(false);
                OrderStatisticsBean bean = (OrderStatisticsBean) result;
                // The adapter gets the whole bean as well as its list.
                adapter = new OrderStatisticsAdapter(bean.getList(), this, bean);
                recyclerView.setAdapter(adapter);
                // An empty list shows ll_order_null and hides the swipe layout.
                ll_order_null.setVisibility(bean.getList().size() > 0 ? View.GONE : View.VISIBLE);
                swipeToLoadLayout.setVisibility(bean.getList().size() > 0 ? View.VISIBLE : View.GONE);
                break;
            case GET_LIST_MORE:
                swipeToLoadLayout.setLoadingMore(false);
                adapter.addData(((OrderStatisticsBean) result).getList());
                break;
            case GET_DETAIL:
                // A reply that comes after back is left unshown.
                if (detail != null) {
                    OrderStatisticsDetailsBean detailsBean = (OrderStatisticsDetailsBean) result;
                    swipe_target_detail.setAdapter(new OrderStatisticsDetailAdapter(detailsBean.getList(), this, detailsBean));
                    swipe_target_detail.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setVisibility(View.GONE);
                    // An empty detail shows ll_order_null while the storeroom list stays hidden.
                    ll_order_null.setVisibility(detailsBean.getList().size() > 0 ? View.GONE : View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void failedHandle(Object result, int flag) {
        super.failedHandle(result, flag);
        // Both indicators are stopped, since the failed request could have been a refresh or a
        // load-more.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both pickers after the activity's own teardown.
        mTimerPicker.onDestroy();
        mTimerPickerTwo.onDestroy();
    }
}
