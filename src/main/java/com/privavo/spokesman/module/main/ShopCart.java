/*
 * Shopping cart screen: it loads the cart lines for the "id" extra, lets the user select lines,
 * and either checks them out or deletes them. Each list reply flips isAll and applies it to every
 * row. freshBottomData turns the adapter's selectMap into a total price, an item count, and
 * comma-joined product, quantity, price-type and cart-line id strings. The pay and delete actions
 * send those strings. The title's right button toggles edit mode, which switches the bottom button
 * between checkout and delete. Address results arrive in onActivityResult, and a set address goes
 * straight to PayOrder together with the selection.
 */
package com.privavo.spokesman.module.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.data.volley.VolleyError;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.address.bean.AddressListBean;
import com.privavo.spokesman.module.main.adapter.ShopCartListAdapter;
import com.privavo.spokesman.module.main.bean.ShopCartListBean;
import com.privavo.spokesman.module.main.fragment.SupplyDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopCart extends BaseActivity implements View.OnClickListener {

    /**
     * Codes used to build ResultHandler requests; the two address codes are also matched as
     * request codes in onActivityResult.
     */
    private static final int SHOP_CART_LIST = 1;
    private static final int SHOP_CART_DELETE = 2;
    private static final int TO_MODIFY_ADDRESS = 4;
    private static final int TO_SELECT_ADDRESS = 5;
    private static final int UPDATE_SHOP_CART_NUM = 6;
    private static final int ADDRESS = 7;
    private ImageView iv_isChoosedAll;
    private TextView tv_total_price, tv_btn_pay;
    RelativeLayout rl_order_content;
    LinearLayout ll_order_null;

    private RecyclerView recyclerView;
    ShopCartListAdapter cartAdapter;
    /**
     * True while the bottom button deletes instead of checking out; only rightClick changes it.
     */
    private boolean isEdit = false;
    /**
     * Flipped on each list reply and each select-all tap, then pushed to every row by chooseAll.
     */
    public boolean isAll = false;
    List<ShopCartListBean> cart_list = new ArrayList<>();
    private BigDecimal bd;
    /**
     * Comma-terminated strings rebuilt by freshBottomData from the selected lines; each use cuts
     * off the last character to drop the trailing comma.
     */
    private String idConform = "";
    private String numConform = "";
    private String cateConform = "";
    private String cartId = "";
	private String addressName;
	private String addressMobile;
	private String addressDetail;

	/**
	 * Public static copy of the selected lines, refilled from the adapter on every tap of the
	 * bottom button.
	 */
	public static List<ShopCartListBean> selectMap = new ArrayList<>();

    /**
     * Message 1 shows a delete toast and refreshes the adapter; message 2 passes the VolleyError
     * in msg.obj to checkError.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak") @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        T.showLong(ShopCart.this, "删除成功");
                        cartAdapter.freshList();

                    } catch (Exception e) {
                        e.printStackTrace();
                        T.showLong(ShopCart.this, "数据格式错误");
                    }
                    break;
                case 2:
                    VolleyError error = (VolleyError) msg.obj;

                    checkError(error);//判断处理授权/备案
                    break;
                default:
                    break;
            }
        }

    };
    private SwipeToLoadLayout swipeToLoadLayout;
	/**
	 * Address state read and reset by the ADDRESS reply and setAddress.
	 */
	private List<AddressListBean> addressList = new ArrayList<AddressListBean>();
	private List<String> stringList = new ArrayList<String>();
	private String addressId = "";
	int pageNum = 1;
	int pageCount = 10;

	@ Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_cart);
        // The right text starts in its non-edit form, matching isEdit false.
        setTitleContent(0, "购物车", "编辑");
        initView();
        initContext();
    }

    private void initView() {
        iv_isChoosedAll = (ImageView) findViewById(R.id.is_chooseAll);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_btn_pay = (TextView) findViewById(R.id.bt_pay);
        findViewById(R.id.ll_choosedAll).setOnClickListener(this);
        tv_btn_pay.setOnClickListener(this);
        ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
        rl_order_content = (RelativeLayout) findViewById(R.id.rl_order_content);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setHasFixedSize(true);
        findViewById(R.id.bt_pintuan).setOnClickListener(this);
    }

    /**
     * Toggles edit mode, switching the right text and the bottom button's label and color between
     * checkout and delete. The label loses its count until freshBottomData runs again.
     */
    @Override protected void rightClick() {
        super.rightClick();
        if (isEdit) {
            setTitleContent(0, "购物车", "编辑");
            tv_btn_pay.setText("结算");
            tv_btn_pay.setBackgroundResource(R.color.project_main_color);
            isEdit = false;
        } else {
            setTitleContent(0, "购物车", "完成");
            tv_btn_pay.setText("删除");
            tv_btn_pay.setBackgroundResource(R.color.red);
            isEdit = true;
        }
    }

    private void initContext() {

        // The cart is requested with the "id" extra, and the reply is handled as SHOP_CART_LIST.
        UserModule.getInstance().catList(new ResultHandler(SHOP_CART_LIST), getIntent().getStringExtra("id"));//此处为购物车列表
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choosedAll:
                // Flips select-all, updates the check icon, marks every row and recomputes the
                // totals.
                isAll = !isAll;
                freshChooseAll(isAll);
                cartAdapter.chooseAll(isAll);
                freshBottomData();

                break;
            case R.id.bt_pay:
                // Copies the adapter's selected lines into the static list; an empty selection
                // only shows a toast.
                selectMap.clear();
                for (ShopCartListBean bean:cartAdapter.selectMap.values()){
                    selectMap.add(bean);
                }
                if (selectMap.size()==0){
                    T.showLong(ShopCart.this, "请选择商品");

                } else{
                    if (!isEdit){

                        Intent intent = new Intent(ShopCart.this, PayOrder.class);
                        // Each extra drops the trailing comma, so ids "12,15," become "12,15"; the
                        // strings come from the last freshBottomData call.
                        intent.putExtra("id", idConform.substring(0, idConform.length() - 1));
                        intent.putExtra("num", numConform.substring(0, numConform.length() - 1));
                        intent.putExtra("cate", cateConform.substring(0, cateConform.length() - 1));
                        intent.putExtra("ifCart", "1");
                        ShopCart.this.startActivity(intent);
                        finish();
                    } else {
                        // In edit mode the selected cart-line ids go to cartDelete, and the
                        // SHOP_CART_DELETE reply reloads the list.
                        UserModule.getInstance().cartDelete(new BaseActivity.ResultHandler(SHOP_CART_DELETE),cartId.substring(0, cartId.length() - 1));
                    }

                }
                break;
            default:
                break;
        }

    }

    public void freshChooseAll(boolean isChoose) {
        if (isChoose) {
            iv_isChoosedAll.setBackgroundResource(R.drawable.project_pay_check);
        } else {
            iv_isChoosedAll.setBackgroundResource(R.drawable.project_pay_uncheck);
        }

    }

    /**
     * Rebuilds all strings and totals from cartAdapter.selectMap, so they reflect the selection
     * only as of this call.
     */
    public void freshBottomData() {
        idConform = "";
        numConform = "";
        cateConform = "";
        cartId = "";
        double total = 0;
        int num = 0;
        for (Map.Entry<Integer, ShopCartListBean> entry : cartAdapter.selectMap.entrySet()) {

            ShopCartListBean bean = entry.getValue();
            int count = Integer.parseInt(bean.getNum());
            // Quantity and price are parsed per line: num "2" and price "9.90" add 19.8 to total
            // and 2 to num. A non-numeric value throws.
            total += count * Double.parseDouble(bean.getPrice());
            num += count;
            idConform += bean.getProductId() + ",";
            numConform += bean.getNum() + ",";
            cateConform += bean.getPriceId() + ",";
            cartId += bean.getId() + ",";
        }
        // Rounds half up to two places for display, so a sum held as 0.30000000000000004 shows as
        // 0.30.
        bd = new BigDecimal(total);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        tv_total_price.setText("" + bd);
        // Outside edit mode the label shows the summed quantity in parentheses; edit mode keeps
        // the delete label.
        if (!isEdit) {
            tv_btn_pay.setText("结算(" + num + ")");
            tv_btn_pay.setBackgroundResource(R.color.project_main_color);
        } else {
            tv_btn_pay.setText("删除");
            tv_btn_pay.setBackgroundResource(R.color.red);
        }

    }

    @Override protected void successHandle(Object result, int requestCode) {
        // An exception from the base handler is only printed, so the switch below still runs.
        try {
            super.successHandle(result, requestCode);

        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (requestCode) {
            case SHOP_CART_LIST:
                // Clears the old list, then replaces it with the reply's list, which the new
                // adapter holds.
                cart_list.clear();
                cart_list = (List<ShopCartListBean>) result;
                if (cart_list.size() == 0) {
                    ll_order_null.setVisibility(View.VISIBLE);
                    rl_order_content.setVisibility(View.GONE);
                } else {
                    rl_order_content.setVisibility(View.VISIBLE);
                    ll_order_null.setVisibility(View.GONE);
                }
                cartAdapter = new ShopCartListAdapter(cart_list, this);

                refreshViewSetting();
                // The adapter always gets setIsEdit(true) here, whatever this screen's isEdit is.
                cartAdapter.setIsEdit(true);
                // The first load turns isAll from false to true and selects all rows. The reload
                // after a delete flips it again, so if isAll was true, the list comes back with
                // nothing selected.
                isAll = !isAll;

                freshChooseAll(isAll);

                cartAdapter.chooseAll(isAll);
                freshBottomData();
                break;
			// Checks that the chosen addressId still exists among the returned addresses.
			case ADDRESS:
				addressList.clear();
				stringList.clear();
				addressList = (List<AddressListBean>) result;
				if (addressList.size()==0){
					setAddress(null);
				} else {
					for (int i=0;i<addressList.size();i++){
						stringList.add(i,addressList.get(i).getId());
					}
				}
				// If the id list is empty, or lacks the chosen id, the address fields are cleared.
				if (!stringList.contains(addressId)){
					////如果地址列表不包含选择的地址id
					setAddress(null);
				}
				break;
            case SHOP_CART_DELETE:
                // After a delete the cart reloads, and any open detail screen refreshes through
                // its static instance.
                UserModule.getInstance().catList(new ResultHandler(SHOP_CART_LIST), getIntent().getStringExtra("id"));//此处为购物车列表
                if (SupplyDetail.instance!=null){
                    SupplyDetail.instance.initData();
                }
                if (ProductDetail.instance!=null){
                    ProductDetail.instance.freshData();
                }
                break;
            default:
                break;

        }
    }

    @Override protected void failedHandle(Object errorData, int requestCode) {
        super.failedHandle(errorData, requestCode);
    }

    @Override protected void onResume() {
        super.onResume();
    }

    private void refreshViewSetting() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(cartAdapter);
    }
	@ Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// From the picker, a status greater than zero with an address goes through initAddress,
		// and a status of zero or missing clears the address. A null address returns and leaves
		// the state unchanged.
		if (requestCode == TO_SELECT_ADDRESS && resultCode == RESULT_OK) {
			if (data.getIntExtra("status", 0)>0) {
				AddressListBean address = (AddressListBean) data.getSerializableExtra("address");
				if (address==null){
					return;
				} else {
					initAddress(data);//如果已选择地址则初始化地址设置并跳转支付
				}
			} else {
				setAddress(null);
			}
		} else if (requestCode == TO_MODIFY_ADDRESS && resultCode == RESULT_OK) {
			AddressListBean address = (AddressListBean) data.getSerializableExtra("address");
			if (address==null){
				return;
			} else {
				initAddress(data);
			}
		}
		// The base class is still called for every result, including the handled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initAddress(Intent data) {
		AddressListBean address = (AddressListBean) data
				.getSerializableExtra("address");
		setAddress(address);
	}

	/**
	 * A null address, or one with id "0", clears all four fields and stays on this screen. Any
	 * other address is stored, then PayOrder opens with the selected lines and the address, and
	 * the cart closes.
	 */
	private void setAddress(AddressListBean address) {
		if (address==null||TextUtils.equals(address.getId(), "0")){
			addressId = "";
			addressName = "";
			addressMobile = "";
			addressDetail = "";
		} else {

			addressId = address.getId();
			addressName = address.getName();
			addressMobile = address.getMobile();
			// The full address is province, city, county and street joined with no separators.
			addressDetail = address.getProvince() + address.getCity()
					+ address.getCounty() + address.getAddress();

			Intent intent = new Intent(ShopCart.this, PayOrder.class);
			intent.putExtra("id", idConform.substring(0, idConform.length() - 1));
			intent.putExtra("num", numConform.substring(0, numConform.length() - 1));
			intent.putExtra("cate", cateConform.substring(0, cateConform.length() - 1));
			intent.putExtra("addressId", addressId);
			intent.putExtra("addressName", addressName);
			intent.putExtra("addressMobile", addressMobile);
			intent.putExtra("addressDetail", addressDetail);
			intent.putExtra("ifCart", "1");
			ShopCart.this.startActivity(intent);
			finish();
		}
	}

	/**
	 * Sends the new quantity for the product id through cartAdd, under the UPDATE_SHOP_CART_NUM
	 * code.
	 */
	public void updateShopCartNum(String id, String num, String cateId ) {
        UserModule.getInstance().cartAdd(new ResultHandler(UPDATE_SHOP_CART_NUM), id, num);
    }
}
