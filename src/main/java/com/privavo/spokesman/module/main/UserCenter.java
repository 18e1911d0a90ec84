/*
 * Shows the signed-in user's profile page: name, open id and avatar come from the locally stored
 * user record, and order-count badges plus an apply-list dot come from two requests sent on every
 * resume. Clicks on the entries open order, address, info, apply, share and income screens. Each
 * request carries a ResultHandler tagged ORDER_NUM, DOT or LOGOUT, and successHandle and
 * failedHandle switch on that tag to route each reply. Logout goes through a confirm dialog, and
 * local session data is only cleared once the LOGOUT request succeeds.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.AppManager;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.intercepter.UserHougePrivacy;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.widgets.autofitTextView.AutoFitTextView;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.module.address.AddressList;
import com.privavo.spokesman.module.login.Login;
import com.privavo.spokesman.module.main.fragment.FragmentIncome;
import com.privavo.spokesman.module.order.Order;
import com.privavo.spokesman.module.order.bean.OrderGetNumBean;

import java.util.ArrayList;

/**
 * 我的
 */

public class UserCenter extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private LinearLayout ll_order,ll_order_two, ll_address, ll_card, ll_share;
    private CircleImageView civ_pic;
    private TextView tv_nickname, tv_code;
    private DisplayImageOptions options;
    private RadioButton pendingPayment,deliverGoods,getGoods,waitEvaluate,rb_into_group;
    private TextView tv_out;
    private LinearLayout ll_num,ll_apply,ll_income,ll_hide_code;
    private ImageView iv_people;
    private AutoFitTextView shoppingCartNum, paymentNum, deliverNum,getNum,evaluateNum;
    /**
     * Tags handed to ResultHandler; successHandle and failedHandle use them to tell the
     * order-count, logout and apply-list replies apart.
     */
    private static final int ORDER_NUM = 0;
    private static final int LOGOUT = 1;
    private static final int DOT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center);
        initView();
        initData();
    }

    /**
     * Must run before initData, which writes into the views looked up here.
     */
    private void initView() {
        // Avatar options: cache in memory and on disk, and honour EXIF orientation. They are
        // reused by the avatar load in initData.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        civ_pic = (CircleImageView) findViewById(R.id.civ_pic);
        civ_pic.setIsCircle(true);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_code = (TextView) findViewById(R.id.tv_code);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        ll_order_two = (LinearLayout)findViewById(R.id.ll_order_two);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_card = (LinearLayout) findViewById(R.id.ll_card);
        ll_order.setOnClickListener(this);
        ll_order_two.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_card.setOnClickListener(this);
        rb_into_group = (RadioButton)findViewById(R.id.rb_into_group);
        pendingPayment= (RadioButton)findViewById(R.id.rb_wait_payment);
        deliverGoods=(RadioButton)findViewById(R.id.rb_wait_deliver_goods);
        getGoods=(RadioButton)findViewById(R.id.rb_waite_get_goods);
        waitEvaluate=(RadioButton)findViewById(R.id.rb_wait_evaluate);
        pendingPayment.setOnClickListener(this);
        deliverGoods.setOnClickListener(this);
        getGoods.setOnClickListener(this);
        waitEvaluate.setOnClickListener(this);
        rb_into_group.setOnClickListener(this);
        shoppingCartNum= (AutoFitTextView)findViewById(R.id.af_shopping_cart_num);
        paymentNum=(AutoFitTextView)findViewById(R.id.af_payment_num);
        deliverNum=(AutoFitTextView)findViewById(R.id.aftv_deliver_num);
        getNum=(AutoFitTextView)findViewById(R.id.aftv_get_num);
        evaluateNum=(AutoFitTextView)findViewById(R.id.aftv_evaluate_num);
        tv_out = (TextView) findViewById(R.id.tv_out);
        tv_out.setOnClickListener(this);
        ll_num = (LinearLayout)findViewById(R.id.ll_num);
        ll_apply = (LinearLayout)findViewById(R.id.ll_apply);
        ll_income = (LinearLayout)findViewById(R.id.ll_income);
        ll_income.setOnClickListener(this);
        ll_apply.setOnClickListener(this);
        ll_share = (LinearLayout)findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        ll_hide_code = (LinearLayout)findViewById(R.id.ll_hide_code);
        iv_people = (ImageView)findViewById(R.id.iv_people);
    }

    private void initData() {
        // The profile comes from the stored user record through load(), not from a network
        // request, so it reflects whatever was last saved.
        UserHougePrivacy userHougePrivacy =new UserPrivacyHougeModule(new Handler()).load();
        tv_nickname.setText(userHougePrivacy.getNickName());
        tv_code.setText(userHougePrivacy.getOpenId());
        // Absolute URLs are used as they are. Any other value is treated as a path and prefixed
        // with IMG_SERVE; for example "a/b.jpg" becomes IMG_SERVE + "a/b.jpg".
        if (userHougePrivacy.getPic().startsWith("http")) {
            ImageLoader.getInstance().displayImage(userHougePrivacy.getPic(), civ_pic, options);
        } else {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + userHougePrivacy.getPic(), civ_pic, options);
        }

        // PId is parsed as a double, so "0" and "0.0" both take the else branch. A value such as
        // "12" hides ll_hide_code and ll_share and shows the two_people icon instead.
        if (Double.parseDouble(userHougePrivacy.getPId()) > 0){
            ll_hide_code.setVisibility(View.GONE);
            iv_people.setImageResource(R.drawable.two_people);
            ll_share.setVisibility(View.GONE);
        }else{
            ll_hide_code.setVisibility(View.VISIBLE);
            iv_people.setImageResource(R.drawable.big_people);
            ll_share.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume rather than in onCreate, so the badges and the dot are refetched
        // whenever the user comes back from a screen opened here.
        UserModule.getInstance().orderGetNum(new ResultHandler(ORDER_NUM));
        // Asks for page 1 with size 100. The DOT branch only checks whether the list is empty, not
        // how many entries it has.
        UserModule.getInstance().getApplyList(new ResultHandler(DOT),1,100);
    }
    @Override
    public void onClick(View view) {
        // Every order entry opens Order with type 1 and an orderStatus string. ll_order and
        // ll_order_two share the empty string, and the receive-goods entry passes three
        // comma-separated statuses in one string.
        switch (view.getId()) {
            case R.id.rb_into_group:
                Intent intent_into=new Intent(this,Order.class).putExtra("orderStatus","0").putExtra("type", 1);
                startActivity(intent_into);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_order:
            case R.id.ll_order_two:
                Intent intent = new Intent(this, Order.class).putExtra("orderStatus","").putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rb_wait_payment:
                Intent intent1=new Intent(this,Order.class).putExtra("orderStatus","1").putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.rb_wait_deliver_goods:
                Intent intent2=new Intent(this,Order.class).putExtra("orderStatus","2").putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.rb_wait_evaluate:
                Intent intent4=new Intent(this,Order.class).putExtra("orderStatus","3").putExtra("type", 1);
                startActivity(intent4);
                break;
            case R.id.rb_waite_get_goods:
                Intent intent3=new Intent(this,Order.class).putExtra("orderStatus","5,6,7").putExtra("type", 1);
                startActivity(intent3);
                break;
            case R.id.ll_address:
                Intent intent1_address = new Intent(this, AddressList.class);
                intent1_address.putExtra("ifAddress", 1);
                startActivity(intent1_address);
                break;
            case R.id.ll_card:
                Intent intent2_card = new Intent(this, UpdateInfo.class);
                startActivity(intent2_card);
                break;
            case R.id.ll_apply:
                Intent intent3_call =new Intent(this,Apply.class);
                startActivity(intent3_call);
                break;
            case R.id.ll_share:
                Intent intent_share =new Intent(this,Shares.class);
                startActivity(intent_share);
                break;
            case R.id.ll_income:
                Intent intent_income = new Intent(this, FragmentIncome.class);
                startActivity(intent_income);
                break;
            case R.id.tv_out:
                logoutDialog();
                break;
        }
    }

    @Override
    protected void successHandle(Object result, int tag) throws Exception {
        super.successHandle(result, tag);
        switch (tag) {
            case ORDER_NUM:
                OrderGetNumBean orderGetNumBean = (OrderGetNumBean)result;
                // Badge-to-field mapping as coded: evaluateNum shows EvaNum, paymentNum shows
                // NoSendNum, deliverNum shows YetSendNum, getNum shows RefundNum and
                // shoppingCartNum shows NoPayNum.
                setRedNum(evaluateNum,orderGetNumBean.getEvaNum());
                setRedNum(paymentNum,orderGetNumBean.getNoSendNum());
                setRedNum(deliverNum,orderGetNumBean.getYetSendNum());
                setRedNum(getNum,orderGetNumBean.getRefundNum());
                setRedNum(shoppingCartNum,orderGetNumBean.getNoPayNum());
                break;
            case LOGOUT:
                // Runs in this order: clear the cached user, blank the app token, finish every
                // activity tracked by AppManager, then start Login.
                new UserPrivacyHougeModule(new Handler()).execute(UserPrivacyHougeModule.CLEAR_USER_CACHE);
                App.getInstance().setToken("");
                AppManager.getAppManager().finishAllActivity();
                Intent loginIntent = new Intent(UserCenter.this,Login.class);
                startActivity(loginIntent);
                break;
            case DOT:
                ArrayList applyList = (ArrayList)result;
                // Any non-empty apply list shows ll_num; an empty list hides it again, so the dot
                // follows the latest reply.
                if (applyList.size() > 0){
                    ll_num.setVisibility(View.VISIBLE);
                }else{
                    ll_num.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Turns a count string into a badge. For example, "5" shows "5", "150" shows "···", and "0",
     * "-3" or non-numeric text such as "abc" (parsed as 0) hides the badge.
     */
    public void setRedNum(AutoFitTextView tv, String num) {
        int numerical;
        try {
            numerical = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            numerical = 0;
        }
        // The string is parsed before this check, so a bad value is logged even when there is no
        // view to update.
        if (tv == null) {
            return;
        }

        if (numerical <= 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            // Counts of 100 or more are capped to an ellipsis so the small badge never has to fit
            // three digits.
            if (numerical > 99) {
                tv.setText("···");
            } else {
                tv.setText(numerical + "");
            }
        }

    }

    @Override
    protected void failedHandle(Object result, int tag) {
        // Only order-count failures reach the base handler; failures of the LOGOUT and DOT
        // requests get no handling here.
        if (tag == ORDER_NUM) {
            super.failedHandle(result, tag);
        }

    }




    /**
     * 退出登陆
     */
    private void logoutDialog() {
        // Nothing is sent unless the user confirms. Confirming sends the logout request, and the
        // local session is cleared later, in the LOGOUT branch of successHandle.
        final DialogCommon dialogCommon = new DialogCommon(this);
        dialogCommon.setMessage("确认退出？");
        dialogCommon.setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialog) {
                UserModule.getInstance().logout(new ResultHandler(LOGOUT));
                // The dialog closes right after the request is sent, without waiting for the
                // reply.
                dialog.dismiss();
            }

            @Override
            public void cancelClick(DialogCommon dialog) {
                dialog.dismiss();
            }
        });
        dialogCommon.show();
    }

}
