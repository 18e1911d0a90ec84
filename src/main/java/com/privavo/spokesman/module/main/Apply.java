/*
 * Shows a paged list of applications and lets the user accept or reject each one. Each request to
 * UserModule carries a ResultHandler tagged with a request code, and successHandle or failedHandle
 * branches on that code. A full load (GET_LIST) resets to page 1 and builds a new adapter, while a
 * load-more (GET_LIST_MORE) asks for the next page and appends to the existing adapter. reject and
 * toClick save the row, confirm in a dialog and send doApply; on success the row is removed and
 * every live endorsement or supply fragment reloads its data.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.adapter.ApplyAdapter;
import com.privavo.spokesman.module.main.adapter.SupplyAdapter;
import com.privavo.spokesman.module.main.bean.SupplyBean;
import com.privavo.spokesman.module.main.fragment.FragmentEndorsement;
import com.privavo.spokesman.module.main.fragment.FragmentFourEndorsement;
import com.privavo.spokesman.module.main.fragment.FragmentSecondEndorsement;
import com.privavo.spokesman.module.main.fragment.FragmentSupply;
import com.privavo.spokesman.module.main.fragment.FragmentThirdEndorsement;

import java.util.ArrayList;
import java.util.List;

public class Apply extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Request codes passed to ResultHandler, so the response handlers can tell which call
     * answered.
     */
    private static final int GET_LIST = 0;
    private static final int GET_LIST_MORE = 1;
    private static final int APPLY = 2;
    private static final int APPLY_YES = 3;
    /**
     * Set in onCreate, so code outside this class can reach the most recently created Apply.
     */
    public static Apply instance;
    //返回
    private RelativeLayout rl_back;
    private String mobile;
    //list
    private RecyclerView recyclerView;
    /**
     * Page numbers start at 1; a refresh resets this to 1 and a load-more raises it before the
     * request.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Replaced by the result object on every successful full load.
     */
    private List<SupplyBean> productsList = new ArrayList<>();
    //adapter
    private ApplyAdapter adapter;
    //下拉刷新
    private SwipeToLoadLayout swipeToLoadLayout;
    //无订单
    private LinearLayout ll_order_null;
    /**
     * Row index saved by reject and toClick, and read when the APPLY or APPLY_YES success
     * arrives. Both dialogs share it, so it holds the row of the last dialog opened.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is published before the layout is built.
        instance = this;
        setContentView(R.layout.apply);
        // The views are looked up before the first request, so successHandle finds its view fields
        // set.
        initView();
        initData();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setHasFixedSize(true);
        ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
    }


    private void initData() {
        pageNumber = 1;
        // The first page is requested under GET_LIST, so its response replaces the list instead of
        // appending to it.
        UserModule.getInstance().getApplyList(new ResultHandler(GET_LIST), pageNumber, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void onLoad() {
        // Example: after page 1 has loaded, a load-more asks for page 2; if that fails,
        // failedHandle steps back to 1 and the next load-more asks for page 2 again.
        pageNumber++;
        UserModule.getInstance().getApplyList(new ResultHandler(GET_LIST_MORE), pageNumber, pageSize);
    }

    //下拉刷新
    public void onFresh() {
        // Uses GET_LIST like initData, so a pull-down throws away the appended pages and starts
        // from page 1.
        pageNumber = 1;
        UserModule.getInstance().getApplyList(new ResultHandler(GET_LIST), pageNumber, pageSize);

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object result, int what) throws Exception {
        super.successHandle(result, what);
        switch (what) {
            case GET_LIST:
                //结束下拉刷新的动画
                swipeToLoadLayout.setRefreshing(false);
                productsList.clear();
                productsList = (ArrayList<SupplyBean>) result;
                // An empty result hides the list and shows the no-order layout, and a non-empty
                // one does the reverse.
                if (productsList.size() > 0) {
                    ll_order_null.setVisibility(View.GONE);
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                } else {
                    ll_order_null.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setVisibility(View.GONE);
                }
                // A new adapter is built on every full load; the item click listener it gets does
                // nothing.
                adapter = new ApplyAdapter(productsList, this);
                adapter.setOnItemClickListener(new SupplyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                    }
                });
                // The refresh, load-more and scroll listeners are attached here, so they are only
                // in place after the first successful full load.
                refreshViewSetting();
                break;
            case GET_LIST_MORE:
                //结束上拉加载的动画
                swipeToLoadLayout.setLoadingMore(false);
                ArrayList<SupplyBean> productsListMore = (ArrayList<SupplyBean>) result;
                // Appends to the adapter built by the last GET_LIST, so a full load must have
                // succeeded before this case runs.
                adapter.addData(productsListMore);
                break;
            case APPLY:
                T.showLong(Apply.this, "操作成功");
                // Removes the row saved by reject, then redraws the whole list.
                adapter.removeItem(position);
                adapter.notifyDataSetChanged();
                // Each fragment reloads only if its static instance is set, so fragments that were
                // never created are skipped.
                if (FragmentSupply.instance != null) {
                    FragmentSupply.instance.initData();
                }
                if (FragmentEndorsement.instance != null) {
                    FragmentEndorsement.instance.initData();
                }
                if (FragmentSecondEndorsement.instance != null) {
                    FragmentSecondEndorsement.instance.initData();
                }
                if (FragmentThirdEndorsement.instance != null) {
                    FragmentThirdEndorsement.instance.initData();
                }
                if (FragmentFourEndorsement.instance != null) {
                    FragmentFourEndorsement.instance.initData();
                }
                break;
            // Handled the same way as APPLY; the two differ only in the value sent with doApply
            // ("1" here, "0" for a rejection).
            case APPLY_YES:
                T.showLong(Apply.this, "操作成功");
                adapter.removeItem(position);
                adapter.notifyDataSetChanged();
                if (FragmentSupply.instance != null) {
                    FragmentSupply.instance.initData();
                }
                if (FragmentEndorsement.instance != null) {
                    FragmentEndorsement.instance.initData();
                }
                if (FragmentSecondEndorsement.instance != null) {
                    FragmentSecondEndorsement.instance.initData();
                }
                if (FragmentThirdEndorsement.instance != null) {
                    FragmentThirdEndorsement.instance.initData();
                }
                if (FragmentFourEndorsement.instance != null) {
                    FragmentFourEndorsement.instance.initData();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void failedHandle(Object result, int what) {
        super.failedHandle(result, what);
        // Stops both animations whatever the request code was, so a failed refresh or load-more
        // never leaves a spinner running. A failed load-more steps the page back, so the next one
        // asks for the same page again.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
        if (what == GET_LIST_MORE) {
            pageNumber--;
        }
    }


    /**
     * Binds the current adapter to the list and registers this activity for refresh and load-more.
     */
    private void refreshViewSetting() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // setOnScrollListener replaces any earlier listener, so repeated full loads do not stack
        // scroll listeners.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // newState -- SCROLL_STATE_DRAGGING = 1;就是正在被拖动  SCROLL_STATE_IDLE=0就是不滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops and the list cannot move further down, the end has been
                    // reached and the load-more state is switched on.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {//1为正向
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Forwarded to onLoad, which raises the page and requests it.
        onLoad();
    }

    /**
     * 下拉加载
     */
    @Override
    public void onRefresh() {
        // Forwarded to onFresh, which reloads from page 1.
        onFresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops any running refresh or load-more animation when the screen is left; a request
        // still in flight can still reach successHandle.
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

    /**
     * Saves the row, then asks for confirmation; only OK sends doApply with the bean's muId and
     * "0", and Cancel just closes the dialog.
     */
    public void reject(final SupplyBean bean, int position) {
        this.position = position;
        new DialogCommon(Apply.this).setMessage("确定拒绝该申请吗?").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialog) {
                UserModule.getInstance().doApply(new ResultHandler(APPLY), bean.getMuId(), "0");
                dialog.dismiss();

            }

            @Override
            public void cancelClick(DialogCommon dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Same flow as reject, but it sends "1" and answers under APPLY_YES.
     */
    public void toClick(final SupplyBean bean, int position) {
        this.position = position;
        new DialogCommon(Apply.this).setMessage("确定同意该申请吗?").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialog) {
                UserModule.getInstance().doApply(new ResultHandler(APPLY_YES), bean.getMuId(), "1");
                dialog.dismiss();
            }

            @Override
            public void cancelClick(DialogCommon dialog) {
                dialog.dismiss();
            }
        }).show();
    }
}
