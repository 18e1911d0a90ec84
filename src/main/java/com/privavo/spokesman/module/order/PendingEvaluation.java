/*
 * Shows the evaluation list fetched through UserModule in a swipe-to-load list, with an
 * empty-state view in its place when the list is empty. Each onResume checks the app token and
 * then either requests the list or opens Login and finishes. Refresh and load-more send the same
 * request, each tagged with a kind. successHandle uses that kind either to build a new adapter and
 * wire the list's listeners or to hand the new list to the existing adapter. Both success paths,
 * and failures too, end by choosing between the list and the empty view.
 */
package com.privavo.spokesman.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.githang.statusbar.StatusBarCompat;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.login.Login;
import com.privavo.spokesman.module.order.adapter.PendingEvaluationAdapter;
import com.privavo.spokesman.module.order.bean.PendingEvaluationBean;

import java.util.ArrayList;
import java.util.List;

public class PendingEvaluation extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Kind tags given to ResultHandler and matched in successHandle: LIST rebuilds the adapter and
     * its wiring, LOAD feeds the existing adapter.
     */
    public static final int EVALUATE_LIST = 0;
    public static final int EVALUATE_LOAD = 1;
    private View v_null;
    private PendingEvaluationAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Starts empty so setViewNull can run before any response arrives; each success replaces the
     * reference with the list that came back.
     */
    private List<PendingEvaluationBean> evaluateListBeans = new ArrayList<PendingEvaluationBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_pending_evaluation);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        setTitleImg(0, "待评价", 0);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is requested again each time the screen returns to the
        // foreground; a null or empty token opens Login and finishes, so back does not return
        // here.
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            initData();
        } else {
            startActivity(new Intent(PendingEvaluation.this, Login.class));
            finish();
        }
    }

    private void initData() {
        UserModule.getInstance().getEvaluateList(new ResultHandler(EVALUATE_LIST));
    }

    private void initViews() {
        v_null = findViewById(R.id.ll_order_null);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void successHandle(Object data, int kind) {
        switch (kind) {
            case EVALUATE_LIST:
                swipeToLoadLayout.setRefreshing(false);
                // Empties the previous list, which the previous adapter still holds, before the
                // reference moves to the new data.
                evaluateListBeans.clear();
                evaluateListBeans = (ArrayList<PendingEvaluationBean>) data;
                // A new adapter on every full load; refreshViewSetting is the only place the
                // refresh, load-more and scroll listeners are set, so they exist only after the
                // first successful list load.
                adapter = new PendingEvaluationAdapter(evaluateListBeans, PendingEvaluation.this);
                refreshViewSetting();
                setViewNull();
                break;
            case EVALUATE_LOAD:
                swipeToLoadLayout.setLoadingMore(false);
                // The list is not paged: load-more brings the whole list again, which replaces it.
                evaluateListBeans = (ArrayList<PendingEvaluationBean>) data;
                // adapter is non-null here because the load-more paths are wired only in the
                // EVALUATE_LIST branch, after it built the adapter.
                adapter.setData(evaluateListBeans);
                setViewNull();
                break;
        }
    }

    /**
     * Example: 3 items call showNullViews(true), which keeps swipeToLoadLayout visible; 0 items
     * hide it and show ll_order_null instead.
     */
    private void setViewNull() {
        if (evaluateListBeans.size() > 0) {
            showNullViews(true);
        } else {
            showNullViews(false);
        }
    }

    @Override
    protected void failedHandle(Object errorMsg, int requestCode) {
        super.failedHandle(errorMsg, requestCode);
        // Stops whichever spinner the request started and keeps the list, or the empty view, in
        // view.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        setViewNull();
    }

    /**
     * Load-more and refresh send the same request; only the kind tag tells which spinner to stop.
     */
    public void onLoad() {
        UserModule.getInstance().getEvaluateList(new ResultHandler(EVALUATE_LOAD));
    }

    public void onFresh() {
        UserModule.getInstance().getEvaluateList(new ResultHandler(EVALUATE_LIST));
    }

    /**
     * show is true for a non-empty list; the swipe layout and the empty view always take opposite
     * visibility.
     */
    private void showNullViews(boolean show) {
        swipeToLoadLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        v_null.setVisibility(show ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onClick(View v) {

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
    public void onPause() {
        super.onPause();
        // Stops any running spinner, because onResume starts a fresh request without resetting the
        // spinners.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    private void refreshViewSetting() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //设置下拉刷新的按钮
        swipeToLoadLayout.setOnRefreshListener(PendingEvaluation.this);
        swipeToLoadLayout.setOnLoadMoreListener(PendingEvaluation.this);
        //RecyclerView自带的滑动监听，用来做自动加载更多的功能
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 asks whether the list can still scroll down; when scrolling stops at
                // the bottom, the layout is put into load-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }
}
