/*
 * Lists the user's orders for the status in the "orderStatus" extra, fetching pages of pageSize
 * from UserModule.myOrderList and showing them through OrderAdapter inside a SwipeToLoadLayout
 * with pull-to-refresh and load-more. Every request carries a ResultHandler tagged with one of the
 * request-code constants, and its answer comes back to successHandle or failedHandle, which switch
 * on that code. The public action methods confirm in a DialogCommon, send a request, then reload
 * page 1 or drop one row. With "type" 1 a status row with count badges is shown, and each button
 * opens a new screen filtered by status.
 */
package com.privavo.spokesman.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.data.volley.VolleyError;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.autofitTextView.AutoFitTextView;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.fragment.FragmentOne;
import com.privavo.spokesman.module.order.adapter.OrderAdapter;
import com.privavo.spokesman.module.order.bean.OrderBean;
import com.privavo.spokesman.module.order.bean.OrderGetNumBean;
import com.privavo.spokesman.module.order.pop.OrderOperationPop;

import java.util.ArrayList;

public class Order extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    /**
     * Set to the newest Order in onCreate; PayPlatForm null-checks it and calls initData through
     * it after a balance payment succeeds.
     */
    public static Order instanse;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;
    //无数据
    private LinearLayout v_null;
    private OrderAdapter adapter;
    /**
     * Starts at 1. initData and onFresh reset it to 1, onLoad raises it before each next-page
     * request, and a failed ORDER_LIST_MORE response (or ORDER_LIST above page 1) steps it back.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Request codes given to ResultHandler; successHandle and failedHandle switch on them to tell
     * which call answered. ORDER_LIST replaces the list, ORDER_LIST_MORE appends to it.
     */
    private static final int ORDER_LIST = 0;
    private static final int ORDER_LIST_MORE = 1;
    private static final int CANCEL = 2;
    private static final int CONFORM = 3;
    private static final int REMOVE = 4;
    private static final int REFUND = 5;
    private static final int ORDER_NUM = 6;

    private LinearLayout rl_parent;
    /**
     * Adapter position stored by cancelOrder and deleteOrder before their dialog shows, so the
     * REMOVE success branch knows which row to drop; -1 until one of them sets it.
     */
    private int cancelItem = -1;

    /**
     * Holds the first page; each ORDER_LIST response replaces it outright rather than merging into
     * it, and a new OrderAdapter is built on it.
     */
    private ArrayList<OrderBean> orderBeanArrayList = new ArrayList<OrderBean>();

    //隐藏类型
    private LinearLayout ll_order_hide;
    private RadioButton rb_into_group;
    //待付款
    private RadioButton pendingPayment;
    //待发货
    private RadioButton deliverGoods;
    //待收货
    private RadioButton getGoods;
    //待评论
    private RadioButton waitEvaluate;
    //购物车数量
    private AutoFitTextView shoppingCartNum;
    // 自适应 数量
    private AutoFitTextView paymentNum;
    private AutoFitTextView deliverNum;
    private AutoFitTextView getNum;
    private AutoFitTextView evaluateNum;
    //全部
    private LinearLayout ll_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanse = this;
        setContentView(R.layout.order);
        // The title follows orderStatus; "5,6,7" must match as one whole string, and any other
        // value, including "" or a missing extra (null), gives the all-orders title.
        if ("0".equals(getIntent().getStringExtra("orderStatus"))) {
            setTitleImg(0, "待付款", 0);
        } else if ("1".equals(getIntent().getStringExtra("orderStatus"))) {
            setTitleImg(0, "待发货", 0);
        } else if ("2".equals(getIntent().getStringExtra("orderStatus"))) {
            setTitleImg(0, "待收货", 0);
        } else if ("3".equals(getIntent().getStringExtra("orderStatus"))) {
            setTitleImg(0, "已完成", 0);
        } else if ("5,6,7".equals(getIntent().getStringExtra("orderStatus"))) {
            setTitleImg(0, "退款单", 0);
        } else {
            setTitleImg(0, "全部订单", 0);
        }

        // Views are bound before initData so that the response handlers find swipeToLoadLayout and
        // v_null already set.
        initViews();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badge counts are fetched only in type 1 mode, where initViews shows the status row;
        // since this runs on each resume, the counts are reloaded after coming back from another
        // screen.
        if (getIntent().getIntExtra("type", -1) == 1) {
            UserModule.getInstance().orderGetNum(new ResultHandler(ORDER_NUM));
        }
    }

    //初始化数据
    public void initData() {
        // Resets to page 1 and tags the request ORDER_LIST, so its answer replaces the list
        // instead of appending; called after a cancel, confirm or refund succeeds, and by
        // PayPlatForm.
        pageNumber = 1;
        UserModule.getInstance().myOrderList(new ResultHandler
                (ORDER_LIST), pageSize, pageNumber, getIntent().getStringExtra("orderStatus"));
    }

    private void initViews() {
        rl_parent = (LinearLayout) findViewById(R.id.rl_parent);
        v_null = (LinearLayout) findViewById(R.id.ll_order_null);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setHasFixedSize(true);

        ll_order_hide = (LinearLayout) findViewById(R.id.ll_order_hide);
        //全部
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        ll_order.setOnClickListener(this);

        rb_into_group = (RadioButton) findViewById(R.id.rb_into_group);
        pendingPayment = (RadioButton) findViewById(R.id.rb_wait_payment);
        deliverGoods = (RadioButton) findViewById(R.id.rb_wait_deliver_goods);
        getGoods = (RadioButton) findViewById(R.id.rb_waite_get_goods);
        waitEvaluate = (RadioButton) findViewById(R.id.rb_wait_evaluate);

        pendingPayment.setOnClickListener(this);
        deliverGoods.setOnClickListener(this);
        getGoods.setOnClickListener(this);
        waitEvaluate.setOnClickListener(this);
        rb_into_group.setOnClickListener(this);

        shoppingCartNum = (AutoFitTextView) findViewById(R.id.af_shopping_cart_num);
        paymentNum = (AutoFitTextView) findViewById(R.id.af_payment_num);
        deliverNum = (AutoFitTextView) findViewById(R.id.aftv_deliver_num);
        getNum = (AutoFitTextView) findViewById(R.id.aftv_get_num);
        evaluateNum = (AutoFitTextView) findViewById(R.id.aftv_evaluate_num);

        //进入其他界面  隐藏
        if (getIntent().getIntExtra("type", -1) == 1) {
            ll_order_hide.setVisibility(View.VISIBLE);
        } else {
            ll_order_hide.setVisibility(View.GONE);
        }
    }


    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        // Opens OrderOperationPop as a drop-down anchored to rl_parent.
        new OrderOperationPop(Order.this, rl_parent).showAsDropDown();
    }

    @Override
    protected void successHandle(Object object, int requestCode) {
        switch (requestCode) {
            case ORDER_LIST:
                // Stops the refresh spinner before replacing the data; an empty response shows
                // v_null but leaves the list layout visible.
                swipeToLoadLayout.setRefreshing(false);
                orderBeanArrayList.clear();
                // The cast assumes the ORDER_LIST response is an ArrayList<OrderBean>.
                orderBeanArrayList = (ArrayList<OrderBean>) object;

                if (orderBeanArrayList.size() > 0) {
                    v_null.setVisibility(View.GONE);
                } else {
                    v_null.setVisibility(View.VISIBLE);
                }

                // A fresh adapter is built on each first-page response rather than updating the
                // old one, and refreshViewSetting installs it.
                adapter = new OrderAdapter(orderBeanArrayList, Order.this);
                refreshViewSetting();
                break;
            case ORDER_LIST_MORE:
                swipeToLoadLayout.setLoadingMore(false);
                ArrayList<OrderBean> moreB = (ArrayList<OrderBean>) object;
                // adapter is set only by an ORDER_LIST success, and that same success attaches the
                // load-more listener, so it is non-null once load-more is wired.
                adapter.addData(moreB);
                break;
            case ORDER_NUM:
                OrderGetNumBean bean = (OrderGetNumBean) object;
                // Each count string goes through setRedNum, which hides a badge for zero, negative
                // or unparsable values and shows "···" above 99.
                setRedNum(evaluateNum, bean.getEvaNum());
                setRedNum(paymentNum, bean.getNoSendNum());
                setRedNum(deliverNum, bean.getYetSendNum());
                setRedNum(getNum, bean.getRefundNum());
                setRedNum(shoppingCartNum, bean.getNoPayNum());
                break;
            case CANCEL:
                T.showLong(this, "操作成功");
                // The empty view is updated from the current adapter count, then page 1 is
                // reloaded.
                setViewNull();
                initData();
                break;
            case CONFORM:
                T.showLong(this, "确认收货成功！");
                // FragmentOne.instance is static and may be unset, hence the null check; when
                // present its data is refreshed along with this list.
                if (null != FragmentOne.instance) {
                    FragmentOne.instance.freshData();
                    FragmentOne.instance.initData();
                }
                initData();
                break;
            case REMOVE:
                T.showLong(this, "删除订单成功");
                // Deletion removes only the stored row cancelItem locally instead of reloading,
                // then switches between list and empty view from the new count.
                adapter.removeItem(cancelItem);
                setViewNull();
                break;
            case REFUND:
                T.showLong(this, "操作成功");
                setViewNull();
                initData();
                break;
        }
    }

    /**
     * 设置红色 样式
     *
     * @param number
     */
    public void setRedNum(AutoFitTextView textView,String number) {

        // A null or non-numeric string makes parseInt throw NumberFormatException, which is caught
        // and leaves num at 0: e.g. "5" shows 5, "120" shows "···", and "abc", "0" or "-3" hide
        // the badge.
        int num = 0;
        try {
            num = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The view is checked only after parsing, so a null view skips display but a parse trace
        // is still printed.
        if (textView == null) {
            return;
        }

        if (num <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            if (num > 99) {
                textView.setText("···");
            } else {
                textView.setText(num + "");
            }
        }
    }

    private void setViewNull() {
        // showNullViews(true) means data is present, so a non-empty adapter shows the list and an
        // empty one shows v_null; adapter must already exist, which holds once an ORDER_LIST
        // response has built it.
        if (adapter.getItemCount() > 0) {
            showNullViews(true);
        } else {
            showNullViews(false);
        }
    }

    @Override
    protected void failedHandle(Object object, int requestCode) {

        switch (requestCode) {
            case ORDER_LIST:
                swipeToLoadLayout.setRefreshing(false);
                VolleyError volleyError = (VolleyError) object;
                // Only code 30000 hides the list and shows the empty view; any other code leaves
                // the current views as they are.
                if (volleyError.getCode() == 30000) {
                    showNullViews(false);
                }
                // initData and onFresh always send page 1, so this step back matters only when a
                // load-more raised pageNumber after that request.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                break;
            // The page that failed is asked for again by the next load-more.
            case ORDER_LIST_MORE:
                swipeToLoadLayout.setLoadingMore(false);
                pageNumber--;
                break;
            case CANCEL:
            case CONFORM:
                VolleyError v = (VolleyError) object;
                // Only code 60000 is reported here, through checkError and then the error's
                // message; the base handler below runs for every code.
                if (v.getCode() == 60000) {
                    checkError(v);
                    T.showLong(this, v.getMessage());
                }
                break;
        }
        // Placed after the switch so the base class sees every failure, including those handled
        // above.
        super.failedHandle(object, requestCode);
    }

    public void onLoad() {
        // Raised before the request: e.g. with page 1 shown, this asks for page 2 of 20 rows.
        pageNumber++;
        UserModule.getInstance().myOrderList(new ResultHandler
                (ORDER_LIST_MORE), pageSize, pageNumber, getIntent().getStringExtra("orderStatus"));
    }

    public void onFresh() {
        // Same request as initData, reached through onRefresh when the user pulls down.
        pageNumber = 1;
        UserModule.getInstance().myOrderList(new ResultHandler
                (ORDER_LIST), pageSize, pageNumber, getIntent().getStringExtra("orderStatus"));
    }


    /**
     * 当数据为空的时候,显示空的view,并隐藏swipeToLoadLayout布局
     * 当数据不为空的时候,隐藏空的View,显示swipeToLoadLayout布局
     *
     * @param flag 值为true,数据不为空,值为false，数据为空
     */
    private void showNullViews(boolean flag) {
        // Both views flip together so exactly one of the list and the empty view shows.
        swipeToLoadLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        v_null.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * 刷新数据的时候,adapter建立完成的时候重置Recyclerview的配置
     */
    private void refreshViewSetting() {

        // A new layout manager and adapter are set on every first-page response; the refresh and
        // load-more listeners are attached only here, so they exist only after the first
        // ORDER_LIST success.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // setOnScrollListener holds a single listener, so each rebuild replaces the previous one
        // instead of stacking them.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //新的状态为静止的状态，并且不可以上滑的时候
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    //设置加载更多
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    /**
     * The layout's callbacks only delegate, keeping the paging logic in onLoad and onFresh.
     */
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

        // Clears any indicator still running so none stays shown while the screen is paused; a
        // later response sets them false again as well.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }


    /**
     * 取消订单
     */
    public void cancelOrder(final String orderId, final String action, int cancelItem, String text) {
        // The position is stored now but read only by the REMOVE branch; a CANCEL success reloads
        // page 1 instead.
        this.cancelItem = cancelItem;
        new DialogCommon(this).setMessage(text).setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialog) {
                // action is sent as given with two empty strings for the other parameters, and the
                // dialog closes as soon as the request is queued, without waiting for its answer.
                UserModule.getInstance().updatePersonOrder(new ResultHandler
                        (CANCEL), orderId, action, "", "");
                dialog.dismiss();
            }

            @Override
            public void cancelClick(DialogCommon dialog) {
                dialog.dismiss();
            }
        }).show();

    }


    /**
     * 支付订单
     *
     * @param bean
     */
    public void payOrder(OrderBean bean) {
        Intent intent = new Intent(this, PayPlatForm.class);
        intent.putExtra("orderId", bean.getOrderId());
        // parseDouble throws on a null or non-numeric price before the activity starts;
        // PayPlatForm reads this double back as total_price.
        intent.putExtra("total_price", Double.parseDouble(bean.getOrder_price()));
        startActivity(intent);
    }

    /**
     * 申请退款
     *
     * @param bean
     */
    public void applyRefundOrder(OrderBean bean, int position) {
        // Opens ApplyRefund with the order serialized in a Bundle under "bean"; reApply sends the
        // same but with type 1 instead of 0.
        Intent intent = new Intent(this, ApplyRefund.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    /**
     * 详情
     */

    public void detailOrder(OrderBean bean) {
        Intent intent = new Intent(this, MyOrderDetail.class);
        // MyOrderDetail receives only the order id, under "id".
        intent.putExtra("id", bean.getOrderId());
        startActivity(intent);
    }

    /**
     * 查看物流订单
     */
    public void checkExpress(String shipCode, String expressId, String sendTime) {
        // Logistics reads these keys as paired here: sendTime under "time", shipCode under
        // "expressNumber" and expressId under "expressId".
        Intent intent = new Intent().setClass(Order.this, Logistics.class).putExtra("time",
                sendTime).putExtra("expressNumber", shipCode).putExtra("expressId", expressId);
        startActivity(intent);
    }

    /**
     * 确认收货dialog
     */
    public void confirmDialog(final String orderId, String orderState) {
        // Only OK sends finishOrder with CONFORM; cancel just closes the dialog and sends nothing.
        new DialogCommon(this).setMessage("您确定要确认收货吗?").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialog) {
                UserModule.getInstance().finishOrder(new ResultHandler
                        (CONFORM), orderId);
                dialog.dismiss();
            }

            @Override
            public void cancelClick(DialogCommon dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 删除订单
     */
    public void deleteOrder(final String orderId, int cancelItem) {
        // Same pattern as cancelOrder, but a REMOVE success drops the stored row instead of
        // reloading.
        this.cancelItem = cancelItem;
        new DialogCommon(this).setMessage("您确定要删除订单吗?").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialog) {
                UserModule.getInstance().delOrder(new ResultHandler
                        (REMOVE), orderId);
                dialog.dismiss();
            }

            @Override
            public void cancelClick(DialogCommon dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 重新申请
     *
     * @param orderBean
     */
    public void reApply(OrderBean orderBean, int itemPosition) {
        Intent intent = new Intent(this, ApplyRefund.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", orderBean);
        intent.putExtras(bundle);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * 申请退款
     *
     * @param orderBean
     * @param itemPosition
     */
    public void applyRefundMoneyOrder(final OrderBean orderBean, int itemPosition) {
        // Only the order id is sent; a REFUND success updates the empty view and reloads page 1.
        new DialogCommon(this).setMessage("您确定要申请退款吗?").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialog) {
                UserModule.getInstance().doAppRefund(new ResultHandler
                        (REFUND), orderBean.getOrderId());
                dialog.dismiss();
            }

            @Override
            public void cancelClick(DialogCommon dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // Each button opens a new screen with type 0, so that screen hides the status row and
        // fetches no badge counts; this one stays beneath it on the back stack.
        switch (v.getId()) {
            case R.id.rb_wait_payment:
                startActivity(new Intent(this, Order.class).putExtra("orderStatus", "1").putExtra("type", 0));
                break;
            case R.id.rb_wait_deliver_goods:
                startActivity(new Intent(this, Order.class).putExtra("orderStatus", "2").putExtra("type", 0));
                break;
            case R.id.rb_wait_evaluate:
                startActivity(new Intent(this, PendingEvaluation.class).putExtra("orderStatus", "3").putExtra("type", 0));
                break;
            case R.id.rb_waite_get_goods:
                startActivity(new Intent(this, Order.class).putExtra("orderStatus", "5,6,7").putExtra("type", 0));
                break;
            case R.id.rb_into_group:
                startActivity(new Intent(this, Order.class).putExtra("orderStatus", "0").putExtra("type", 0));
                break;
            //全部
            case R.id.ll_order:
                // An empty orderStatus matches none of onCreate's cases, so the new screen gets
                // the all-orders title.
                startActivity(new Intent(this, Order.class).putExtra("orderStatus", "").putExtra("type", 0));
                break;
        }
    }
}
