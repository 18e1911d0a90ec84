/*
 * Tests adding a product to the cart through the spec sheet. A new store and a product with two
 * specs are seeded. The product detail starts ExchangeShop, whose quantity and spec controls are
 * worked. Confirming writes a carts row and makes the detail's cart badge show the count. Native
 * graphics mode lets the close button's line count come from real text layout.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.ShopServer;
import backend.ShopServer.Row;

import static com.privavo.spokesman.module.main.ProductDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ExchangeShopTest extends BackendTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addToCartWithASpecAndQuantity() {
        String uid = signIn("i8-add").getId();
        Row store = ShopData.store("i8竹器店", "竹筷", "0.20");
        Row chopsticks = ShopData.product(store, "0", "竹筷", 9, "9.90", "五双", "17.90", "十双");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetail.class).putExtra("id", chopsticks.s("id"));
        ProductDetail product = Robolectric.buildActivity(ProductDetail.class, open).setup().get();
        // The price text stays empty until the product has loaded.
        await("the product", () -> ((TextView) product.findViewById(R.id.tv_price)).getText().length() > 0);
        TextView badge = product.findViewById(R.id.aftv_shop_cart_num);
        // There are no cart lines yet, so the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());

        product.findViewById(R.id.tv_add_shop_cart).performClick();
        ExchangeShop sheet = Robolectric.buildActivity(ExchangeShop.class, shadowOf(product).getNextStartedActivity()).setup().get();
        assertEquals("9.90", text(sheet, R.id.tv_price));
        assertEquals(1, ((TextView) sheet.findViewById(R.id.button_close)).getLineCount()); // 关闭 on one line
        // below one is refused
        sheet.findViewById(R.id.button_out).performClick();
        assertEquals("数量不能小于1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(sheet, R.id.sum_shop));
        // the second spec, three of it
        RecyclerView specs = sheet.findViewById(R.id.swipe_target);
        assertEquals("十双", ((TextView) specs.getChildAt(1).findViewById(R.id.tv_text)).getText().toString());
        // Picking the second spec switches the shown price to that spec's.
        specs.getChildAt(1).findViewById(R.id.tv_text).performClick();
        assertEquals("17.90", text(sheet, R.id.tv_price));
        // Two plus clicks take the quantity from 1 to 3.
        sheet.findViewById(R.id.button_in).performClick();
        sheet.findViewById(R.id.button_in).performClick();
        sheet.findViewById(R.id.tv_confirm).performClick();
        await("the cart", () -> sheet.isFinishing());
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        Row line = ShopServer.find("carts", "productId", chopsticks.s("id"));
        assertEquals(uid, line.s("uid"));
        // The cart's priceId is the product id followed by "02" for the second spec picked above.
        assertEquals(chopsticks.s("id") + "02", line.s("priceId"));
        assertEquals("3", line.s("num"));
        // the detail's badge counts it
        await("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
    }
}
