/*
 * Shows a paged list of WaitMoneyBean entries under a formatted total, fed by
 * UserModule.getWaitList. initData and pull-to-refresh request page 1 tagged GET_LIST, and
 * load-more requests the next page tagged GET_LIST_MORE. Each response comes back through
 * BaseFragment.ResultHandler into successHandle, which rebuilds the adapter for a first page and
 * appends to it for later pages. pageNum is the shared page cursor: refreshes reset it to 1,
 * load-more raises it, and a failed load-more lowers it again.
 */
package com.privavo.spokesman.module.main.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseFragment;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.adapter.WaitMoneyAdapter;
import com.privavo.spokesman.module.main.bean.WaitMoneyBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FragmentTwo extends BaseFragment implements View.OnClickListener ,OnRefreshListener, OnLoadMoreListener {

    private  TextView tv_integral ;
    private  TextView tv_send ;
    private  TextView tv_title_type ;
    private  SwipeToLoadLayout swipeToLoadLayout;
    private  RecyclerView recyclerView;
    private WaitMoneyAdapter adapter;
    /**
     * Public static reference assigned in getLayoutId, so it holds whichever instance built its
     * layout most recently.
     */
    public static FragmentTwo instance ;
    private LinearLayout ll_order_null ;
    /**
     * Page cursor starting at 1; pageCount is the page size sent with every request.
     */
    int pageNum=1;
    int pageCount=10;
    /**
     * Request codes handed to ResultHandler; successHandle and failedHandle switch on them to tell
     * a first-page load from an appended page.
     */
    private static final int GET_LIST = 0;
    private static final int GET_LIST_MORE= 2;
    private ArrayList<WaitMoneyBean.ListBean> waitList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        instance = this;
        return R.layout.mine_money;
    }
    @Override
    protected void initView(View view) {

        tv_integral = (TextView) view.findViewById(R.id.tv_integral);
        tv_send = (TextView) view.findViewById(R.id.tv_send);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        // With a fixed size the RecyclerView does not re-measure itself each time adapter content
        // changes.
        recyclerView.setHasFixedSize(true);
        ll_order_null = (LinearLayout) view.findViewById(R.id.ll_order_null);

        tv_send.setOnClickListener(this);
        tv_title_type = (TextView) view.findViewById(R.id.tv_title_type);
        tv_title_type.setText(  "冻结货款(元)");
        tv_send.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        freshData();
    }

    public void  freshData(){
        // Resetting before the request means a refresh after several load-mores asks for page 1
        // again, not for the page after the last one.
        pageNum=1;
        UserModule.getInstance().getWaitList(new BaseFragment.ResultHandler(GET_LIST), pageNum, pageCount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send:
                break;
        }
    }
    @Override
    protected void successHandle(Object object,int codes) throws Exception {
        super.successHandle(object,codes);
        switch (codes){
            case GET_LIST:
                swipeToLoadLayout.setRefreshing(false);
                waitList.clear();
                WaitMoneyBean bean = (WaitMoneyBean)object;
                // The response list replaces waitList outright, so the clear() above only empties
                // the previous list object.
                waitList=bean.getList();
                // The total is parsed and shown with two decimals, e.g. "12.5" becomes "¥12.50"; a
                // non-numeric or null total throws here, before the adapter is built.
                tv_integral.setText(  "¥"+new DecimalFormat("0.00").format(Double.parseDouble(bean.getAllMoney())));
                // Every first-page result gets a new adapter, and refreshViewSetting attaches it
                // with a fresh layout manager and listeners; GET_LIST_MORE later appends to this
                // adapter.
                adapter =new WaitMoneyAdapter(waitList,getActivity());
                refreshViewSetting();
                // An empty first page hides the list area and shows the empty placeholder instead.
                if (waitList.size()>0){
                    ll_order_null.setVisibility(View.GONE);
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                }else{
                    ll_order_null.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setVisibility(View.GONE);
                }
                break;
            case GET_LIST_MORE:
                swipeToLoadLayout.setLoadingMore(false);
                ArrayList<WaitMoneyBean.ListBean>  moreList = ((WaitMoneyBean)object).getList();
                // Appends to the adapter created by the last GET_LIST result, so a first page must
                // have arrived before any load-more result.
                adapter.addData(moreList);
                break;
        }
    }
    @Override
    protected void failedHandle(Object object, int codes) {
        super.failedHandle(object, codes);
        // A failed load-more gives its page back, so the next one asks for it again.
        if (codes == GET_LIST_MORE) {
            pageNum--;
        }
        // Both indicators are stopped whichever request failed.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    private void refreshViewSetting(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Direction 1 is downward: once scrolling settles and the list cannot move
                    // further down, the layout is switched into its loading-more state.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)){
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }


    public void onFresh() {
        pageNum=1;
        UserModule.getInstance().getWaitList(new BaseFragment.ResultHandler(GET_LIST), pageNum, pageCount);
    }

    private void onLoad() {
        pageNum++;
        UserModule.getInstance().getWaitList(new BaseFragment.ResultHandler(GET_LIST_MORE), pageNum, pageCount);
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
        // Clears any running indicator when the fragment pauses so neither is left showing on
        // return.
        if (swipeToLoadLayout.isRefreshing())
        {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()){
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
