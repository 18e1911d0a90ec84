/*
 * Seeds a store with three cart lines and drives ShopCart through selection, quantity change,
 * deletion in edit mode and checkout. Totals and the count in the pay button follow the chosen
 * rows. Quantity changes and deletions reach the server rows, and checkout starts PayOrder with
 * comma-joined ids, quantities and price ids. The test ends by calling the adapter's freshList
 * directly to check how the position-keyed selectMap shifts when a row is removed.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.adapter.ShopCartListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.ShopServer;
import backend.ShopServer.Row;

import static com.privavo.spokesman.module.main.ProductDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ShopCartTest extends BackendTest {

    @Test
    public void selectChangeDeleteAndCheckOut() {
        String uid = signIn("i8-cart").getId();
        Row store = ShopData.store("i8茶具店", "茶具", "0.20");
        String mid = store.s("id");
        Row[] lines = new Row[3];
        // Each entry is a name, a unit price and a quantity. All chosen, the total is 12.00×2 +
        // 5.50 + 20.00 = 49.50, and the count is 2+1+1 = 4.
        String[][] goods = {{"茶杯", "12.00", "2"}, {"茶托", "5.50", "1"}, {"茶壶", "20.00", "1"}};
        for (int i = 0; i < 3; i++) {
            Row p = ShopData.product(store, "0", goods[i][0], 1, goods[i][1], "单个");
            // The price id is the product id plus 01, matching the first spec id that
            // ShopData.product gives, so each line points at a real spec.
            lines[i] = ShopServer.insert("carts", ShopServer.row("uid", uid, "mid", mid, "productId", p.s("id"), "priceId", p.s("id") + "01",
                    "num", goods[i][2]));
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopCart.class).putExtra("id", mid);
        ShopCart cart = Robolectric.buildActivity(ShopCart.class, open).setup().get();
        RecyclerView list = cart.findViewById(R.id.swipe_target);
        await("the cart", () -> list.getChildCount() == 3);
        // all chosen at first
        assertEquals("49.50", text(cart, R.id.tv_total_price));
        assertEquals("结算(4)", text(cart, R.id.bt_pay));

        // none chosen: refused
        cart.findViewById(R.id.ll_choosedAll).performClick();
        assertEquals("0.00", text(cart, R.id.tv_total_price));
        cart.findViewById(R.id.bt_pay).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        // the cups, one more of them
        list.getChildAt(0).findViewById(R.id.ll_select_area).performClick();
        list.getChildAt(0).findViewById(R.id.button_in).performClick();
        assertEquals("36.00", text(cart, R.id.tv_total_price));
        assertEquals("结算(3)", text(cart, R.id.bt_pay));
        await("the new quantity", () -> "3".equals(lines[0].s("num")));

        // edit mode: delete the saucers
        list.getChildAt(0).findViewById(R.id.ll_select_area).performClick();
        list.getChildAt(1).findViewById(R.id.ll_select_area).performClick();
        cart.findViewById(R.id.ll_title_right).performClick();
        assertEquals("删除", text(cart, R.id.bt_pay));
        cart.findViewById(R.id.bt_pay).performClick();
        // After the deletion the list reloads with two rows, and the teapot moves up to the second
        // place.
        await("the cart without the saucers", () -> list.getChildCount() == 2);
        assertNull(ShopServer.find("carts", "id", lines[1].s("id")));
        assertEquals("茶壶", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        // the reload chose all that is left; check it out
        cart.findViewById(R.id.ll_title_right).performClick();
        assertEquals("56.00", text(cart, R.id.tv_total_price));
        cart.findViewById(R.id.bt_pay).performClick();
        Intent pay = shadowOf(cart).getNextStartedActivity();
        assertEquals(PayOrder.class.getName(), pay.getComponent().getClassName());
        // Ids, quantities and price ids are joined with commas in list order, cups first.
        assertEquals(lines[0].s("productId") + "," + lines[2].s("productId"), pay.getStringExtra("id"));
        assertEquals("3,1", pay.getStringExtra("num"));
        assertEquals(lines[0].s("priceId") + "," + lines[2].s("priceId"), pay.getStringExtra("cate"));
        assertEquals("1", pay.getStringExtra("ifCart"));

        // a row taken off the list leaves the choice, and the chosen row after it keeps its own
        ShopCartListAdapter adapter = (ShopCartListAdapter) list.getAdapter();
        // selectMap is keyed by position. Removing position 0 drops the cups and moves the teapot
        // from key 1 to key 0, leaving one entry.
        adapter.delposition = 0;
        adapter.freshList();
        assertEquals(1, adapter.selectMap.size());
        assertEquals("茶壶", adapter.selectMap.get(0).getName());
    }
}
