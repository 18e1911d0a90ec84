/*
 * Covers two ways into the order confirmation screen. From the cart, freight is added below the
 * store's free-shipping threshold, and paying without an address is refused. An address returned
 * from AddressModify makes the screen reload the address the server holds, and paying from the
 * balance creates a paid order, lowers the balance and empties the cart line. From buy-now, the
 * total reaches the threshold so freight is free and the default address is used. A short balance
 * leaves an unpaid order, and paying it again through PayPlatForm stops because WeChat is missing,
 * with the status left unchanged. orderOf asserts that the user has exactly one order.
 */
package com.privavo.spokesman.module.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.address.AddressModify;
import com.privavo.spokesman.module.address.bean.AddressListBean;
import com.privavo.spokesman.module.order.Order;
import com.privavo.spokesman.module.order.PayPlatForm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.ShopServer;
import backend.ShopServer.Row;

import static com.privavo.spokesman.module.main.ProductDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PayOrderTest extends BackendTest {

    @Test
    public void orderFromTheCartNeedsAnAddressAndIsPaidFromTheBalance() {
        String uid = signIn("i8-order-cart").getId();
        Row store = ShopData.store("i8陶器店", "陶罐", "0.20");
        Row jar = ShopData.product(store, "0", "陶罐", 1, "18.00", "小号");
        Row pot = ShopData.product(store, "0", "陶壶", 1, "20.00", "单个");
        // Each cart line's price id is the product id with "01" appended; this line is kept so its
        // removal can be checked at the end.
        Row jarLine = ShopServer.insert("carts", ShopServer.row("uid", uid, "mid", store.s("id"), "productId", jar.s("id"), "priceId", jar.s("id") + "01", "num", "2"));
        ShopServer.insert("carts", ShopServer.row("uid", uid, "mid", store.s("id"), "productId", pot.s("id"), "priceId", pot.s("id") + "01", "num", "1"));
        ShopCart cart = Robolectric.buildActivity(ShopCart.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopCart.class).putExtra("id", store.s("id"))).setup().get();
        // 2 × 18.00 + 1 × 20.00 = 56.00.
        await("the cart", () -> text(cart, R.id.tv_total_price).equals("56.00"));
        cart.findViewById(R.id.bt_pay).performClick();

        PayOrder confirm = Robolectric.buildActivity(PayOrder.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        await("the confirmation", () -> text(confirm, R.id.tv_pay_price).length() > 0);
        // 56.00 of goods is under the store's 99: freight 8
        assertEquals("i8陶器店", text(confirm, R.id.tv_shop_title));
        assertEquals("﹢¥8.00", text(confirm, R.id.tv_freight));
        // 56.00 + 8.00 freight = 64.00, and tv_all_num counts pieces: 2 + 1 = 3.
        assertEquals("64.00", text(confirm, R.id.tv_pay_price));
        assertEquals("3", text(confirm, R.id.tv_all_num));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_add_address).getVisibility());
        confirm.findViewById(R.id.btn_pay).performClick();
        // Without an address the pay button only shows a toast, and no order is created.
        assertEquals("您还没有选择地址", ShadowToast.getTextOfLatestToast());

        // a first address made in AddressModify (the user's default), handed back as it does
        awaitReplies();
        confirm.findViewById(R.id.tv_add_address).performClick();
        ShadowActivity.IntentForResult modify = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(AddressModify.class.getName(), modify.intent.getComponent().getClassName());
        // The address row is put on the server directly, and the bean handed back carries no
        // province, city or county.
        ShopServer.insert("addresses", ShopServer.row("uid", uid, "name", "王五", "mobile", "13800000055", "province", "浙江省", "city", "杭州市",
                "county", "西湖区", "area", "文二路", "address", "5号", "isDefault", "1"));
        AddressListBean entered = new AddressListBean();
        entered.setName("王五");
        entered.setMobile("13800000055");
        entered.setAddress("5号");
        shadowOf(confirm).receiveResult(modify.intent, Activity.RESULT_OK, new Intent().putExtra("address", entered));
        // the confirmation reloads with the address the server holds
        await("the server's address", () -> "浙江省杭州市西湖区文二路5号".equals(text(confirm, R.id.tv_address)));

        // 余额支付, checked at first, pays the new order from the balance
        ShopServer.find("users", "id", uid).put("money", "100.00");
        confirm.findViewById(R.id.btn_pay).performClick();
        await("the payment", confirm::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Order.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        Row order = orderOf(uid);
        assertEquals("64.00", order.s("order_price"));
        assertEquals("8.00", order.s("freight"));
        // Status "1" marks this paid order, while the unpaid order in the other test stays at "0".
        assertEquals("1", order.s("status"));
        assertEquals("36.00", ShopServer.find("users", "id", uid).s("money"));
        assertEquals("王五", order.s("name"));
        // Placing the order removes the cart line.
        assertNull(ShopServer.find("carts", "id", jarLine.s("id")));
    }

    @Test
    public void buyNowShortOfBalanceThenPayInPayPlatFormStaysUnpaidWithoutWeChat() {
        String uid = signIn("i8-order-now").getId();
        ShopServer.insert("addresses", ShopServer.row("uid", uid, "name", "赵六", "mobile", "13800000066", "province", "浙江省", "city", "杭州市",
                "county", "上城区", "area", "解放路", "address", "6号", "isDefault", "1"));
        Row store = ShopData.store("i8铜器店", "铜壶", "0.20");
        Row kettle = ShopData.product(store, "0", "铜壶", 1, "60.00", "一升");
        ProductDetail product = Robolectric.buildActivity(ProductDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetail.class).putExtra("id", kettle.s("id"))).setup().get();
        await("the product", () -> ((TextView) product.findViewById(R.id.tv_price)).getText().length() > 0);
        product.findViewById(R.id.tv_pay).performClick();
        ExchangeShop sheet = Robolectric.buildActivity(ExchangeShop.class, shadowOf(product).getNextStartedActivity()).setup().get();
        // The quantity becomes 2, as the total below shows: 2 × 60.00 = 120.00.
        sheet.findViewById(R.id.button_in).performClick();
        sheet.findViewById(R.id.tv_confirm).performClick();

        PayOrder confirm = Robolectric.buildActivity(PayOrder.class, shadowOf(sheet).getNextStartedActivity()).setup().get();
        await("the confirmation", () -> text(confirm, R.id.tv_pay_price).length() > 0);
        // 120.00 reaches the store's 99: no freight; the default address is taken
        assertEquals("免运费", text(confirm, R.id.tv_freight));
        assertEquals("120.00", text(confirm, R.id.tv_pay_price));
        assertEquals("赵六    13800000066", text(confirm, R.id.tv_name_mobile));
        confirm.findViewById(R.id.btn_pay).performClick();
        // Paying fails, yet the order already exists, with status "0".
        await("the payment", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        Row order = orderOf(uid);
        assertEquals("120.00", order.s("order_price"));
        assertEquals("0", order.s("status"));

        // paid later from the order list through PayPlatForm: the same answer, still unpaid
        ShadowToast.reset();
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), PayPlatForm.class)
                .putExtra("orderId", order.s("id")).putExtra("total_price", 120.0);
        PayPlatForm platform = Robolectric.buildActivity(PayPlatForm.class, pay).setup().get();
        assertEquals("确认支付¥120.00", text(platform, R.id.tv_confirm_pay));
        platform.findViewById(R.id.tv_confirm_pay).performClick();
        // The test device has no WeChat installed, so the payment stops at a toast and the server
        // row is never touched.
        await("the payment", () -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", ShopServer.find("orders", "id", order.s("id")).s("status"));
    }

    /** The user's only order. */
    private static Row orderOf(String uid) {
        // Collects every order for the uid and asserts there is exactly one, so any second order
        // created by the flow fails the test.
        List<Row> orders = new java.util.ArrayList<>();
        for (Row o : ShopServer.table("orders")) if (o.s("uid").equals(uid)) orders.add(o);
        assertEquals(1, orders.size());
        return orders.get(0);
    }
}
