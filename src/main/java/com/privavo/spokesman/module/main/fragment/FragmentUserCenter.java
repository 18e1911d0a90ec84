/*
 * Shows the signed-in user's profile header, per-status order badges and navigation entries.
 * initView binds views and click listeners, initData fills the header from the locally stored user
 * record, and onResume requests order counts and the apply list on each return to the screen.
 * Responses come back through BaseFragment.ResultHandler tagged ORDER_NUM, DOT or LOGOUT and are
 * handled in successHandle. Logout goes through a confirmation dialog before its request is sent,
 * and onClick maps each entry to the activity it opens, mostly Order with an orderStatus filter.
 */
package com.privavo.spokesman.module.main.fragment;

import android.content.Intent;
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
import com.privavo.spokesman.common.base.BaseFragment;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.intercepter.UserHougePrivacy;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.widgets.autofitTextView.AutoFitTextView;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.module.address.AddressList;
import com.privavo.spokesman.module.login.Login;
import com.privavo.spokesman.module.main.Apply;
import com.privavo.spokesman.module.main.MineRoad;
import com.privavo.spokesman.module.main.Shares;
import com.privavo.spokesman.module.main.UpdateInfo;
import com.privavo.spokesman.module.order.Order;
import com.privavo.spokesman.module.order.bean.OrderGetNumBean;

import java.util.ArrayList;

/**
 * 用户中心界面
 */
public class FragmentUserCenter extends BaseFragment implements View.OnClickListener  {

    /**
     * Request codes passed to ResultHandler; successHandle and failedHandle switch on them.
     */
    private static final int ORDER_NUM = 0;
    private static final int LOGOUT = 1;
    private static final int DOT = 2;

    private RelativeLayout rl_back;
    private CircleImageView civ_pic;//头像
    private TextView tv_nickname;//用户昵称
    private TextView tv_code;//我的代号
    private AutoFitTextView shoppingCartNum;
    private AutoFitTextView paymentNum;
    private AutoFitTextView deliverNum;
    private AutoFitTextView getNum;
    private AutoFitTextView evaluateNum;
    private TextView tv_out;
    private DisplayImageOptions options;
    private RadioButton rb_into_group;
    private RadioButton pendingPayment;
    private RadioButton deliverGoods;
    private RadioButton getGoods;
    private RadioButton waitEvaluate;
    private LinearLayout ll_num ;
    private LinearLayout ll_apply ;
    private LinearLayout ll_income ;
    private LinearLayout ll_share ;
    private  LinearLayout ll_order_two  ;

private   LinearLayout   ll_hide_code  ;
private  ImageView   iv_people ;
private   LinearLayout   ll_order  ;
private   LinearLayout   ll_address  ;
    private   LinearLayout   ll_card  ;
    private LinearLayout ll_road;

    /**
     * Public static reference set in getLayoutId, so freshHeadData can be called on the most
     * recently created instance.
     */
    public static FragmentUserCenter instance ;
    @Override
    public int getLayoutId() {
        instance = this;
        return R.layout.user_center;
    }
    @Override
    protected void initView(View view) {
        // Shared by every avatar load: images are cached in memory and on disk, and EXIF
        // orientation is applied.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        // The back row gets a click listener but is hidden here.
        rl_back.setVisibility(View.GONE);
        civ_pic = (CircleImageView) view.findViewById(R.id.civ_pic);
        civ_pic.setIsCircle(true);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_code = (TextView) view.findViewById(R.id.tv_code);
        ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
        ll_order_two = (LinearLayout) view.findViewById(R.id.ll_order_two);  ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
        ll_card = (LinearLayout) view.findViewById(R.id.ll_card);
        ll_order.setOnClickListener(this);
        ll_order_two.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_card.setOnClickListener(this);

        rb_into_group = (RadioButton) view.findViewById(R.id.rb_into_group);
        pendingPayment = (RadioButton) view.findViewById(R.id.rb_wait_payment);
        deliverGoods = (RadioButton) view.findViewById(R.id.rb_wait_deliver_goods);
        getGoods = (RadioButton) view.findViewById(R.id.rb_waite_get_goods);
        waitEvaluate = (RadioButton) view.findViewById(R.id.rb_wait_evaluate);
        pendingPayment.setOnClickListener(this);
        deliverGoods.setOnClickListener(this);
        getGoods.setOnClickListener(this);
        waitEvaluate.setOnClickListener(this);
        rb_into_group.setOnClickListener(this);
        shoppingCartNum = (AutoFitTextView) view.findViewById(R.id.af_shopping_cart_num);
        paymentNum = (AutoFitTextView) view.findViewById(R.id.af_payment_num);
        deliverNum = (AutoFitTextView) view.findViewById(R.id.aftv_deliver_num);
        getNum = (AutoFitTextView) view.findViewById(R.id.aftv_get_num);
        evaluateNum = (AutoFitTextView) view.findViewById(R.id.aftv_evaluate_num);
        tv_out = (TextView) view.findViewById(R.id.tv_out);
        tv_out.setOnClickListener(this);
        ll_num = (LinearLayout) view.findViewById(R.id.ll_num);
        ll_apply = (LinearLayout) view.findViewById(R.id.ll_apply);
        ll_income = (LinearLayout) view.findViewById(R.id.ll_income);
        ll_income.setOnClickListener(this);
        ll_apply.setOnClickListener(this);
        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        ll_hide_code = (LinearLayout) findViewById(R.id.ll_hide_code);
        iv_people = (ImageView) findViewById(R.id.iv_people);
        ll_road = (LinearLayout) findViewById(R.id.ll_road);
        ll_road.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Reads the locally stored user record; nothing is requested from the network in initData.
        UserHougePrivacy  userMessage = new UserPrivacyHougeModule(new Handler()).load();
        tv_code.setText(userMessage.getOpenId());
        // A non-null, non-empty card picture wins: its name and picture are shown; otherwise the
        // nickname and getPic are used, and getPic must then be non-null because startsWith is
        // called on it.
        if (userMessage.getCardPic()!=null&&userMessage.getCardPic().length() > 0) {
            tv_nickname.setText(userMessage.getName());
            if (!userMessage.getCardPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + userMessage.getCardPic(), civ_pic, options);
            } else {
                ImageLoader.getInstance().displayImage(userMessage.getCardPic(), civ_pic, options);
            }
        } else {
            tv_nickname.setText(userMessage.getNickName());
            if (!userMessage.getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + userMessage.getPic(), civ_pic, options);
            } else {
                ImageLoader.getInstance().displayImage(userMessage.getPic(), civ_pic, options);
            }
        }
        // getPId is parsed as a number: any value above zero hides the code row and share entry
        // and shows two_people, zero or below shows them with big_people; a null or non-numeric
        // value throws.
        if (    Double.parseDouble(userMessage.getPId())>0){
            ll_hide_code.setVisibility(View.GONE);
            iv_people.setImageResource(R.drawable.two_people);
            ll_share.setVisibility(View.GONE);
        }else{
            ll_hide_code.setVisibility(View.VISIBLE);
            iv_people.setImageResource(R.drawable.big_people);
            ll_share.setVisibility(View.VISIBLE);
        }

    }

    public void  freshHeadData(){
        // Reloads the stored record and redraws only the name and avatar with the same
        // card-picture-first rule as initData; the code text and pId-based visibility are left as
        // they are.
        UserHougePrivacy  userMessage = new UserPrivacyHougeModule(new Handler()).load();
        if (userMessage.getCardPic()!=null&&userMessage.getCardPic().length() > 0) {
            tv_nickname.setText(userMessage.getName());
            if (!userMessage.getCardPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + userMessage.getCardPic(), civ_pic, options);
            } else {
                ImageLoader.getInstance().displayImage(userMessage.getCardPic(), civ_pic, options);
            }
        } else {
            tv_nickname.setText(userMessage.getNickName());
            if (!userMessage.getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + userMessage.getPic(), civ_pic, options);
            } else {
                ImageLoader.getInstance().displayImage(userMessage.getPic(), civ_pic, options);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //请求订单状态数量
        UserModule.getInstance().orderGetNum(new BaseFragment.ResultHandler(ORDER_NUM));
        // Page 1 with size 100; the DOT handler only checks whether the result is empty.
        UserModule.getInstance().getApplyList(new BaseFragment.ResultHandler(DOT), 1, 100);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_order:
            case R.id.ll_order_two:
                // Both order rows open the unfiltered list with an empty status; each badge button
                // below passes its own status string, "5,6,7" being a comma-separated set, and
                // every Order launch carries type 1.
                intent = new Intent(getActivity(), Order.class).putExtra("orderStatus", "").putExtra("type",1);
                startActivity(intent);
                break;
                case R.id.ll_card:
                intent = new Intent(getActivity(), UpdateInfo.class);
                startActivity(intent);
                break;
                case R.id.ll_address:
                intent = new Intent(getActivity(), AddressList.class);
                intent.putExtra("ifAddress",1);
                startActivity(intent);
                break;
            case R.id.rb_into_group:
                intent = new Intent(getActivity(), Order.class).putExtra("orderStatus", "0").putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.rb_wait_payment:
                intent = new Intent(getActivity(), Order.class).putExtra("orderStatus", "1").putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.rb_wait_deliver_goods:
                intent = new Intent(getActivity(), Order.class).putExtra("orderStatus", "2").putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.rb_waite_get_goods:
                intent = new Intent(getActivity(), Order.class).putExtra("orderStatus", "5,6,7").putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.rb_wait_evaluate:
                intent = new Intent(getActivity(), Order.class).putExtra("orderStatus", "3").putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.tv_out:
                //退出登录确认
                logoutDialog();
                break;
                case R.id.ll_income:
                intent = new Intent(getActivity(), FragmentIncome.class);
                startActivity(intent);
                break;
                case R.id.ll_apply:
                intent = new Intent(getActivity(), Apply.class);
                startActivity(intent);
                break;
                case R.id.ll_share:
              startActivity(new Intent(getActivity(), Shares.class));
                break;
            case R.id.ll_road:
                startActivity(new Intent(getActivity(), MineRoad.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void successHandle(Object object,int codes) throws Exception {
        super.successHandle(object,codes);
        OrderGetNumBean numBean;
        switch (codes) {
            case LOGOUT:
                // Runs only after the server confirms logout: the cached user and token are
                // cleared, every tracked activity is finished, and then Login is started.
                new UserPrivacyHougeModule(new Handler()).execute(UserPrivacyHougeModule.CLEAR_USER_CACHE);
                App.getInstance().setToken("");
                AppManager.getAppManager().finishAllActivity();
                startActivity(new Intent(getActivity(), Login.class));
                break;
            case DOT:
                // Used only for its size: a non-empty list shows ll_num, an empty one hides it.
                ArrayList     applyList = (ArrayList) object;
                if (applyList.size()>0){
                    ll_num.setVisibility(View.VISIBLE);
                }else{
                    ll_num.setVisibility(View.GONE);
                }
                break;
            case ORDER_NUM:
                numBean = (OrderGetNumBean) object;
                // Each count string goes through setRedNum, which hides zero, negative or
                // unparseable values.
                setRedNum(evaluateNum, numBean.getEvaNum());
                setRedNum(paymentNum, numBean.getNoSendNum());
                setRedNum(deliverNum, numBean.getYetSendNum());
                setRedNum(getNum, numBean.getRefundNum());
                setRedNum(shoppingCartNum, numBean.getNoPayNum());
                break;
        }
    }

    /**
     * Parses the count, falling back to 0 on a non-numeric or null string, since Integer.parseInt
     * throws NumberFormatException for both; e.g. "7" shows "7", "120" shows "···", "0", "-3" or
     * "abc" hide the badge.
     */
    public void setRedNum(AutoFitTextView textView, String redNum) {
        int num;
        try {
            num = Integer.parseInt(redNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            num = 0;
        }
        // The null check comes after parsing, so a null view only costs a parse and a possible
        // stack trace.
        if (textView == null)
            return;

        if (num <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // Two digits at most: anything from 100 up is shown as "···" instead of the number.
            if (num > 99) {
                textView.setText("···");
            } else {
                textView.setText("" + num);
            }
        }
    }

    @Override
    protected void failedHandle(Object object, int codes) {
        // Only ORDER_NUM failures reach the base handling; a failed LOGOUT leaves the user signed
        // in after the dialog has already closed, and a failed DOT leaves ll_num as it was.
        switch (codes) {
            case ORDER_NUM:
                super.failedHandle(object, codes);
                break;
        }
    }

    private void logoutDialog() {
        final DialogCommon logoutDialog = new DialogCommon(getActivity());
        logoutDialog.setMessage("确认退出？");
        logoutDialog.setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogCommon) {
                // The dialog closes right after the request is sent; navigation happens only
                // later, in the LOGOUT branch of successHandle.
                UserModule.getInstance().logout(new ResultHandler(LOGOUT));
                dialogCommon.dismiss();
            }

            @Override
            public void cancelClick(DialogCommon dialogCommon) {
                dialogCommon.dismiss();
            }
        });
        logoutDialog.show();
    }

}
