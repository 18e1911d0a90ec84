/*
 * Shows one order's details and offers the actions allowed for its current state. The flow starts
 * when onCreate binds the views and initData asks UserModule for the order whose id came in the
 * launching Intent. successHandle, keyed by the integer tag given to each ResultHandler, fills the
 * screen from the OrderBean reply. It then starts a tracking lookup if there is a waybill number,
 * and builds the bottom button bar in setStatusView. Each button opens a confirm dialog or another
 * screen, and a successful change reloads this screen through initData. The shared bean field
 * stays null until the first detail reply arrives, so every action depends on that reply.
 */
package com.privavo.spokesman.module.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.data.volley.VolleyError;
import com.privavo.spokesman.common.utils.ImageLoaderUtils;
import com.privavo.spokesman.common.utils.StringUtils;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.module.login.Login;
import com.privavo.spokesman.module.main.fragment.FragmentOne;
import com.privavo.spokesman.module.order.adapter.OrderDetailGoodsAdapter;
import com.privavo.spokesman.module.order.bean.LogisticsBean;
import com.privavo.spokesman.module.order.bean.OrderBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener only for the three views that initViews registers it on. The
 * bottom-bar buttons get their own anonymous listeners in setStatusView instead.
 */
public class MyOrderDetail extends BaseActivity implements View.OnClickListener{
    /**
     * Headline for the order state; successHandle sets its text from the numeric status in the
     * detail reply.
     */
    TextView tv_order_status;
    private TextView tv_order_status_time;
    private ImageView iv_order_img;
    //物流信息
    private LinearLayout ll_logistics;
    private TextView tv_logistics_info;
    private TextView tv_logistics_time;

    //收货人信息
    TextView tv_name;
    TextView tv_mobile;
    TextView tv_address;
    //店铺信息
    private CircleImageView store_icon;
    private TextView tv_store_title;
    private LinearLayout ll_freight_money;
    private TextView tv_freight;
    TextView tv_pay_total;
    //商品信息
    private RelativeLayout rl_up;
    private RelativeLayout rl_kefu;

    //订单信息
    private LinearLayout ll_order_time;
    private TextView tv_order_number;
    private TextView tv_pay_style;
    TextView tv_create_time;
    TextView tv_pay_time;
    TextView tv_send_time;
    TextView tv_time;
    /**
     * The order from the latest detail reply. It is null before the first reply, which is why
     * onClick returns early until then. Each later reply replaces it.
     */
    private OrderBean bean;
    /**
     * Holds the tracking reply; only its first entry is read, to fill the two logistics text
     * views.
     */
    private LogisticsBean logisticsBean;
    public  static MyOrderDetail instance;
    //底部按钮
    private LinearLayout layout_bottom;
    TextView btm_left;
    TextView btm_center;
    TextView btm_right;

    //商品列表
    private RecyclerView rv_grid;
    private OrderDetailGoodsAdapter orderGoodsAdapter;
    //退款信息
    private LinearLayout ll_refund;
    private LinearLayout ll_refund_back;

    private TextView tv_refund_status;
    private TextView tv_refund_one;
    private TextView tv_refund_two;
    private TextView tv_refund_content;
    private ImageView tv_refund_pic_one;
    private ImageView tv_refund_pic_two;
    private ImageView tv_refund_pic_three;
    private TextView tv_refund_apply_time;
    private TextView tv_wuliu;

    /**
     * Request tags handed to ResultHandler, so successHandle and failedHandle can tell replies
     * apart. PAY is used instead as the request code for the payment screen.
     */
    private static final int EXPRESS = 1;
    private static final int DELETE = 2;
    private static final int CONFORM = 3;
    private static final int PAY = 4;
    private static final int CANCEL = 5;
    private static final int ORDER_DETAIL= 6;
    private static final int REFUND = 7;
    /**
     * Request code for the CALL_PHONE permission; onRequestPermissionsResult only acts on results
     * carrying this code.
     */
    private static final int REQUEST_CODE=0;
    /**
     * Split form of the refund picture field, produced by StringUtils.convertStrToArray when a
     * detail reply is shown.
     */
    private String[] strToArray;
    /**
     * Formats amounts with exactly two decimals. For example, a freight string "8" parses to 8.0
     * and shows as "8.00", and "12.5" shows as "12.50".
     */
    private DecimalFormat df;
    /**
     * Records which hotline entry was tapped: 0 for rl_up and 1 for rl_kefu. It starts at -1
     * before any tap.
     */
    private int ifTel = -1;
    /**
     * Refund picture paths. It starts as a growable ArrayList but is replaced by a fixed-size
     * Arrays.asList view on the first detail reply.
     */
    private List<String> listPic= new ArrayList<>();
    /**
     * The order matters here. The layout must be set before initViews can find views, and the
     * views must be bound before initData's reply handler writes into them. The static instance is
     * set first, so it already points at this screen by the time any request starts.
     */
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        instance=this;
        df = new DecimalFormat("0.00");
        setContentView(R.layout.order_detail);
        setTitleImg(0, "订单详情", 0);
        initViews();
        initData();
    }
    /**
     * Looks up every view once. Only ll_logistics, rl_kefu and rl_up get this activity as their
     * click listener here; the bottom buttons are wired later, per order state, in setStatusView.
     */
    private void initViews() {
        tv_order_status= (TextView) findViewById(R.id.tv_order_status);
        tv_order_status_time= (TextView) findViewById(R.id.tv_order_status_time);
        iv_order_img= (ImageView) findViewById(R.id.iv_order_img);
        ll_logistics= (LinearLayout) findViewById(R.id.ll_logistics);
        ll_logistics.setOnClickListener(this);
        tv_logistics_info= (TextView) findViewById(R.id.tv_logistics_info);
        tv_logistics_time= (TextView) findViewById(R.id.tv_logistics_time);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_mobile= (TextView) findViewById(R.id.tv_mobile);
        tv_address= (TextView) findViewById(R.id.tv_address);
        store_icon= (CircleImageView) findViewById(R.id.store_icon);
        // Turns off the circular crop so the store logo is drawn as a rectangle with corner radius
        // 5.
        store_icon.setIsCircle(false);
        store_icon.setRoundRect(5);
        tv_store_title= (TextView) findViewById(R.id.tv_store_title);
        ll_freight_money= (LinearLayout) findViewById(R.id.ll_freight_money);
        tv_freight= (TextView) findViewById(R.id.tv_freight);
        tv_pay_total= (TextView) findViewById(R.id.tv_pay_total);
        rl_kefu= (RelativeLayout) findViewById(R.id.rl_kefu);
        rl_kefu.setOnClickListener(this);
        ll_order_time= (LinearLayout) findViewById(R.id.ll_order_time);
        tv_order_number= (TextView) findViewById(R.id.tv_order_number);
        tv_pay_style= (TextView) findViewById(R.id.tv_pay_style);
        tv_create_time= (TextView) findViewById(R.id.tv_create_time);
        tv_pay_time= (TextView) findViewById(R.id.tv_pay_time);
        tv_send_time= (TextView) findViewById(R.id.tv_send_time);
        tv_time= (TextView) findViewById(R.id.tv_time);
        layout_bottom= (LinearLayout) findViewById(R.id.layout_bottom);
        btm_left= (TextView) findViewById(R.id.tv_left);
        btm_center= (TextView) findViewById(R.id.tv_center);
        btm_right= (TextView) findViewById(R.id.tv_right);
        rl_up= (RelativeLayout) findViewById(R.id.rl_up);
        rl_up.setOnClickListener(this);
        rv_grid= (RecyclerView) findViewById(R.id.rv_grid);
        ll_refund= (LinearLayout) findViewById(R.id.ll_refund);
        ll_refund_back= (LinearLayout) findViewById(R.id.ll_refund_back);
        tv_refund_status= (TextView) findViewById(R.id.tv_refund_status);
        tv_refund_one= (TextView) findViewById(R.id.tv_refund_one);
        tv_refund_two= (TextView) findViewById(R.id.tv_refund_two);
        tv_refund_content= (TextView) findViewById(R.id.tv_refund_content);
        tv_refund_pic_one= (ImageView) findViewById(R.id.tv_refund_pic_one);
        tv_refund_pic_two= (ImageView) findViewById(R.id.tv_refund_pic_two);
        tv_refund_pic_three= (ImageView) findViewById(R.id.tv_refund_pic_three);
        tv_refund_apply_time= (TextView) findViewById(R.id.tv_refund_apply_time);
        tv_wuliu= (TextView) findViewById(R.id.tv_wuliu);

    }

    @Override
    public void onClick(View v) {
        // Every entry below reads the order, which is not there until the detail reply arrives.
        if (bean == null) {
            return;
        }
        // rl_up and rl_kefu take the same path and differ only in the ifTel value they record.
        switch (v.getId()){
            case R.id.rl_up:
                // Remembered so the dial can be retried after the permission prompt in
                // onRequestPermissionsResult.
                ifTel=0;
                // An empty or missing session token sends the user to the Login screen instead of
                // dialing. A blank hotline number shows a toast instead of a dialog.
                if(!TextUtils.isEmpty(App.getInstance().getToken())) {
                    if (bean.getServerTel() != null && !"".equals(bean.getServerTel())) {
                        callPhone(bean.getServerTel());

                    } else {
                        T.showLong(MyOrderDetail.this, "热线未开通");
                    }
                }else {
                    startActivity(new Intent(this,Login.class));
                }
                break;
            case R.id.rl_kefu:

                ifTel=1;
                if(!TextUtils.isEmpty(App.getInstance().getToken())) {
                    if (bean.getServerTel() != null && !"".equals(bean.getServerTel())) {
                        callPhone(bean.getServerTel());
                    } else {
                        T.showLong(MyOrderDetail.this, "热线未开通");
                    }
                }else {
                    startActivity(new Intent(this,Login.class));
                }
                break;
            case R.id.ll_logistics:
                // Hands the Logistics screen the send time, waybill number and carrier id;
                // checkWuliu launches the same Intent from the bottom bar.
                startActivity(new Intent(this, Logistics.class).putExtra("time", bean.getSendTime()).putExtra("expressNumber", bean.getWillNo()).putExtra("expressId",bean.getExpressId()));
                break;
        }
    }

    /**
     * Requests the order named by the "id" extra of the launching Intent. The reply comes back to
     * successHandle under ORDER_DETAIL. After a successful cancel, confirm or refund, this is
     * called again so the screen redraws from fresh server data.
     */
    public void initData(){
        UserModule.getInstance().getOrderDetail(new ResultHandler(ORDER_DETAIL),getIntent().getStringExtra("id"));
    }


    private String  getDatePoor(long minutes) {

        long days = minutes / (60 * 24);
        long hours = (minutes % (60 * 24)) / 60;
        long minute = minutes % 60;

        if(days >0){
            if(hours >0){
                return days + "天" + hours +"小时" +minute+"分钟";
            }else{
                if(minute>0){
                    return days + "天" + minute + "分钟";
                }else {
                    return days + "天";
                }
            }

        }else{
            if(hours >0){
                if(minute>0){
                    return hours +"小时" +minute+"分钟";
                }else {
                    return hours+ "小时";
                }

            }else{
                return   minute+"分钟";
            }

        }

    }

    /**
     * Builds the bottom bar from the order status, parsed as a number. Statuses 0 through 7 each
     * set which of the three buttons show, their labels, styles and click actions. The bar is
     * always made visible first. For a status outside 0 to 7 no branch runs, so the buttons keep
     * whatever state they already had. It relies on bean being set, so it is only called from the
     * ORDER_DETAIL reply.
     */
    private void setStatusView(TextView left,TextView center,TextView right){
        layout_bottom.setVisibility(View.VISIBLE);
        // The status string is parsed as a double and compared with whole numbers. "2" becomes 2.0
        // and matches the shipped branch. A null or non-numeric status makes parseDouble throw
        // before any button is set.
        if(Double.parseDouble(bean.getStatus())==0){
            tv_wuliu.setVisibility(View.GONE);
            //待付款
            left.setVisibility(View.GONE);
            center.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            center.setText("取消订单");
            center.setBackgroundResource(R.drawable.frame_divide);
            center.setTextColor(getResources().getColor(R.color.text_color_deep_gray));
            center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes "4" as the new status string; the unpaid state is the only caller of
                    // cancelOrder with that value.
                    cancelOrder("4", "您确定要取消订单吗？");
                }
            });
            right.setText("付        款");
            right.setBackgroundResource(R.drawable.frame_main_color_solid);
            right.setTextColor(getResources().getColor(R.color.project_main_color));
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payOrder();
                }
            });
        }else if(Double.parseDouble(bean.getStatus())==1){
            tv_wuliu.setVisibility(View.GONE);
            //买家已下单
            left.setVisibility(View.GONE);
            center.setVisibility(View.GONE);
            right.setVisibility(View.VISIBLE);
            right.setText("申请退款");
            right.setBackgroundResource(R.drawable.frame_divide);
            right.setTextColor(getResources().getColor(R.color.text_color_deep_gray));
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this state the refund is requested straight from a dialog
                    // (applyRefundTwo) rather than through the ApplyRefund screen.
                    applyRefundTwo();
                }
            });
        }else if(Double.parseDouble(bean.getStatus())==2){
            //卖家已发货
            center.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            // A carrier id above zero decides the layout. With a carrier id, left offers a refund
            // and center opens tracking. Without one (0 or below), left is hidden, center takes
            // the refund action, and the tv_wuliu notice is shown. In both cases the right button
            // confirms receipt.
            if(Double.parseDouble(bean.getExpressId())>0) {
                //有物流信息
                tv_wuliu.setVisibility(View.GONE);
                left.setVisibility(View.VISIBLE);

                left.setText("申请退款");
                left.setBackgroundResource(R.drawable.frame_divide);
                left.setTextColor(getResources().getColor(R.color.text_color_deep_gray));
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyRefund(0);
                    }
                });

                center.setText("查看物流");
                center.setBackgroundResource(R.drawable.frame_divide);
                center.setTextColor(getResources().getColor(R.color.text_color_deep_gray));
                center.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkWuliu();
                    }
                });
            }else {
                tv_wuliu.setVisibility(View.VISIBLE);
                left.setVisibility(View.GONE);
                center.setText("申请退款");
                center.setBackgroundResource(R.drawable.frame_divide);
                center.setTextColor(getResources().getColor(R.color.text_color_deep_gray));
                center.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyRefund(0);
                    }
                });
            }
            // Set after the carrier branch, so the confirm-receipt button is the same whether or
            // not tracking exists.
            right.setText("确认收货");
            right.setBackgroundResource(R.drawable.frame_main_color_solid);
            right.setTextColor(getResources().getColor(R.color.project_main_color));
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    conformOrder();
                }
            });

        }else if(Double.parseDouble(bean.getStatus())==3){
            //交易完成
            tv_wuliu.setVisibility(View.GONE);
            left.setVisibility(View.GONE);
            center.setVisibility(View.GONE);
            right.setVisibility(View.VISIBLE);
            right.setText("删除订单");
            right.setBackgroundResource(R.drawable.frame_divide);
            right.setTextColor(getResources().getColor(R.color.text_color_deep_gray));
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder();
                }
            });
        }else if(Double.parseDouble(bean.getStatus())==4){
            //取消支付
            tv_wuliu.setVisibility(View.GONE);
            left.setVisibility(View.GONE);
            center.setVisibility(View.GONE);
            right.setVisibility(View.VISIBLE);
            right.setText("删除订单");
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder();
                }
            });
            right.setBackgroundResource(R.drawable.frame_divide);
            right.setTextColor(getResources().getColor(R.color.text_color_deep_gray));
        }else if(Double.parseDouble(bean.getStatus())==5){
            //退款成功
            tv_wuliu.setVisibility(View.GONE);
            left.setVisibility(View.GONE);
            center.setVisibility(View.GONE);
            right.setVisibility(View.VISIBLE);
            right.setText("删除订单");
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder();
                }
            });
            right.setBackgroundResource(R.drawable.frame_divide);
            right.setTextColor(getResources().getColor(R.color.text_color_deep_gray));
        }else if(Double.parseDouble(bean.getStatus())==6){
            //申请退款 审核中
            tv_wuliu.setVisibility(View.GONE);
            left.setVisibility(View.GONE);
            center.setVisibility(View.GONE);
            right.setVisibility(View.VISIBLE);
            right.setText("取消申请");
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes "2" as the status string to cancelOrder, unlike the unpaid branch,
                    // which passes "4".
                    cancelOrder("2", "您确定要取消退款申请吗？");
                }
            });
            right.setBackgroundResource(R.drawable.frame_divide);
            right.setTextColor(getResources().getColor(R.color.text_color_deep_gray));
        }else if(Double.parseDouble(bean.getStatus())==7){
            tv_wuliu.setVisibility(View.GONE);
            left.setVisibility(View.GONE);
            center.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);

            //商家驳回退款
            center.setText("重新申请");
            center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyRefund(1);
                }
            });
            center.setBackgroundResource(R.drawable.frame_divide);
            center.setTextColor(getResources().getColor(R.color.text_color_deep_gray));
            right.setText("确认收货");
            right.setBackgroundResource(R.drawable.frame_main_color_solid);
            right.setTextColor(getResources().getColor(R.color.project_main_color));
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    conformOrder();
                }
            });
        }
    }

    /**
     * Asks for confirmation, then sends the refund request for this order id. The reply arrives
     * under REFUND, which reloads the screen. Cancel only closes the dialog.
     */
    private void  applyRefundTwo(){
        new DialogCommon(MyOrderDetail.this).setMessage("您确定要申请退款吗?")
                .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                    @Override
                    public void okClick(DialogCommon dialogCommon) {
                        UserModule.getInstance().doAppRefund(new ResultHandler(REFUND),bean.getOrderId());
                        dialogCommon.dismiss();
                    }

                    @Override
                    public void cancelClick(DialogCommon dialogCommon) {
                        dialogCommon.dismiss();
                    }
                }).show();
    }

    @Override
    protected void successHandle(Object object, int tag) throws Exception {
        super.successHandle(object, tag);
        switch (tag){
            case EXPRESS:

                // Shows only the most recent tracking entry, element 0. The reply therefore needs
                // at least one entry, or get(0) throws.
                logisticsBean= (LogisticsBean) object;
                tv_logistics_info.setText(logisticsBean.getData().get(0).getContext());
                tv_logistics_time.setText(logisticsBean.getData().get(0).getTime());

                break;
            // After deletion, the order list screen is refreshed if one exists, and this screen
            // closes, since the order no longer exists.
            case DELETE:
                T.showLong(MyOrderDetail.this,"操作成功");
                if(Order.instanse!=null){
                    Order.instanse.initData();
                }
                finish();
                break;
            case CONFORM:
                T.showLong(MyOrderDetail.this,"确认收货成功！");
                // Confirming receipt reloads three places: the FragmentOne screen (both of its
                // refresh calls), this detail screen, and the order list when its instance is set.
                if(FragmentOne.instance!=null){
                    FragmentOne.instance.freshData();
                    FragmentOne.instance.initData();
                }
                initData();
                if(Order.instanse!=null){
                    Order.instanse.initData();
                }
                break;
            case CANCEL:
                T.showLong(MyOrderDetail.this, "操作成功");
                initData();
                if(Order.instanse!=null){
                    Order.instanse.initData();
                }
                break;
            case ORDER_DETAIL:
                // The new reply replaces the previous bean. Each reload also rebuilds the goods
                // adapter and layout manager, so the list reflects the latest detail list.
                bean= (OrderBean) object;
                orderGoodsAdapter= new OrderDetailGoodsAdapter(bean.getDetailList(), MyOrderDetail.this);
                rv_grid.setLayoutManager(new LinearLayoutManager(MyOrderDetail.this));
                rv_grid.setAdapter(orderGoodsAdapter);
                // Tracking is only requested when the waybill number is non-null and non-empty.
                // Its reply fills the logistics row asynchronously under EXPRESS.
                if(bean.getWillNo()!=null&&bean.getWillNo().length()>0) {
                    UserModule.getInstance().lookWuLiu(new ResultHandler(EXPRESS), bean.getWillNo(), bean.getExpressId());
                }
                // Each status branch sets the headline text and image, and which sections and time
                // rows show. For example, status 0 shows "等待付款" with only the creation time and
                // payment method visible. Status 3 adds the pay, send and completion times.
                if(Double.parseDouble(bean.getStatus())==0){
                    ll_refund.setVisibility(View.GONE);
                    ll_refund_back.setVisibility(View.GONE);
                    ll_logistics.setVisibility(View.GONE);
                    ll_freight_money.setVisibility(View.GONE);
                    ll_order_time.setVisibility(View.VISIBLE);
                    tv_pay_style.setVisibility(View.VISIBLE);
                    tv_pay_time.setVisibility(View.GONE);
                    tv_send_time.setVisibility(View.GONE);
                    tv_time.setVisibility(View.GONE);
                    tv_order_status_time.setVisibility(View.GONE);
                    tv_order_status.setText("等待付款");
                    iv_order_img.setImageResource(R.drawable.order_status_wait_pay);
                }else if(Double.parseDouble(bean.getStatus())==1){
                    ll_refund.setVisibility(View.GONE);
                    ll_refund_back.setVisibility(View.GONE);
                    ll_logistics.setVisibility(View.GONE);
                    ll_freight_money.setVisibility(View.GONE);
                    ll_order_time.setVisibility(View.VISIBLE);
                    tv_pay_style.setVisibility(View.VISIBLE);
                    tv_pay_time.setVisibility(View.VISIBLE);
                    tv_send_time.setVisibility(View.GONE);
                    tv_time.setVisibility(View.GONE);
                    tv_order_status_time.setVisibility(View.GONE);
                    tv_order_status.setText("买家已下单");
                    iv_order_img.setImageResource(R.drawable.order_staus_wait_send);
                }else if(Double.parseDouble(bean.getStatus())==2){
                    ll_refund.setVisibility(View.GONE);
                    ll_refund_back.setVisibility(View.GONE);
                    ll_freight_money.setVisibility(View.GONE);
                    ll_order_time.setVisibility(View.VISIBLE);
                    tv_pay_style.setVisibility(View.VISIBLE);
                    tv_pay_time.setVisibility(View.VISIBLE);
                    tv_send_time.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.GONE);
                    // The logistics row is shown for shipped (2) and completed (3) orders only
                    // when the carrier id parses above zero; other states hide it outright.
                    if(Double.parseDouble(bean.getExpressId())>0){
                        ll_logistics.setVisibility(View.VISIBLE);
                    }else {
                        ll_logistics.setVisibility(View.GONE);
                    }
                    tv_order_status_time.setVisibility(View.VISIBLE);
                    tv_order_status.setText("卖家已发货");
                    iv_order_img.setImageResource(R.drawable.order_status_wait_get);
                }else if(Double.parseDouble(bean.getStatus())==3){
                    ll_refund.setVisibility(View.VISIBLE);
                    ll_refund_back.setVisibility(View.GONE);
                    ll_freight_money.setVisibility(View.GONE);
                    ll_order_time.setVisibility(View.VISIBLE);
                    tv_pay_style.setVisibility(View.VISIBLE);
                    tv_pay_time.setVisibility(View.VISIBLE);
                    tv_send_time.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                    if(Double.parseDouble(bean.getExpressId())>0){
                        ll_logistics.setVisibility(View.VISIBLE);
                    }else {
                        ll_logistics.setVisibility(View.GONE);
                    }
                    tv_order_status_time.setVisibility(View.GONE);
                    tv_order_status.setText("交易完成");
                    iv_order_img.setImageResource(R.drawable.order_status_finish);
                }else if(Double.parseDouble(bean.getStatus())==4){
                    ll_refund.setVisibility(View.GONE);
                    ll_refund_back.setVisibility(View.GONE);
                    ll_logistics.setVisibility(View.GONE);
                    ll_freight_money.setVisibility(View.GONE);
                    ll_order_time.setVisibility(View.VISIBLE);
                    tv_pay_style.setVisibility(View.VISIBLE);
                    tv_pay_time.setVisibility(View.GONE);
                    tv_send_time.setVisibility(View.GONE);
                    tv_time.setVisibility(View.GONE);
                    tv_order_status_time.setVisibility(View.GONE);
                    tv_order_status.setText("交易取消");
                    iv_order_img.setImageResource(R.drawable.order_status_close);
                }else if(Double.parseDouble(bean.getStatus())==5){
                    //退款成功
                    ll_refund.setVisibility(View.VISIBLE);
                    ll_refund_back.setVisibility(View.GONE);
                    ll_logistics.setVisibility(View.GONE);
                    ll_freight_money.setVisibility(View.GONE);
                    ll_order_time.setVisibility(View.VISIBLE);
                    tv_pay_style.setVisibility(View.VISIBLE);
                    tv_pay_time.setVisibility(View.VISIBLE);
                    tv_send_time.setVisibility(View.GONE);
                    tv_time.setVisibility(View.GONE);
                    tv_order_status_time.setVisibility(View.GONE);
                    tv_order_status.setText("已退款");
                    iv_order_img.setImageResource(R.drawable.order_status_close);
                }else if(Double.parseDouble(bean.getStatus())==6){
                ll_refund.setVisibility(View.VISIBLE);
                ll_refund_back.setVisibility(View.GONE);
                ll_logistics.setVisibility(View.GONE);
                ll_freight_money.setVisibility(View.GONE);
                ll_order_time.setVisibility(View.VISIBLE);
                tv_pay_style.setVisibility(View.VISIBLE);
                tv_pay_time.setVisibility(View.VISIBLE);
                tv_send_time.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                tv_order_status_time.setVisibility(View.GONE);
                tv_order_status.setText("退款申请中...");
                iv_order_img.setImageResource(R.drawable.order_status_to_examine);

            }else if(Double.parseDouble(bean.getStatus())==7){
                ll_refund.setVisibility(View.VISIBLE);
                ll_refund_back.setVisibility(View.VISIBLE);
                ll_logistics.setVisibility(View.GONE);
                ll_freight_money.setVisibility(View.GONE);
                ll_order_time.setVisibility(View.VISIBLE);
                tv_pay_style.setVisibility(View.VISIBLE);
                tv_pay_time.setVisibility(View.VISIBLE);
                tv_send_time.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                tv_order_status_time.setVisibility(View.GONE);
                tv_order_status.setText("退款被驳回");
                iv_order_img.setImageResource(R.drawable.order_status_to_examine);

            }

                // A logo value starting with "http" is used as a full URL. Anything else is
                // treated as a path and prefixed with NetworkConstants.IMG_SERVE, so "a.jpg"
                // becomes IMG_SERVE + "a.jpg".
                if(bean.getMPic().startsWith("http")){
                    ImageLoader.getInstance().displayImage(bean.getMPic(), store_icon, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                }else {
                    ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getMPic(), store_icon, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                }
                tv_store_title.setText(bean.getMName());
                tv_name.setText(bean.getName());
                tv_mobile.setText(bean.getMobile());
                tv_address.setText(bean.getAddress());
                // Freight and order total are parsed from strings and shown with a "¥" prefix and
                // two decimals. An order_price of "99.9" shows as "¥99.90".
                tv_freight.setText("¥"+ df.format(Double.parseDouble(bean.getFreight())));
                tv_pay_total.setText("¥" + df.format(Double.parseDouble(bean.getOrder_price())));
                tv_order_number.setText("订单编号："+bean.getOrderId());
                tv_pay_time.setText("支付时间："+bean.getPayTime());
                // The payment-method row always shows the same fixed label, whatever the reply
                // contains.
                tv_pay_style.setText("支付方式："+"微信支付");
                tv_create_time.setText("创建时间："+bean.getCreateTime());
                tv_send_time.setText("发货时间："+bean.getSendTime());
                tv_time.setText("完成时间："+bean.getOverTime());

                // This check runs after the status branches, so it decides the final visibility of
                // the refund section: shown exactly when a refund reason is present. The
                // per-status setting above is overwritten.
                if(bean.getRefundReason()!=null&&bean.getRefundReason().length()>0){
                    ll_refund.setVisibility(View.VISIBLE);
                }else{
                    ll_refund.setVisibility(View.GONE);
                }
                // The refusal fields are filled on every reply. Only ll_refund_back, shown for
                // status 7 alone, decides whether they are seen.
                tv_refund_status.setText("商家驳回");
                tv_refund_one.setText("拒绝原因："+bean.getRefusalRefundReason());
                tv_refund_two.setText("拒绝时间："+bean.getRefusalRefundTime());
                tv_refund_content.setText(bean.getRefundReason());
                tv_refund_apply_time.setText(bean.getRefundTime());
                // Called after bean is assigned and the texts are set, because the button
                // listeners it installs read bean when tapped.
                setStatusView(btm_left,btm_center,btm_right);
                    // From the second reply on, listPic is a fixed-size Arrays.asList view.
                    // clear() on it throws UnsupportedOperationException, which this catch
                    // absorbs. The list is replaced on the next line anyway.
                    try {
                        listPic.clear();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The joined refund picture string is split by StringUtils, and the pieces
                    // fill up to three picture views.
                    strToArray = StringUtils.convertStrToArray(bean.getRefundPics());
                    listPic = Arrays.asList(strToArray);
                    // Only the first path's "http" prefix is checked, and the result applies to
                    // all pictures: either every path is used as a URL or every path gets
                    // IMG_SERVE prepended. Sizes other than 1, 2 or 3 leave all three views
                    // untouched.
                    if(listPic.size()==3){
                        if(listPic.get(0).startsWith("http")){
                            ImageLoader.getInstance().displayImage(listPic.get(0), tv_refund_pic_one, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                            ImageLoader.getInstance().displayImage(listPic.get(1), tv_refund_pic_two, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                            ImageLoader.getInstance().displayImage(listPic.get(2), tv_refund_pic_three, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                        }else {
                            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + listPic.get(0), tv_refund_pic_one, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + listPic.get(1), tv_refund_pic_two, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + listPic.get(2), tv_refund_pic_three, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                        }
                    }else if(listPic.size()==2){
                        tv_refund_pic_three.setVisibility(View.GONE);
                        if(listPic.get(0).startsWith("http")){
                            ImageLoader.getInstance().displayImage(listPic.get(0), tv_refund_pic_one, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                            ImageLoader.getInstance().displayImage(listPic.get(1), tv_refund_pic_two, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                        }else {
                            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + listPic.get(0), tv_refund_pic_one, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + listPic.get(1), tv_refund_pic_two, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                        }
                    }else if(listPic.size()==1){
                        tv_refund_pic_three.setVisibility(View.GONE);
                        tv_refund_pic_two.setVisibility(View.GONE);
                        if(listPic.get(0).startsWith("http")){
                            ImageLoader.getInstance().displayImage(listPic.get(0), tv_refund_pic_one, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                        }else {
                            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + listPic.get(0), tv_refund_pic_one, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                        }

                    }

                break;
            // A successful refund request reloads this screen and, if present, the order list,
            // just as the CANCEL case does.
            case REFUND:
                T.showLong(MyOrderDetail.this, "操作成功");
                initData();
                if(Order.instanse!=null){
                    Order.instanse.initData();
                }
                break;

        }
    }
    /**
     * Opens the refund form with the whole order passed as a Serializable extra under "bean". The
     * type extra is 0 from the shipped state and 1 when re-applying after a rejection (status 7).
     */
    private void applyRefund(int type){
        Intent intent=new Intent(MyOrderDetail.this,ApplyRefund.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("bean",bean);
        intent.putExtras(bundle);
        intent.putExtra("type",type);
        startActivity(intent);
    }
    /**
     * Shows the given message in a confirm dialog. On OK it sends the order id with the caller's
     * status string to updatePersonOrder, with empty strings for the last two arguments. The reply
     * comes back under CANCEL, so success or a reported error is handled there.
     */
    public void cancelOrder(final String status, String message) {
        new DialogCommon(MyOrderDetail.this).setMessage(message)
                .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                    @Override
                    public void okClick(DialogCommon dialogCommon) {
                        UserModule.getInstance().updatePersonOrder(new ResultHandler(CANCEL), bean.getOrderId(), status, "", "");
                        dialogCommon.dismiss();
                    }

                    @Override
                    public void cancelClick(DialogCommon dialogCommon) {
                        dialogCommon.dismiss();
                    }
                }).show();
    }
    /**
     * Confirms, then asks the server to mark the order received. The CONFORM reply triggers the
     * reloads in successHandle, and a failure with code 60000 is toasted in failedHandle.
     */
    public void conformOrder() {
        new DialogCommon(MyOrderDetail.this).setMessage("您确定要确认收货吗?")
                .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                    @Override
                    public void okClick(DialogCommon dialogCommon) {
                        UserModule.getInstance().finishOrder(new ResultHandler(CONFORM), bean.getOrderId());
                        dialogCommon.dismiss();
                    }

                    @Override
                    public void cancelClick(DialogCommon dialogCommon) {
                        dialogCommon.dismiss();
                    }
                }).show();
    }
    /**
     * Confirms, then deletes the order by id. The DELETE reply closes this screen.
     */
    public void deleteOrder() {
        new DialogCommon(MyOrderDetail.this).setMessage("您确定要删除订单吗?")
                .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                    @Override
                    public void okClick(DialogCommon dialogCommon) {
                        UserModule.getInstance().delOrder(new ResultHandler(DELETE), bean.getOrderId());
                        dialogCommon.dismiss();
                    }

                    @Override
                    public void cancelClick(DialogCommon dialogCommon) {
                        dialogCommon.dismiss();
                    }
                }).show();
    }

    /**
     * 查看物流
     */
    public void checkWuliu() {
        // Starts the same Logistics screen, with the same three extras, as tapping the logistics
        // row.
        startActivity(new Intent(this, Logistics.class).putExtra("time",bean.getSendTime()).putExtra("expressNumber", bean.getWillNo()).putExtra("expressId",bean.getExpressId()));
    }
    /**
     * Opens the payment screen with the order id and the total parsed to a double. For example,
     * "99.90" is passed as 99.9. PAY serves as the request code.
     */
    public void payOrder(){
        Intent intent =new Intent(MyOrderDetail.this,PayPlatForm.class);
        intent.putExtra("orderId",bean.getOrderId());
        intent.putExtra("total_price", Double.parseDouble(bean.getOrder_price()));
        startActivityForResult(intent,PAY);

    }
    /**
     * 请求失败处理
     */
    @Override
    protected void failedHandle(Object object, int tag) {
        // Only confirm and cancel failures get custom handling, and only when the error code is
        // 60000. Then checkError runs and the server message is toasted. Every tag, handled or
        // not, still reaches the base handler afterwards.
        switch (tag){
            case CONFORM:
                VolleyError error = (VolleyError) object;
                if (error.getCode() == 60000) {
                    checkError(error);
                    T.showLong(MyOrderDetail.this, error.getMessage());
                }
                break;
            case CANCEL:
                VolleyError error2 = (VolleyError) object;
                if (error2.getCode() == 60000) {
                    checkError(error2);
                    T.showLong(MyOrderDetail.this, error2.getMessage());
                }
                break;
        }
        super.failedHandle(object, tag);
    }



    /**
     * Shows the number in a "拨打电话" dialog and dials only after OK. A null or empty number shows
     * nothing. Without the CALL_PHONE permission, OK only requests it. onRequestPermissionsResult
     * then calls this method again, so the user confirms a fresh dialog once access is granted.
     */
    private void callPhone(final String tel) {
        if (tel != null && !TextUtils.isEmpty(tel)) {
            new DialogCommon(MyOrderDetail.this).setMessage(tel)
                    .setTitle("拨打电话")
                    .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                        @Override
                        public void okClick(DialogCommon dialogCommon) {
                            if(tel!=null){
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                    // ACTION_CALL dials directly, so the permission must be
                                    // granted first. Both branches send the same request with
                                    // REQUEST_CODE.
                                    if (ActivityCompat.checkSelfPermission(MyOrderDetail.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(MyOrderDetail.this, Manifest.permission.CALL_PHONE)) {
                                            ActivityCompat.requestPermissions(MyOrderDetail.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                                        } else {
                                            ActivityCompat.requestPermissions(MyOrderDetail.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                                        }
                                        // dialog stays open while the permission is requested
                                        return;
                                    } else {
                                        // The dialog is dismissed below only on this path or when
                                        // tel is null; after a permission request, control returns
                                        // before the dismiss call.
                                        startActivity(intent);
                                    }

                            }
                            dialogCommon.dismiss();
                        }

                        @Override
                        public void cancelClick(DialogCommon dialogCommon) {
                            dialogCommon.dismiss();
                        }
                    }).show();

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        // If request is cancelled, the result arrays are empty.
        if (requestCode == REQUEST_CODE  && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Once access is granted, both hotline entries retry with the same server number from
            // bean. A denial or an empty result does nothing.
            if(ifTel==0) {
                callPhone(bean.getServerTel());
            } else {
                callPhone(bean.getServerTel());
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
