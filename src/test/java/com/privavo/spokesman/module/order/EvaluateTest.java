package com.privavo.spokesman.module.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.ValuateList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.ShopServer;
import backend.ShopServer.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvaluateTest extends OrderTests {

    @Test
    public void aReviewWithTextAndPicturesIsStoredShownUnderTheProductAndLeavesThePendingList() throws Exception {
        String uid = signIn("i11-review").getId();
        String line = ((List<Row>) order(uid, "3", "").get("detailList")).get(0).s("id");
        Order orders = Robolectric.buildActivity(Order.class, new Intent().putExtra("orderStatus", "").putExtra("type", 1))
                .setup().get();
        await("the count to review", () -> "1".equals(text(orders, R.id.aftv_evaluate_num)));
        orders.findViewById(R.id.rb_wait_evaluate).performClick();
        ActivityController<PendingEvaluation> controller = Robolectric.buildActivity(PendingEvaluation.class,
                shadowOf(orders).getNextStartedActivity()).setup();
        PendingEvaluation pending = controller.get();
        RecyclerView list = (RecyclerView) pending.findViewById(R.id.swipe_target);
        await("the goods to review", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("安吉白茶 100g", text(row(list, 0), R.id.tv_content));
        assertEquals("¥39.90", text(row(list, 0), R.id.tv_price_shop));
        // pulling up for more brings nothing new: the list is not paged
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) pending.findViewById(R.id.swipeToLoadLayout);
        swipe.setLoadingMore(true);
        await("the load to end", () -> !swipe.isLoadingMore());
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.tv_right).performClick();
        Intent opened = shadowOf(pending).getNextStartedActivity();
        assertEquals(line, opened.getStringExtra("orderId"));
        controller.pause();

        Evaluate evaluate = Robolectric.buildActivity(Evaluate.class, opened).setup().get();
        ((EditText) evaluate.findViewById(R.id.et_evaluate)).setText("香气清新，回甘明显");
        pick(evaluate, (RecyclerView) evaluate.findViewById(R.id.recycler_view_grid), picture("e1.jpg"), picture("e2.jpg"));
        evaluate.findViewById(R.id.publication_evaluation).performClick();
        await("the review to be sent", () -> evaluate.isFinishing());
        assertTrue(ShadowToast.showedToast("评价成功"));
        Row review = ShopServer.find("productEvas", "orderDetailId", line);
        assertEquals("香气清新，回甘明显", review.s("content"));
        String[] pics = review.s("evaPics").split(",");
        assertEquals(2, pics.length);
        for (String pic : pics) {
            assertNotNull(pic, ShopServer.file(pic.substring(pic.indexOf("resource/"))));
        }

        controller.resume();
        await("the pending list to empty", () -> pending.findViewById(R.id.ll_order_null).getVisibility() == View.VISIBLE);
        ValuateList reviews = Robolectric.buildActivity(ValuateList.class, new Intent().putExtra("id", "2")).setup().get();
        RecyclerView shown = (RecyclerView) reviews.findViewById(R.id.swipe_target);
        await("the product's reviews", () -> shown.getAdapter() != null);
        View first = row(shown, 0);
        assertEquals("香气清新，回甘明显", text(first, R.id.tv_content));
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.gv_pics)).getAdapter().getItemCount());
    }
}
