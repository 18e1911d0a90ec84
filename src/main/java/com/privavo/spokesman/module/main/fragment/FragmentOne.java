/*
 * Shows the wallet balance, lets the user withdraw all of it after a confirm dialog, and pages the
 * income details into a pull-to-refresh list. Each UserModule request gets a ResultHandler
 * carrying one of the request codes, and successHandle or failedHandle switch on that code. The
 * balance reply fills money, which onClick checks and sends. A list reply builds a new
 * DetailAdapter that later pages append to, so a load-more reply needs an earlier list reply. A
 * withdrawal reply reloads everything through initData.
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
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.adapter.DetailAdapter;
import com.privavo.spokesman.module.main.bean.MineMoneyBean;
import com.privavo.spokesman.module.main.bean.MineMoneyDetailBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Wallet tab of the income screen: the balance that can be taken out, the 提现 button and the
 * income details in pages, as FragmentTwo lists the frozen payments.
 */
public class FragmentOne extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private TextView tv_integral;
    private TextView tv_send;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private LinearLayout ll_order_null;
    private DetailAdapter adapter;
    /**
     * Set in getLayoutId, so it points at the most recently built instance.
     */
    public static FragmentOne instance;
    /**
     * Page last asked for, counting from 1; freshData resets it and onLoadMore raises it before
     * each request.
     */
    int pageNum = 1;
    int pageCount = 10;
    private static final int GET_LIST = 0;
    private static final int GET_MONEY = 1;
    private static final int GET_LIST_MORE = 2;
    private static final int WITHDRAW = 3;
    /**
     * Balance text from the GET_MONEY reply: "0" until then, and "0" again when the reply is null
     * or empty, so onClick never parses a null or empty text.
     */
    private String money = "0";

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
        recyclerView.setHasFixedSize(true);
        ll_order_null = (LinearLayout) view.findViewById(R.id.ll_order_null);
        ((TextView) view.findViewById(R.id.tv_title_type)).setText("可提现余额(元)");
        tv_send.setOnClickListener(this);
    }

    /**
     * The balance and the first page of details.
     */
    @Override
    public void initData() {
        // Two independent requests; their replies may come back in either order, and each is
        // handled by its own code.
        UserModule.getInstance().getManagerMoney(new BaseFragment.ResultHandler(GET_MONEY));
        freshData();
    }

    public void freshData() {
        pageNum = 1;
        UserModule.getInstance().getManagerMoneyDetailList(new BaseFragment.ResultHandler(GET_LIST), pageNum, pageCount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // The whole balance is taken out.
                if (Double.parseDouble(money) <= 0) {
                    T.showLong(getActivity(), "暂无可提现余额");
                    return;
                }
                // The message reuses the shown text, e.g. "¥12.50", so it names the same formatted
                // amount the user sees.
                new DialogCommon(getActivity()).setMessage("确定提现" + tv_integral.getText() + "吗?")
                        .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                            @Override
                            public void okClick(DialogCommon dialog) {
                                // Blocks a second withdrawal until a reply comes; the WITHDRAW
                                // success and any failure both make the button clickable again.
                                tv_send.setClickable(false);
                                UserModule.getInstance().withdrawalsOpenid(new BaseFragment.ResultHandler(WITHDRAW), money);
                                dialog.dismiss();
                            }

                            @Override
                            public void cancelClick(DialogCommon dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    @Override
    protected void successHandle(Object object, int codes) throws Exception {
        super.successHandle(object, codes);
        switch (codes) {
            case GET_MONEY:
                MineMoneyBean bean = (MineMoneyBean) object;
                money = bean.getMoney() == null || bean.getMoney().length() == 0 ? "0" : bean.getMoney();
                // DecimalFormat("0.00") always gives two decimals: money "12.5" shows as "¥12.50",
                // and "0" as "¥0.00".
                tv_integral.setText("¥" + new DecimalFormat("0.00").format(Double.parseDouble(money)));
                break;
            case GET_LIST:
                swipeToLoadLayout.setRefreshing(false);
                List<MineMoneyDetailBean> list = (List<MineMoneyDetailBean>) object;
                // Each first-page reply replaces the adapter and refreshViewSetting attaches it,
                // so pages loaded before are dropped.
                adapter = new DetailAdapter(list);
                refreshViewSetting();
                // An empty first page shows the empty view in place of the list.
                if (list.size() > 0) {
                    ll_order_null.setVisibility(View.GONE);
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                } else {
                    ll_order_null.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setVisibility(View.GONE);
                }
                break;
            case GET_LIST_MORE:
                swipeToLoadLayout.setLoadingMore(false);
                // Appends to the adapter built by the last GET_LIST reply.
                adapter.addData((List<MineMoneyDetailBean>) object);
                break;
            case WITHDRAW:
                tv_send.setClickable(true);
                T.showLong(getActivity(), "提现成功");
                initData();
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
        // The button and both indicators are reset whichever request failed.
        tv_send.setClickable(true);
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    private void refreshViewSetting() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 is downward: when scrolling stops and the list cannot move further
                // down, the load-more state is turned on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Raised before the request is sent; failedHandle lowers it again if this page fails.
        pageNum++;
        UserModule.getInstance().getManagerMoneyDetailList(new BaseFragment.ResultHandler(GET_LIST_MORE), pageNum, pageCount);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the balance as well as page 1.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops an indicator left running by a request whose reply has not come, so the tab does
        // not show it when it returns.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
