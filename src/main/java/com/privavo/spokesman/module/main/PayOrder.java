/*
 * Confirms an order before payment and submits it. On create it asks the server for the
 * confirmation data, using the item ids, quantities, spec ids and address id from the launching
 * intent. The DO_CONFIRM reply fills the shop, goods list, freight and total, and builds
 * comma-joined lists of the in-stock items. Pressing the pay button sends those lists as an order;
 * the returned order id triggers goPay, which sets payType from the checked box and requests
 * payment, and payMode acts on that reply. Each server reply reaches successHandle or failedHandle
 * under the request code given to its ResultHandler, and payButton is disabled while a submit is
 * in flight.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.alipay.PayResult;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.data.volley.VolleyError;
import com.privavo.spokesman.common.utils.ImageLoaderUtils;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.view.ExpandListView;
import com.privavo.spokesman.module.address.AddressList;
import com.privavo.spokesman.module.address.AddressModify;
import com.privavo.spokesman.module.address.bean.AddressListBean;
import com.privavo.spokesman.module.main.adapter.PayOrderAdapter;
import com.privavo.spokesman.module.main.bean.DoConfirmBean;
import com.privavo.spokesman.module.main.fragment.SupplyDetail;
import com.privavo.spokesman.module.order.Order;
import com.privavo.spokesman.wxapi.WXPayInfoBean;
import com.privavo.spokesman.wxapi.WXPayUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function_descriptoin 确认订单
 */

public class PayOrder extends BaseActivity implements View.OnClickListener{
    /**
     * Message what-codes read by handleSwitch; they belong to a different dispatcher from the
     * ResultHandler request codes, so sharing a value with TO_SELECT_ADDRESS does not clash.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    public static PayOrder instance;
    private DecimalFormat df, df1;
    private TextView payButton;
    private RelativeLayout address;

    /**
     * Used as the startActivityForResult code for the address list; TO_MODIFY_ADDRESS plays the
     * same role for the new-address form, and both are handled in onActivityResult.
     */
    private static final int TO_SELECT_ADDRESS = 1;
    private TextView nameAndMobile, addressDetail,tv_full,tv_freight;
    private ExpandListView lv_goods_list;
    private    TextView tv_all_num, tv_pay_price;
    private PayOrderAdapter adapter;
    private EditText et_text;
    private String orderId;// 商品订单
    /**
     * onCreate replaces this with the intent extra, which can be null. DO_CONFIRM then resets it
     * to "" or to the server's address id, and setAddress changes it later. When it is null or "",
     * onClick refuses to submit.
     */
    private String addressId = "0";
    private CheckBox cb_sl,cb_wx_pay,cb_ali_pay;
    private LinearLayout ll_wx_pay, ll_ali_pay,ll_sl;
    private static final int ADD_NOW_ORDER_EXCHANGE = 3;
    private static final int ADD_NOW_ORDER_ZY = 4;
    private static final int TO_MODIFY_ADDRESS = 9;   //跳转到修改地址
    /**
     * Public flag set from outside this class; the next onResume clears the shown address once and
     * resets the flag.
     */
    public boolean ifDelete = false;
    private ImageView iv_shop_img ,iv_if_have;
    private TextView tv_shop_title, tv_shop_num, tv_shop_price;
    /**
     * Codes branched on by pay2Step and payMode: "1" goes with cb_ali_pay, "2" with cb_wx_pay and
     * "3" with cb_sl. goPay rewrites it before every payment request.
     */
    private String payType = "2";

    public static final int PAY_TYPE = 6;
    public static final int PAY_ARRIVE = 7;     //货到付款
    private static final int ADDRESS_LIST = 8;
    private static final int DO_CONFIRM = 10;   //获得确认订单的信息
    private DoConfirmBean bean;
    private List<AddressListBean> addressList = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private TextView addAddress;  //是否添加地址按钮
    private BigDecimal bd;
    /**
     * toId, toNum and toCate are rebuilt together in the DO_CONFIRM handling, so the n-th entry of
     * each refers to the same in-stock item.
     */
    private String toString = "";
    private String toId = "";
    private String toNum = "";
    private String toCate = "";     //产品id,数量 规格id 都是托在集合中的内容,  避免没货的影响

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.pay_order);
        setTitleImg(0, "确认订单", 0);
        // A missing extra leaves addressId null until the DO_CONFIRM reply arrives; a submit in
        // that window is refused.
        addressId = getIntent().getStringExtra("addressId");
        initViews();
        // initViews must run first because the reply handling in successHandle writes into the
        // views it looks up.
        initData();
    }

    /**
     * The reply comes back under DO_CONFIRM. onActivityResult calls this again after an address
     * change, so the confirmation data is fetched again with the new addressId.
     */
    private void initData() {
        UserModule.getInstance().doConfirmOrder(new ResultHandler(DO_CONFIRM), getIntent().getStringExtra("id"), getIntent().getStringExtra("num"),
                getIntent().getStringExtra("cate"), addressId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The address list is reloaded on every resume, so an address deleted on another screen is
        // noticed in the ADDRESS_LIST handling.
        UserModule.getInstance().addressList(new ResultHandler(ADDRESS_LIST));
        payButton.setClickable(true);
        payButton.setFocusable(true);

        if (ifDelete){
            setAddress(null);
            ifDelete=false;
        }
    }

    private void initViews() {
        df = new DecimalFormat("0.00");
        df1 = new DecimalFormat("0");
        tv_full = (TextView) findViewById(R.id.tv_full);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        lv_goods_list = (ExpandListView) findViewById(R.id.lv_goods_list);
        tv_all_num = (TextView) findViewById(R.id.tv_all_num);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        address = (RelativeLayout) findViewById(R.id.rl_address);
        nameAndMobile = (TextView) findViewById(R.id.tv_name_mobile);
        addressDetail = (TextView) findViewById(R.id.tv_address);
        iv_shop_img =  (ImageView)findViewById(R.id.iv_shop_img);
        iv_if_have= (ImageView) findViewById(R.id.iv_if_have);
        addAddress= (TextView) findViewById(R.id.tv_add_address);
        tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);
        tv_shop_num = (TextView) findViewById(R.id.tv_shop_num);
        tv_shop_price = (TextView) findViewById(R.id.tv_shop_price);
        ll_sl= (LinearLayout) findViewById(R.id.ll_sl);
        ll_wx_pay = (LinearLayout) findViewById(R.id.ll_wx_pay);
        ll_ali_pay = (LinearLayout) findViewById(R.id.ll_ali_pay);
        cb_sl = (CheckBox) findViewById(R.id.cb_sl);
        cb_wx_pay = (CheckBox) findViewById(R.id.cb_wx_pay);
        cb_ali_pay = (CheckBox) findViewById(R.id.cb_ali_pay);
        payButton = (TextView) findViewById(R.id.btn_pay);
        et_text = (EditText) findViewById(R.id.et_note);
        et_text.setCursorVisible(false);
        payButton.setOnClickListener(this);
        address.setOnClickListener(this);
        addAddress.setOnClickListener(this);

        if ("1".equals("3")){
            ll_wx_pay.setVisibility(View.VISIBLE);
            ll_ali_pay.setVisibility(View.VISIBLE);
        }else {
            ll_wx_pay.setVisibility(View.GONE);
            ll_ali_pay.setVisibility(View.GONE);
        }
        // cb_sl starts checked, so goPay picks payType "3" unless another box was checked.
        cb_sl.setChecked(true);
        cb_wx_pay.setChecked(false);
        cb_ali_pay.setChecked(false);
        payButton.setText("提交订单");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_pay:
                // Disabling the button blocks a second submit. It is enabled again by the address
                // check below, by failedHandle, or by the later payment steps.
                payButton.setClickable(false);
                payButton.setFocusable(false);
                // The null test comes after equals, but "".equals(null) is false, so a null
                // addressId still reaches the second test.
                if ("".equals(addressId)||addressId==null){
                    T.showLong(this, "您还没有选择地址");
                    payButton.setClickable(true);
                    payButton.setFocusable(true);
                    return;
                }
                System.out.println("0321------->>>>>" + toId);
                System.out.println("0321------->>>>>" + toNum);
                System.out.println("0321------->>>>>" + addressId);
                System.out.println("0321------->>>>>" + tv_pay_price.getText().toString().trim());
                System.out.println("0321------->>>>>" + et_text.getText().toString().trim());
                System.out.println("0321------->>>>>" + toCate);
                System.out.println("0321------->>>>>" + getIntent().getStringExtra("ifCart"));
                // The trimmed total shown on screen is sent as the order price, and the note is
                // sent as typed. The reply is handled under ADD_NOW_ORDER_ZY.
                UserModule.getInstance().oneAddOrderPQ(new ResultHandler(ADD_NOW_ORDER_ZY), toId, toNum,
                        addressId, tv_pay_price.getText().toString().trim(), et_text.getText().toString().trim(), toCate, getIntent().getStringExtra("ifCart"));
                break;
            case R.id.rl_address:
                // addressList holds the last ADDRESS_LIST reply. If it has entries the picker
                // opens; otherwise the user goes straight to the new-address form.
                if (addressList.size() > 0) {
                    intent = new Intent(this, AddressList.class);
                    intent.putExtra("ifAddress", 0);
                    startActivityForResult(intent, TO_SELECT_ADDRESS);
                } else {
                    startActivityForResult(new Intent(this, AddressModify.class).putExtra("modify", 0).putExtra("from",1).putExtra("id", getIntent().getStringExtra("id")), TO_MODIFY_ADDRESS);
                }
                break;
            // The add-address prompt uses the same rule as tapping the shown address.
            case R.id.tv_add_address:
                if (addressList.size() > 0) {
                    intent = new Intent(this, AddressList.class);
                    intent.putExtra("ifAddress", 0);
                    startActivityForResult(intent, TO_SELECT_ADDRESS);
                } else {
                    startActivityForResult(new Intent(this, AddressModify.class).putExtra("modify", 0).putExtra("from",1).putExtra("id", getIntent().getStringExtra("id")), TO_MODIFY_ADDRESS);
                }
                break;
            // Clearing every box and then checking the tapped one keeps exactly one payment method
            // selected.
            case R.id.cb_sl:
                clearChecked();
                cb_sl.setChecked(true);
                break;
            case R.id.cb_wx_pay:
                clearChecked();
                cb_wx_pay.setChecked(true);
                break;
            case R.id.cb_ali_pay:
                clearChecked();
                cb_ali_pay.setChecked(true);
                break;
        }
    }

    @Override
    protected void successHandle(Object result, int requestCode) {

        switch (requestCode) {
            // Both payment codes go to payMode, which branches on payType rather than on the
            // request code.
            case PAY_TYPE:
                payMode(result);
                break;
            case PAY_ARRIVE:
                payMode(result);
                break;
            case ADDRESS_LIST:
                // The reply replaces addressList, and stringList is rebuilt from its ids. If the
                // current addressId is not among them, the address is cleared; that includes "" or
                // null. For example, addressId "12" with ids ["5","7"] makes setAddress(null) set
                // addressId to "".
                addressList.clear();
                stringList.clear();
                addressList = (List<AddressListBean>) result;
                if(addressList.size()==0){
                    setAddress(null);
                }else{
                    for (int i = 0; i < addressList.size(); i++) {
                        stringList.add(i, addressList.get(i).getId());
                    }
                }
                if(!stringList.contains(addressId)){
                    setAddress(null);
                }
                break;
            case ADD_NOW_ORDER_EXCHANGE:
                payButton.setClickable(true);
                payButton.setFocusable(true);
                finish();
                T.showLong(PayOrder.this, "兑换成功");
                break;
            case ADD_NOW_ORDER_ZY:
                // The reply to the order request is the new order id, and payment is requested
                // straight away by goPay, which sets payType from the checked method; payMode
                // routes the reply by that payType.
                orderId = result.toString();
                goPay();

                // Screens reachable through their static instance fields reload their data after
                // the order is placed.
                if (SupplyDetail.instance!=null){
                    SupplyDetail.instance.initData();
                }
                if (ProductDetail.instance!=null){
                    ProductDetail.instance.freshData();
                }
                break;
            case DO_CONFIRM://确认订单
                bean = (DoConfirmBean) result;
                // Resetting first means that a reply without an address id leaves addressId at "",
                // so submit stays blocked until one is chosen.
                addressId = "";

                if (bean.getAddress()!=null&&bean.getAddress().getId()!=null&&bean.getAddress().getId().length()>0){
                    addAddress.setVisibility(View.GONE);
                    address.setVisibility(View.VISIBLE);
                    addressId=bean.getAddress().getId();
                    nameAndMobile.setText(bean.getAddress().getName() + "    " + bean.getAddress().getMobile());
                    addressDetail.setText(bean.getAddress().getProvince() + bean.getAddress().getCity() + bean.getAddress().getCounty() + bean.getAddress().getArea() + bean.getAddress().getAddress());
                }else {
                    addAddress.setVisibility(View.VISIBLE);
                    address.setVisibility(View.GONE);
                }
                // A picture path not starting with "http" is treated as relative and gets the
                // NetworkConstants.IMG_SERVE prefix.
                if(!bean.getBusPic().startsWith("http")){
                    ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+bean.getBusPic(),iv_shop_img,ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                }else {
                    ImageLoader.getInstance().displayImage(bean.getBusPic(),iv_shop_img,ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
                }
                tv_shop_title.setText(bean.getBusName());
                adapter = new PayOrderAdapter(this);
                adapter.setDataList(bean.getList());
                lv_goods_list.setAdapter(adapter);
                DecimalFormat formate=new DecimalFormat("0.00");
                // fullMoney and freight are parsed as doubles and shown with two decimals; for
                // example, freight "8" shows as "﹢¥8.00" in red, and zero or less shows the
                // free-shipping label.
                tv_full.setText("(满"+formate.format(Double.parseDouble(bean.getFullMoney()))+"元包邮)");
                if (Double.parseDouble(bean.getFreight())>0){
                    tv_freight.setTextColor(getResources().getColor(R.color.red));
                    tv_freight.setText("﹢¥"+formate.format(Double.parseDouble(bean.getFreight())));
                }else {
                    tv_freight.setTextColor(getResources().getColor(R.color.main_text_color));
                    tv_freight.setText("免运费");
                }

                // Building the BigDecimal from the string keeps the exact decimal value. HALF_UP
                // to two places turns "12.345" into 12.35, and that text is later sent as the
                // price by onClick.
                bd = new BigDecimal(bean.getOrderPrice());
                bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_pay_price.setText(bd+"");
                tv_all_num.setText(bean.getAllNum());
                tv_pay_price.setText(bd+"");

                // Only the background set here lasts: the clickable state is overwritten below,
                // based on whether any item is in stock.
                if(Double.parseDouble(bean.getOrderPrice())>0){
                    payButton.setBackgroundResource(R.color.project_main_color);
                    payButton.setClickable(true);
                    payButton.setFocusable(true);
                }else{
                    payButton.setBackgroundResource(R.color.gray);
                    payButton.setClickable(false);
                    payButton.setFocusable(false);
                }

                toId = "";
                toNum = "";
                toCate = "";
                // Only items whose isHave is "1" are included. For example, in-stock items with
                // product ids 3 and 8, nums 2 and 1 and spec ids 40 and 41 give toId "3,8", toNum
                // "2,1" and toCate "40,41".
                for (int i = 0; i < bean.getList().size(); i++) {
                    if (bean.getList().get(i).getIsHave().equals("1")){
                        if (i==bean.getList().size()-1){
                            toId += bean.getList().get(i).getProduct().getId();
                            toNum += bean.getList().get(i).getNum();
                            toCate += bean.getList().get(i).getPrice().getId();
                        }else {
                            toId += bean.getList().get(i).getProduct().getId()+",";
                            toNum += bean.getList().get(i).getNum()+",";
                            toCate += bean.getList().get(i).getPrice().getId()+",";
                        }
                    }

                }

                if (toId!=null&&toId.length()>0){
                    payButton.setClickable(true);
                    payButton.setFocusable(true);
                }else {
                    payButton.setClickable(false);
                    payButton.setFocusable(false);
                }
                break;
        }
    }

    /**
     * A non-null bean whose id is not "0" is shown and its id adopted. Anything else sets
     * addressId to "" and shows the add prompt, which makes onClick refuse to submit.
     */
    private void setAddress(AddressListBean addressListBean) {
        if (addressListBean!=null
                &&!TextUtils.equals(addressListBean.getId(), "0")){
            addAddress.setVisibility(View.GONE);
            address.setVisibility(View.VISIBLE);
            addressId=addressListBean.getId();
            nameAndMobile.setText(addressListBean.getName() + "    " + addressListBean.getMobile());
            addressDetail.setText(addressListBean.getProvince() + addressListBean.getCity() + addressListBean.getCounty() + addressListBean.getArea() + addressListBean.getAddress());
        }else {
            addressId="";
            addAddress.setVisibility(View.VISIBLE);
            address.setVisibility(View.GONE);
        }
    }

    @Override
    protected void failedHandle(Object result, int requestCode) {
        // Request codes with no case here, such as DO_CONFIRM, skip the switch; for every code the
        // button is still enabled again below.
        switch (requestCode) {
            case PAY_TYPE:
            case PAY_ARRIVE:
                checkError((VolleyError) result);
                T.showLong(PayOrder.this, ((VolleyError) result).getMessage());
                break;
            case ADD_NOW_ORDER_ZY:
                checkError((VolleyError) result);
                T.showLong(PayOrder.this, ((VolleyError) result).getMessage());
                break;
            case ADDRESS_LIST:
                super.failedHandle(result, requestCode);
                break;
        }
        payButton.setClickable(true);
        payButton.setFocusable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A result with status > 0 and an address adopts it, while status 0 clears the address;
        // either way the confirmation data is fetched again. If status > 0 comes without an
        // address, the early return skips the refetch and super.onActivityResult.
        switch (requestCode) {
            case TO_SELECT_ADDRESS:
                if (resultCode == RESULT_OK) {
                    if (result.getIntExtra("status", 0) > 0) {
                        if (result.getSerializableExtra("address") == null) {
                            return;
                        }
                        initAddress(result);
                    } else {
                        setAddress(null);
                    }
                    initData();
                }
                break;
            case TO_MODIFY_ADDRESS:
                if (resultCode == RESULT_OK) {
                    // The form's result is used only when it carries an address; otherwise the
                    // method returns early, as in the list case.
                    if (result.getSerializableExtra("address") == null) {
                        return;
                    }
                    initAddress(result);

                    initData();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, result);
    }

    /**
     * 初始化地址信息
     *
     * @param result
     */
    private void initAddress(Intent result) {
        AddressListBean address = (AddressListBean) result.getSerializableExtra("address");
        setAddress(address);
    }

    @Override
    protected void back() {
        // RESULT_OK is returned to the caller before the base class handles the back action.
        setResult(RESULT_OK);
        super.back();
    }

    @Override
    protected void leftClick() {
        super.leftClick();
    }

    private void clearChecked() {
        cb_sl.setChecked(false);
        cb_wx_pay.setChecked(false);
        cb_ali_pay.setChecked(false);
    }

    // 支付方式判断
    private String goPay() {
        // The first checked box wins, in the order wx, ali, sl. With none checked, payType becomes
        // "" and no payment request is sent.
        if (cb_wx_pay.isChecked()) {
            payType = "2";
            startPay();
            return "2";
        } else if (cb_ali_pay.isChecked()) {
            payType = "1";
            startPay();
            return "1";
        } else if (cb_sl.isChecked()) {
            payType =  "3";
            startPay();
            return  "3";
        } else {
            payType="";
            return "";
        }
    }

    private void startPay() {
        // orderId is set only from the ADD_NOW_ORDER_ZY reply, so this does nothing before an
        // order has been placed.
        if (orderId != null && !TextUtils.isEmpty(orderId)) {
            pay2Step(orderId);
        }
    }

    /**
     * @param orderId 第二步
     */
    private void pay2Step(String orderId) {
        // payType "3" calls nowPay under PAY_ARRIVE, and any other value calls pay under PAY_TYPE;
        // both replies end in payMode.
        if (orderId != null && !orderId.isEmpty()) {
            if ("3".equals(payType)) {
                UserModule.getInstance().nowPay(new ResultHandler(
                        PAY_ARRIVE), orderId);
            } else {
                UserModule.getInstance().pay(new ResultHandler(
                        PAY_TYPE), orderId);
            }
        }
    }

    /**
     * The button is enabled again before the app check, so the user can retry whether or not the
     * wx app is present.
     */
    private void wxPay(WXPayInfoBean wxPayInfoBean) {
        WXPayUtils wxPayUtils = new WXPayUtils(wxPayInfoBean, this);
        payButton.setClickable(true);
        payButton.setFocusable(true);
        if (!wxPayUtils.getMsgApi().isWXAppInstalled()) {
            T.showLong(PayOrder.this, "您还没有安装微信");
        } else {
            wxPayUtils.wxPay();
        }
    }

    /**
     * The JSON key "package" is stored through setPackageValue. If the string is not valid JSON
     * the result is null; if a later key is missing, the bean comes back only partly filled.
     */
    private WXPayInfoBean wxJsonParse(String result) {
        WXPayInfoBean wxPayInfoBean = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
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

    // 待处理
    private void alipay(String string) {
        string.replace("\\", "");
    }

    /**
     * Created during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread that constructs the activity. Every message goes to handleSwitch.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            handleSwitch(msg);
        }

        ;
    };

    /**
     * For SDK_PAY_FLAG, msg.obj must be the raw result string that PayResult parses. Success and
     * any status other than "8000" both open the Order screen with type 0 and close this one; only
     * the pending status leaves the user here.
     */
    private void handleSwitch(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG: { // 支付做出判断
                PayResult payResult = new PayResult((String) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                String resultInfo = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                payButton.setClickable(true);
                payButton.setFocusable(true);
                if (TextUtils.equals(resultInfo, "9000")) {
                    Toast.makeText(PayOrder.this, "支付成功", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(PayOrder.this, Order.class).putExtra("orderStatus",
                            "").putExtra("type", 0));
                    finish();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultInfo, "8000")) {
                        T.showLong(PayOrder.this, "支付结果确认中");
                    } else {
                        T.showLong(PayOrder.this, "支付取消");
                        startActivity(new Intent(PayOrder.this, Order.class).putExtra("orderStatus",
                                "").putExtra("type", 0));
                        finish();
                    }
                }
                break;
            }
            // For SDK_CHECK_FLAG the button is enabled again and msg.obj is shown as the check
            // result.
            case SDK_CHECK_FLAG: {
                payButton.setClickable(true);
                payButton.setFocusable(true);
                T.showLong(PayOrder.this, "检查结果为：" + msg.obj);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Routes a payment reply by payType. "2" parses the reply for the wx SDK; "3" treats the
     * nowPay reply as a finished purchase and moves to the Order screen; "" matches no branch and
     * does nothing.
     */
    private void payMode(Object result) {
        if (TextUtils.equals(payType, "1")) {
            alipay((String) result);
        } else if (TextUtils.equals(payType, "2")) {
            WXPayInfoBean wxPayInfoBean = wxJsonParse((String) result);
            wxPay(wxPayInfoBean);
        } else if (TextUtils.equals(payType,"3")){
            T.showLong(this,"购买成功");
            startActivity(new Intent(this, Order.class).putExtra("orderStatus", "").putExtra("type", 0));
            finish();
        }
    }
}
