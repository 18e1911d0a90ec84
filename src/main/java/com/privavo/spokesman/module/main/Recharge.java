/*
 * Lets the user enter a top-up amount, pick WeChat or Alipay and start a payment. A tap on the
 * recharge label disables it, then goPay records the chosen method in payType and calls startPay.
 * startPay asks UserModule.payBegin for order data through a ResultHandler tagged PAY_TYPE. The
 * reply arrives in successHandle, and payMode routes it by payType: WeChat data is parsed from
 * JSON into a WXPayInfoBean and handed to WXPayUtils, while Alipay data goes to alipay. A failed
 * request re-enables the label, and handleSwitch, reached through mHandler, turns Alipay result
 * codes into toasts.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.alipay.PayResult;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.common.utils.StringUtils;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.wxapi.WXPayInfoBean;
import com.privavo.spokesman.wxapi.WXPayUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 * 支付
 */
public class Recharge extends BaseActivity implements View.OnClickListener {
    private EditText et_money;
    private CheckBox cb_wx_pay;
    private CheckBox cb_ali_pay;
    private CheckBox cb_agreement;
    private TextView tv_to_recharge,tv_agree;
    private ImageView iv_left;
    /**
     * Request code given to the payment ResultHandler; successHandle acts only on replies that
     * carry it.
     */
    public static final int PAY_TYPE = 0;
    /**
     * Method chosen at the last tap: "2" for WeChat, "1" for Alipay, "" for none. payMode reads it
     * when the order reply comes back, so it is set before startPay runs.
     */
    private String payType = "";
    /**
     * Message codes read by handleSwitch: SDK_PAY_FLAG carries an Alipay result string, and
     * SDK_CHECK_FLAG carries a check result that is shown as text.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final int GET_MONEY_LIST = 3;
    /**
     * Set in onCreate, so it refers to the most recently created Recharge screen.
     */
    public static Recharge instance;
    private String toMoney="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.recharge);
        // initView must run before initData, because initData uses tv_to_recharge, which initView
        // looks up.
        initView();
        initData();
    }

    public void initData() {
        // The recharge label starts out tappable; onClick turns it off while a payment request is
        // pending.
        tv_to_recharge.setClickable(true);
        tv_to_recharge.setFocusable(true);
    }

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);

        et_money = (EditText) findViewById(R.id.et_money);
        // 0x2 | 0x2000 are InputType.TYPE_CLASS_NUMBER and TYPE_NUMBER_FLAG_DECIMAL, which give a
        // numeric keyboard that accepts a decimal point.
        et_money.setInputType(0x00000002 | 0x00002000);//小数
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                //提示重新输入小数点
                if (source.equals(".") && dest.toString().length() == 0) {
                    // A point typed into an empty field is replaced by "0.", so the amount never
                    // starts with a bare point.
                    return "0.";
                }
                //只保留两位小数 之后的不能输入
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    // The substring from the point holds the point and the digits after it. For
                    // "12.34" it is ".34", length 3, so the insertion is replaced by nothing; for
                    // "12.3" it is ".3", so input is accepted.
                    String mlength = dest.toString().substring(index);
                    if (mlength.length() == 3) {
                        return "";
                    }
                }
                // Returning null keeps the typed text unchanged.
                return null;
            }
        };

        // The length filter runs after the decimal filter and caps the text at six characters, for
        // example "999.99".
        et_money.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(6)});//字数限制
        et_money.setMaxEms(6);

        cb_wx_pay = (CheckBox) findViewById(R.id.cb_wx_pay);
        cb_ali_pay = (CheckBox) findViewById(R.id.cb_ali_pay);
        // Both boxes go through onClick, which clears both and re-checks the tapped one, so the
        // tapped box is the only one left checked.
        cb_wx_pay.setOnClickListener(this);
        cb_ali_pay.setOnClickListener(this);
        cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
        tv_to_recharge = (TextView) findViewById(R.id.tv_to_recharge);
        tv_to_recharge.setOnClickListener(this);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.cb_wx_pay:
                clearChecked();
                cb_wx_pay.setChecked(true);
                break;
            case R.id.cb_ali_pay:
                clearChecked();
                cb_ali_pay.setChecked(true);
                break;
            case R.id.tv_to_recharge:
                // Only emptiness of the trimmed text is checked here; the amount is sent to
                // startPay as typed, trimmed.
                if(StringUtils.isEmpty(et_money.getText().toString().trim())){
                    T.showLong(this,"请输入充值金额");
                }else{
                    // The label is disabled before goPay so that repeated taps can't start a
                    // second order while one is pending. It is turned back on just below when no
                    // method is chosen, or in failedHandle.
                    tv_to_recharge.setClickable(false);
                    tv_to_recharge.setFocusable(false);
                    if(TextUtils.isEmpty(goPay())){
                        T.showLong(this,"请您选择支付方式");
                        tv_to_recharge.setClickable(true);
                        tv_to_recharge.setFocusable(true);
                    }
                }
                break;
        }
    }

    private void clearChecked() {
        cb_wx_pay.setChecked(false);
        cb_ali_pay.setChecked(false);
    }

    //立即支付
    private String goPay() {
        // The method returns the code it stored, so an empty result tells onClick that nothing was
        // chosen and no request was made.
        if (cb_wx_pay.isChecked()) {
            payType = "2";
            startPay();
            return payType;
        } else if (cb_ali_pay.isChecked()) {
            payType = "1";//支付宝
            startPay();
            return payType;
        } else {
            payType = "";
            return payType;
        }
    }

    /**
     * 点击支付跳转三方支付
     */
    private void startPay() {
        // Sends the trimmed amount and the fixed value "2". The reply goes to successHandle or
        // failedHandle with request code PAY_TYPE.
        UserModule.getInstance().payBegin(new ResultHandler(PAY_TYPE),et_money.getText().toString().trim(),"2");//1，支付宝；2，微信支付
    }


    /**
     * 微信支付
     */
    private void wxPay(WXPayInfoBean payInfoBean) {
        WXPayUtils wxObject = new WXPayUtils(payInfoBean, this);
        // If WeChat is not installed, the user gets a toast and no payment starts; the recharge
        // label is not re-enabled on this path.
        if (!wxObject.getMsgApi().isWXAppInstalled()) {
            T.showLong(this, "您还没有安装微信");
            return;
        }
        wxObject.wxPay();

    }

    private WXPayInfoBean wxJsonParse(String payInfo) {
        // Returns null if the string is not valid JSON. If a key is missing, the bean comes back
        // with the fields set before that key and the rest left unset.
        WXPayInfoBean wxPayInfoBean = null;
        try {
            JSONObject jsonObject = new JSONObject(payInfo);
            wxPayInfoBean = new WXPayInfoBean();
            wxPayInfoBean.setAppid(jsonObject.getString("appid"));
            wxPayInfoBean.setNoncestr(jsonObject.getString("noncestr"));
            wxPayInfoBean.setPartnerid(jsonObject.getString("partnerid"));
            wxPayInfoBean.setTimestamp(jsonObject.getString("timestamp"));
            wxPayInfoBean.setPackageValue(jsonObject.getString("package"));
            wxPayInfoBean.setSign(jsonObject.getString("sign"));
            wxPayInfoBean.setPrepayid(jsonObject.getString("prepayid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wxPayInfoBean;
    }

    /**
     * The no-argument Handler binds to the thread that builds the activity, and each message goes
     * to handleSwitch, so result toasts and finish run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleSwitch(msg);
        }
    };

    /**
     * 支付宝支付
     */
    private void alipay(String orderInfo) {
        // Every backslash is removed; for example, "a\/b" becomes "a/b".
        orderInfo = orderInfo.replace("\\", "");
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        // The runnable is started on a new thread so that it runs off the UI thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private void handleSwitch(Message msg) {
        // 8000：支付结果待确认 9000：支付成功
        switch (msg.what) {
            case SDK_PAY_FLAG: {  //支付宝支付
                // msg.obj must be the result string; PayResult extracts the status compared below.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 9000 shows a success toast and closes the screen, 8000 reports the result as
                // still being confirmed, and any other status, including null, is reported as
                // cancelled.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    T.showLong(this, "支付结果确认中");
                } else {
                    T.showLong(this, "支付取消");
                }
                break;
            }
            case SDK_CHECK_FLAG: {
                // msg.obj is joined by string concatenation, so a null object shows as "null".
                T.showLong(this, "检查结果为：" + msg.obj);
                break;
            }
            default:
                break;
        }
    }

    //哪种支付方式
    private void payMode(Object data) {
        // Routes by the payType stored when the tap was handled; an empty payType does nothing.
        if (TextUtils.equals(payType, "1")) {
            alipay((String) data);
        } else if (TextUtils.equals(payType, "2")) {
            //微信
            WXPayInfoBean wxPayInfo = wxJsonParse((String) data);
            wxPay(wxPayInfo);
        }

    }


    @Override
    protected void successHandle(Object data, int requestCode) {
        if (requestCode == PAY_TYPE) {//支付
            payMode(data);
        }
    }

    @Override
    protected void failedHandle(Object data, int requestCode) {
        // After the base handling, closes any progress dialog and re-enables the recharge label so
        // the user can try again.
        super.failedHandle(data, requestCode);
        ProgressDialogUtil.dismiss(this);
        tv_to_recharge.setClickable(true);
        tv_to_recharge.setFocusable(true);
    }

}
