/*
 * Lets the user pick a price spec and a quantity for the product passed in as the serialized
 * "bean" extra, then adds it to the cart or opens PayOrder. The spec grid's adapter calls
 * textClick, which updates priceId and the shown prices; the quantity lives only in the sum_shop
 * text and is parsed on each plus or minus tap and read again on confirm. The "type" intent extra
 * picks the path: 2 sends cartAdd and, on success, refreshes the product detail screens; any other
 * value opens PayOrder and closes this screen. Address results in onActivityResult also end in
 * PayOrder through setAddress.
 */
package com.privavo.spokesman.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.ImageLoaderUtils;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.module.address.bean.AddressListBean;
import com.privavo.spokesman.module.main.adapter.CateAdapter;
import com.privavo.spokesman.module.main.fragment.SupplyDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情快速购买
 */
public class ExchangeShop extends BaseActivity implements View.OnClickListener {
    /**
     * ADDRESS and ADD_TO_CART are response tags for successHandle; TO_MODIFY_ADDRESS and
     * TO_SELECT_ADDRESS are request codes checked in onActivityResult.
     */
    private static final int ADDRESS = 0, TO_MODIFY_ADDRESS = 1, TO_SELECT_ADDRESS = 2, ADD_TO_CART = 3;

    private TextView tv_title, sum_shop;
    private LinearLayout ll_cate;
    private TextView tv_twoPrice, tv_price, button_out, button_in, tv_confirm;

    private CircleImageView iv_shop;
    private Button button_close;

    private ProductDetailBean bean;
    /**
     * Values of the selected spec: taken from entry 0 in initContext, replaced in textClick;
     * priceId is what cartAdd and PayOrder receive.
     */
    private String price, cate, buyPrice, priceId;
    private RecyclerView swipe_target;
    private CateAdapter cateAdapter;

    private int currentPosition = 0;

    private List<AddressListBean> addressList = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    /**
     * Selected delivery address; setAddress fills these from a chosen address or blanks them all
     * to "".
     */
    private String addressId = "0", addressName, addressMobile, addressDetail;
    private ImageLoader imageLoader;

    public static ExchangeShop instance = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.exchange_shop);

        StatusBarCompat.setStatusBarColor(this, this.getResources()
                .getColor(R.color.transparent_half), true);

        // The bean must be present, as initContext reads its price list and product straight away.
        bean = (ProductDetailBean) getIntent().getSerializableExtra("bean");

        initView();
        initContext();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_cate = (LinearLayout) findViewById(R.id.ll_cate);
        tv_twoPrice = (TextView) findViewById(R.id.tv_twoPrice);
        tv_price = (TextView) findViewById(R.id.tv_price);
        sum_shop = (TextView) findViewById(R.id.sum_shop);
        button_out = (TextView) findViewById(R.id.button_out);
        button_in = (TextView) findViewById(R.id.button_in);
        iv_shop = (CircleImageView) findViewById(R.id.iv_shop);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        tv_confirm.setClickable(true);
        tv_confirm.setFocusable(true);

        iv_shop.setIsCircle(false);
        iv_shop.setRoundRect(5);

        swipe_target = (RecyclerView) findViewById(R.id.swipe_target);
        swipe_target.setHasFixedSize(true);

        button_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is parsed back from the text on each tap, so "3" becomes 4.
                int i = Integer.parseInt(sum_shop.getText().toString().trim());
                i++;
                sum_shop.setText(i + "");
            }
        });

        button_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = Integer.parseInt(sum_shop.getText().toString().trim());
                // At 1 the count stays 1 and a toast is shown, so this button never takes the
                // quantity below 1.
                if (i == 1) {
                    T.showLong(ExchangeShop.this, "数量不能小于1");
                } else {
                    i--;
                }
                sum_shop.setText(i + "");
            }
        });
        imageLoader = ImageLoader.getInstance();
    }

    private void initContext() {
        // Entry 0 is shown as selected and its values are read below, so the price list needs at
        // least one entry.
        cateAdapter = new CateAdapter(bean.getPriceList(), this, currentPosition);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        swipe_target.setLayoutManager(gridLayoutManager);
        swipe_target.setAdapter(cateAdapter);

        price = bean.getPriceList().get(0).getPrice();
        cate = bean.getPriceList().get(0).getSpec();
        buyPrice = bean.getPriceList().get(0).getBuyPrice();
        priceId = bean.getPriceList().get(0).getId();

        // Prices are parsed as doubles and shown with two decimals, so "12.5" displays as 12.50.
        tv_price.setText(new DecimalFormat("0.00").format(Double.parseDouble(price)));
        tv_twoPrice.setText(new DecimalFormat("0.00").format(Double.parseDouble(buyPrice)));
        tv_title.setText(bean.getProduct().getContent());

        // A picture path starting with "http" is loaded as given; any other path is prefixed with
        // NetworkConstants.IMG_SERVE.
        if (bean.getProduct().getPic().startsWith("http")) {
            imageLoader.displayImage(bean.getProduct().getPic(), iv_shop, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
        } else {
            imageLoader.displayImage(NetworkConstants.IMG_SERVE + bean.getProduct().getPic(), iv_shop, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
        }

        button_close = (Button) findViewById(R.id.button_close);
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:// 确定
                // A missing "type" extra reads as -1, so only an explicit 2 adds to the cart;
                // every other value goes to payment.
                if (getIntent().getIntExtra("type", -1) == 2) {   // 加入购物车
                    UserModule.getInstance().cartAdd(new ResultHandler(ADD_TO_CART), bean.getProduct().getId(), priceId, bean.getProduct().getMid(), sum_shop.getText().toString().trim());
                } else {
                    // Direct purchase: PayOrder gets the bean, product id, spec id, quantity text
                    // and ifCart "0", and this screen closes.
                    Intent intent = new Intent(this, PayOrder.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("id", bean.getProduct().getId());
                    intent.putExtra("cate", priceId);
                    intent.putExtra("num", sum_shop.getText().toString().trim());
                    intent.putExtra("ifCart", "0");
                    startActivity(intent);

                    finish();
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object response, int tag) throws Exception {
        super.successHandle(response, tag);
        switch (tag) {
            case ADDRESS:// 查询地址
                // Collects the ids of the returned addresses; if there are none, or the held
                // addressId isn't among them, the address fields are blanked. For example
                // addressId "0" with ids "5" and "7" gets blanked.
                addressList.clear();
                stringList.clear();
                addressList = (List<AddressListBean>) response;
                if (addressList.size() == 0) {
                    setAddress(null);
                } else {
                    for (int i = 0; i < addressList.size(); i++) {
                        stringList.add(i, addressList.get(i).getId());
                    }
                }

                if (!stringList.contains(addressId)) {
                    setAddress(null);
                }
                break;
            case ADD_TO_CART:// 加入购物车
                // After a successful cart add the screen closes and ProductDetail reloads;
                // SupplyDetail reloads only if an instance exists.
                T.showLong(this, "加入购物车成功");
                finish();
                ProductDetail.instance.freshData();
                if (SupplyDetail.instance != null) {
                    SupplyDetail.instance.initData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From address selection, status above 0 with a non-null address proceeds to payment;
        // status 0 or absent blanks the address and stays here.
        if (requestCode == TO_SELECT_ADDRESS && resultCode == Activity.RESULT_OK) {// TO_SELECT_ADDRESS
            if (data.getIntExtra("status", 0) > 0) {// 选择地址
                AddressListBean address = (AddressListBean) data.getSerializableExtra("address");
                if (address == null) {
                    return;
                }
                initAddress(data);
            } else {// 不选择地址
                setAddress(null);
            }
        } else if (requestCode == TO_MODIFY_ADDRESS && resultCode == Activity.RESULT_OK) {//修改地址 TO_MODIFY_ADDRESS
            // After an address edit, a non-null returned address proceeds to payment the same way.
            AddressListBean address = (AddressListBean) data.getSerializableExtra("address");
            if (address == null) {
                return;
            }
            initAddress(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initAddress(Intent data) {
        AddressListBean address = (AddressListBean) data.getSerializableExtra("address");
        setAddress(address);
    }

    private void setAddress(AddressListBean address) {
        // A null address or id "0" counts as none: fields are blanked and the screen stays;
        // otherwise the address is joined as province, city, county and street, sent to PayOrder
        // with the order data, and this screen closes.
        if (address == null || TextUtils.equals(address.getId(), "0")) {
            addressId = "";
            addressName = "";
            addressMobile = "";
            addressDetail = "";
        } else {
            addressId = address.getId();
            addressName = address.getName();
            addressMobile = address.getMobile();
            addressDetail = address.getProvince() + address.getCity() + address.getCounty() + address.getAddress();
            // 跳转支付页面
            Intent intent = new Intent(this, PayOrder.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
            intent.putExtra("id", bean.getProduct().getId());
            intent.putExtra("cate", priceId);
            intent.putExtra("num", sum_shop.getText().toString().trim());
            intent.putExtra("addressId", addressId);
            intent.putExtra("addressName", addressName);
            intent.putExtra("addressMobile", addressMobile);
            intent.putExtra("addressDetail", addressDetail);
            intent.putExtra("ifCart", "0");
            startActivity(intent);

            finish();
        }
    }

    /**
     * Called with the tapped spec and its grid position; stores its values, moves the adapter's
     * highlight there and reformats both prices.
     */
    public void textClick(ProductDetailBean.PriceListBean priceListBean, int position) {
        currentPosition = position;
        price = priceListBean.getPrice();
        cate = priceListBean.getSpec();
        buyPrice = priceListBean.getBuyPrice();
        priceId = priceListBean.getId();

        cateAdapter.setItem(position);
        tv_price.setText(new DecimalFormat("0.00").format(Double.parseDouble(price)));
        tv_twoPrice.setText(new DecimalFormat("0.00").format(Double.parseDouble(buyPrice)));
    }
}
