/*
 * Takes one order's orderId and total_price from the Intent, shows the amount on the confirm
 * button and offers three mutually exclusive payment methods, with WeChat preselected. A confirm
 * tap disables the button and goPay turns the checked box into payType ("1" Alipay, "2" WeChat,
 * "3" balance); pay2Step sends nowPay for balance and pay for the others, and successHandle passes
 * either answer to payMode. The button becomes clickable again on resume, on any failure, on the
 * WeChat hand-off and when mHandler gets a pay or check result.
 */
package com.privavo.spokesman.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.alipay.PayResult;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.wxapi.WXPayInfoBean;
import com.privavo.spokesman.wxapi.WXPayUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付平台
 */
public class PayPlatForm extends BaseActivity implements View.OnClickListener {
    public static com.privavo.spokesman.module.order.PayPlatForm instance;

    /**
     * Message codes handled by mHandler: SDK_PAY_FLAG carries a result string for PayResult,
     * SDK_CHECK_FLAG an object shown as text.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private LinearLayout aliPay;
    private LinearLayout wxPay;
    //余额支付
    private LinearLayout ssPay;

    private CheckBox aliCheck;
    private CheckBox wxCheck;
    private CheckBox ssCheck;

    private TextView confirmPay;

    private String orderId;
    private double totalPriceOrder;
    private DecimalFormat df;
    /**
     * Request codes for ResultHandler: PAY_TYPE tags pay, PAY_ARRIVE tags nowPay, and an IF_LOGIN
     * success re-enables the button and runs goPay again.
     */
    public static final int PAY_TYPE = 0;

    public static final int PAY_ARRIVE = 1;

    public static final int IF_LOGIN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        df = new DecimalFormat("0.00");
        setContentView(R.layout.pay_plat_form);
        setTitleImg(0, "支付", 0);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabled on every resume, so coming back to this screen after a hand-off allows
        // another tap.
        confirmPay.setClickable(true);
        confirmPay.setFocusable(true);
    }

    //填充数据
    private void initData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // Defaults to 0.00 if the extra is missing; Order.payOrder sends it as a double.
        totalPriceOrder = intent.getDoubleExtra("total_price", 0.00);

        // e.g. a total of 12.5 formats through df as "12.50" after the ¥ sign.
        SpannableString ss = new SpannableString("确认支付¥" + df.format(totalPriceOrder));
        ss.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        confirmPay.setText(ss);
        // WeChat starts checked, so exactly one box is checked before any tap.
        ssCheck.setChecked(false);
        wxCheck.setChecked(true);
        aliCheck.setChecked(false);
    }

    private void initView() {
        aliPay = (LinearLayout) findViewById(R.id.ll_ali_pay);
        wxPay = (LinearLayout) findViewById(R.id.ll_wx_pay);
        ssPay = (LinearLayout) findViewById(R.id.ll_pay);

        aliCheck = (CheckBox) findViewById(R.id.cb_ali_pay);
        wxCheck = (CheckBox) findViewById(R.id.cb_wx_pay);
        ssCheck = (CheckBox) findViewById(R.id.cb_pay);

        confirmPay = (TextView) findViewById(R.id.tv_confirm_pay);

        aliCheck.setOnClickListener(this);
        wxCheck.setOnClickListener(this);
        ssCheck.setOnClickListener(this);
        confirmPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_wx_pay:
                clearChecked();//首先清除其余选择的状态
                wxCheck.setChecked(true);
                break;
            case R.id.cb_ali_pay:
                clearChecked();
                aliCheck.setChecked(true);
                break;
            case R.id.cb_pay:
                clearChecked();
                ssCheck.setChecked(true);
                break;
            case R.id.tv_confirm_pay:
                // Disabled before the request so a second tap can't send another; onResume,
                // failedHandle, the WeChat hand-off and the Alipay result turn it back on.
                confirmPay.setClickable(false);
                confirmPay.setFocusable(false);
                // goPay sends the request of the checked method, and payMode handles its result
                // by the same method.
                goPay();
                break;
        }
    }

    /**
     * Used before checking one box so the three behave as a single choice.
     */
    private void clearChecked() {
        wxCheck.setChecked(false);
        aliCheck.setChecked(false);
        ssCheck.setChecked(false);
    }

    /**
     * Code of the chosen method, written by goPay before any request and read by pay2Step and
     * payMode; "" when nothing is checked.
     */
    private String payType = "";

    //判断支付方式
    private String goPay() {
        // Checks run WeChat, Alipay, balance, and the first checked box wins; the code is also
        // returned, and an empty string means no request went out, which the IF_LOGIN branch turns
        // into a prompt.
        if (wxCheck.isChecked()) {
            payType = "2";
            startPay();
            return "2";
        } else if (aliCheck.isChecked()) {
            payType = "1";
            startPay();
            return "1";
        } else if (ssCheck.isChecked()) {
            payType = "3";
            startPay();
            return "3";
        }
        payType = "";
        return payType;
    }

    private void startPay() {
        // An empty or missing orderId sends no request.
        if (orderId != null && !TextUtils.isEmpty(orderId)) {
            pay2Step(orderId);
        }
    }

    @Override
    protected void successHandle(Object object, int requestCode) {
        switch (requestCode) {
            case PAY_TYPE:
                // The request code does not pick the method; payMode relies on payType still
                // holding the value goPay set before the request.
                payMode(object);
                break;
            case PAY_ARRIVE:
                payMode(object);
                break;
            case IF_LOGIN:
                confirmPay.setClickable(true);
                confirmPay.setFocusable(true);
                if (TextUtils.isEmpty(goPay())) {
                    T.showLong(this, "请您选择支付方式");
                }
                break;
        }
    }

    @Override
    protected void failedHandle(Object object, int requestCode) {
        super.failedHandle(object, requestCode);
        // Runs after the base handler for any request code, so a failed payment call lets the user
        // tap again.
        confirmPay.setClickable(true);
        confirmPay.setFocusable(true);
    }

    private void payMode(Object object) {
        // For WeChat the response must be a JSON string holding WeChat Pay fields. A balance
        // payment is done once nowPay succeeds.
        String payInfo = (String) object;

        if ("1".equals(payType)) {
            alipay(payInfo);
        } else if ("3".equals(payType)) {
            T.showLong(this, "支付成功");
            // Both static instances are null-checked because either screen may no longer exist;
            // the lists are reloaded before this screen finishes.
            if (MyOrderDetail.instance != null)
                MyOrderDetail.instance.initData();
            if (Order.instanse != null)
                Order.instanse.initData();
            finish();
        } else {
            wxPay(wxJsonParse(payInfo));
        }
    }

    private void pay2Step(String orderId) {
        if (orderId != null && !orderId.isEmpty()) {

            // Balance ("3") is paid by nowPay; WeChat and Alipay ask for the payment by pay.
            if ("3".equals(payType)) {
                //立即支付
                UserModule.getInstance().nowPay(new ResultHandler
                        (PAY_ARRIVE), orderId);
            } else {
                UserModule.getInstance().pay(new ResultHandler
                        (PAY_TYPE), orderId);
            }
        }
    }

    /**
     * 微信支付
     */

    private void wxPay(WXPayInfoBean wxInfo) {
        WXPayUtils util = new WXPayUtils(wxInfo, PayPlatForm.this);

        // The button is re-enabled before the hand-off whether or not WeChat is installed, so the
        // user can retry or choose another method.
        confirmPay.setClickable(true);
        confirmPay.setFocusable(true);
        // The install check comes first so a missing WeChat app gives a message instead of a
        // payment call.
        if (util.getMsgApi().isWXAppInstalled()) {
            util.wxPay();
        } else {
            T.showLong(this, "您还没有安装微信");
        }

    }

    /**
     * 解析微信json
     */
    private WXPayInfoBean wxJsonParse(String str) {
        // Invalid JSON leaves infoBean null; a missing key throws from getString after the bean
        // exists, so a partly filled bean comes back. The JSON key "package" is stored as
        // packageValue.
        WXPayInfoBean infoBean = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            infoBean = new WXPayInfoBean();
            infoBean.setAppid(jsonObject.getString("appid"));
            infoBean.setNoncestr(jsonObject.getString("noncestr"));
            infoBean.setPartnerid(jsonObject.getString("partnerid"));
            infoBean.setTimestamp(jsonObject.getString("timestamp"));
            infoBean.setPackageValue(jsonObject.getString("package"));
            infoBean.setSign(jsonObject.getString("sign"));
            infoBean.setPrepayid(jsonObject.getString("prepayid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoBean;
    }

    /**
     * 支付宝支付业务
     */
    private void alipay(final String orderInfo) {
        orderInfo.replace("\\", "");
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * handler回调
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that builds this field, the
        // main thread for an activity, so handleSwitch may touch views.
        @Override
        public void handleMessage(Message msg) {
            handleSwitch(msg);
        }
    };

    private void handleSwitch(Message msg) {
        switch (msg.what) {
            // The button is re-enabled before the status check, so every outcome allows another
            // tap; any status besides "9000" and "8000" is reported as cancelled.
            case SDK_PAY_FLAG: {
                PayResult payResult = new PayResult((String) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResultStatus();
                confirmPay.setClickable(true);
                confirmPay.setFocusable(true);
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    Toast.makeText(PayPlatForm.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    if (TextUtils.equals(resultInfo, "8000")) {
                        T.showLong(this, "支付结果确认中");
                    } else {
                        T.showLong(this, "支付取消");
                    }
                }
                break;
            }
            case SDK_CHECK_FLAG: {
                // Only re-enables the button and shows msg.obj as text.
                confirmPay.setClickable(true);
                confirmPay.setFocusable(true);
                T.showLong(PayPlatForm.this, "检查结果为：" + msg.obj);
                break;
            }
            default:
                break;
        }
    }
}
