/*
 * Shows a paged, pull-to-refresh list of evaluations for the item whose id arrives in the intent
 * extra "id". A GET_LIST request (first load or refresh) replaces the whole list and rebuilds the
 * adapter. A GET_LIST_MORE request appends the next page through the adapter. pageNumber is the
 * shared cursor: reset to 1 for full loads, incremented before each load-more and stepped back on
 * failure.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.adapter.EvaluateItemAdapter;
import com.privavo.spokesman.module.main.bean.EvaluateListBean;

import java.util.ArrayList;
import java.util.List;

/**
 *    功能描述：    查看评论
 */

public class ValuateList extends BaseActivity implements View.OnClickListener,OnRefreshListener,OnLoadMoreListener{
    private ImageView left;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    /**
     * The page most recently requested; pages are 1-based and hold pageSize (10) items.
     */
    private int pageNumber=1;
    private int pageSize=10;
    private static final int GET_LIST=0;
    private static final int GET_LIST_MORE=1;
    private LinearLayout ll_order_null;
    /**
     * Holds only the latest full-load result; pages added by load-more go straight into the
     * adapter through addData.
     */
    private List<EvaluateListBean> evaluateList=new ArrayList<>();
    private EvaluateItemAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.valuate_list);
        initContext();
        initData();
    }

    private void initData() {
        pageNumber=1;
        // The "id" extra is read again on every request, so the first load, refreshes and
        // load-more all query the same item.
        UserModule.getInstance().getProductEvaluateList(new ResultHandler(GET_LIST),pageNumber,pageSize,getIntent().getStringExtra("id"));
    }

    private void initContext() {
        left= (ImageView)findViewById(R.id.tv_left);
        left.setOnClickListener(this);
        ll_order_null= (LinearLayout)findViewById(R.id.ll_order_null);
        swipeToLoadLayout= (SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);
        recyclerView= (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_left:
                finish();
                break;
        }
    }

    private void onLoad(){
        // Incremented before the call: after the first page, the next load-more asks for page 2
        // with size 10.
        pageNumber++;
        UserModule.getInstance().getProductEvaluateList(new ResultHandler(GET_LIST_MORE),pageNumber,pageSize,getIntent().getStringExtra("id"));
    }
    public void onFresh(){
        pageNumber=1;
        UserModule.getInstance().getProductEvaluateList(new ResultHandler(GET_LIST),pageNumber,pageSize,getIntent().getStringExtra("id"));
    }

    @Override
    protected void successHandle(Object result, int tag) throws Exception {
        super.successHandle(result, tag);
        switch (tag){
            case GET_LIST:
                swipeToLoadLayout.setRefreshing(false);
                // The old list is emptied and then replaced by the reply list, which the new
                // adapter below is built on.
                evaluateList.clear();
                evaluateList=(ArrayList<EvaluateListBean>)result;
                // An empty first page shows the ll_order_null placeholder and hides the whole
                // swipe layout.
                if (evaluateList.size()>0){
                    ll_order_null.setVisibility(View.GONE);
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                }else{
                    ll_order_null.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setVisibility(View.GONE);
                }
                // A fresh adapter is built on each full load, and refreshViewSetting attaches it.
                // The refresh and load-more listeners are therefore only registered after the
                // first successful GET_LIST, which also guarantees an adapter exists before any
                // GET_LIST_MORE reply arrives.
                adapter=new EvaluateItemAdapter(evaluateList,ValuateList.this);
                refreshViewSetting();
                break;
            case GET_LIST_MORE:
                swipeToLoadLayout.setLoadingMore(false);
                ArrayList<EvaluateListBean> evaluateListMore=(ArrayList<EvaluateListBean>)result;
                adapter.addData(evaluateListMore);
                break;
        }
    }

    @Override
    protected void failedHandle(Object result,int tag) {
        super.failedHandle(result,tag);
        // Both indicators are stopped whatever the tag, so a failed request never leaves a spinner
        // running.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
        // A failed load-more steps the page back, so the next one asks for the same page again.
        if (tag == GET_LIST_MORE) {
            pageNumber--;
        }
    }

    private void refreshViewSetting() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically with direction 1 is false once the list cannot scroll
                // further down. When scrolling stops there, the layout is put into its
                // loading-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any refresh or load-more indicator still showing when the screen is paused.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
