/*
 * Builds a store, a product with two prices, two pictures and twelve reviews. It then checks the
 * product screen's fields, its two newest reviews with the shop's reply, a review picture opening
 * the viewer, and the paging of the all-reviews list. The second test opens a product id that does
 * not exist and checks that the buttons needing the product's detail neither start an activity nor
 * close the screen. text() is a static helper that other tests in this package import.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.ShopServer;
import backend.ShopServer.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailTest extends BackendTest {

    @Test
    public void aProductWithItsReviewsPagedAndAReviewsPictures() {
        signIn("i8-product");
        Row store = ShopData.store("i8木器店", "木勺", "0.20");
        Row spoon = ShopData.product(store, "0", "榉木勺", 41, "18.50", "单把", "32.00", "两把装");
        // picList is set on the product row after it is created, which gives the screen two
        // description pictures.
        spoon.put("picList", java.util.Arrays.asList(ShopServer.row("pic", "resource/seed/p1.png", "describes", "正面"),
                ShopServer.row("pic", "resource/seed/p2.png", "describes", "背面")));
        // twelve reviews, the newest by 小北 with two pictures
        for (int i = 1; i <= 12; i++)
            ShopServer.insert("productEvas", ShopServer.row("uid", i == 12 ? "2" : "1", "productId", spoon.s("id"), "orderDetailId", "",
                    "content", "评价" + i, "evaPics", i == 12 ? "resource/seed/e1.png,resource/seed/e2.png" : "",
                    "isAnonymous", "0", "reply", i == 11 ? "谢谢" : "", "createTime", String.format("2024-05-%02d 10:00:00", i)));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetail.class)
                .putExtra("id", spoon.s("id")).putExtra("mid", store.s("id"));
        ProductDetail product = Robolectric.buildActivity(ProductDetail.class, open).setup().get();
        TextView price = product.findViewById(R.id.tv_price);
        TextView second = product.findViewById(R.id.tv_evaluate_nickname_two);
        // The price and the second review come from separate replies, so the test waits for both.
        await("the product and its reviews", () -> price.getText().length() > 0 && second.getText().length() > 0);
        assertEquals("榉木勺", text(product, R.id.tv_title));
        assertEquals("¥18.50", price.getText().toString());
        assertEquals("41人已买", text(product, R.id.tv_sale_num));
        assertEquals("满99.00元包邮", text(product, R.id.tv_express));
        assertEquals("销售区域：杭州市", text(product, R.id.tv_area));
        ListView pictures = product.findViewById(R.id.list_view);
        // Header views sit in the same adapter, so they are subtracted to leave the two picList
        // rows.
        assertEquals(2, pictures.getAdapter().getCount() - pictures.getHeaderViewsCount());
        // the two newest reviews, the shop's reply, the pictures of the first
        assertEquals("小北", text(product, R.id.tv_evaluate_nickname_one));
        assertEquals("评价12", text(product, R.id.tv_evaluate_description_one));
        // The second-newest review is number 11, by user 1; its nickname is read from the server
        // row, not written into the test.
        assertEquals(ShopServer.find("users", "id", "1").s("nickName"), second.getText().toString());
        assertEquals("商家回复:谢谢", text(product, R.id.tv_evaluate_reply_comment_two));
        RecyclerView reviewPics = product.findViewById(R.id.gv_evaluate_one);
        assertEquals(2, reviewPics.getAdapter().getItemCount());
        // Tapping the second of the two pictures opens the viewer on "2/2".
        reviewPics.getChildAt(1).performClick();
        Intent viewer = shadowOf(product).getNextStartedActivity();
        NoticeListPicView pics = Robolectric.buildActivity(NoticeListPicView.class, viewer).setup().get();
        assertEquals("2/2", text(pics, R.id.header_bar_photo_count));

        // all reviews, ten a page
        product.findViewById(R.id.ll_title_evaluate).performClick();
        ValuateList all = Robolectric.buildActivity(ValuateList.class, shadowOf(product).getNextStartedActivity()).setup().get();
        RecyclerView reviews = all.findViewById(R.id.swipe_target);
        await("the first page", () -> reviews.getAdapter() != null);
        // Ten of the twelve reviews make the first page.
        assertEquals(10, reviews.getAdapter().getItemCount());
        // the second page, asked for again after a load that fails
        ManagerTest.loadMoreAfterAFailure(all, 12);
    }

    @Test
    public void withoutItsDetailTheButtonsThatNeedItDoNothing() {
        signIn("i24-product");
        ProductDetail product = Robolectric.buildActivity(ProductDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductDetail.class).putExtra("id", "i24-no-such-product")).setup().get();
        // Waits for the failed detail reply, so the clicks below come after it.
        awaitReplies();
        for (int button : new int[]{R.id.ll_shop_cart, R.id.tv_add_shop_cart, R.id.tv_pay, R.id.tv_get_more}) {
            product.findViewById(button).performClick();
        }
        assertNull(shadowOf(product).getNextStartedActivity());
        assertFalse(product.isFinishing());
    }

    /**
     * Reads a TextView's text by id and throws ClassCastException if the view is not a TextView.
     */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
