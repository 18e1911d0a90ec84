/*
 * Exercises the order screens against backend rows from OrderTests.order: status lists with paging
 * and shortcut counts, paying, moving orders between statuses from the list and the detail, and
 * how goods rows and detail buttons render. Each test signs in its own user before making orders.
 * Order is opened through open with an orderStatus, where "" lists every status, plus a type
 * extra, and list reads its RecyclerView. Tests that point requests at NOWHERE rely on
 * OrderTests.online to restore the backend after them.
 */
package com.privavo.spokesman.module.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.order.adapter.OrderDetailGoodsAdapter;
import com.privavo.spokesman.module.order.adapter.OrderGoodsAdapter;
import com.privavo.spokesman.module.order.bean.OrderBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.ShopServer;
import backend.ShopServer.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends OrderTests {

    /**
     * Builds and sets up an Order screen with the same two extras its shortcuts pass.
     */
    private static Order open(String status, int type) {
        return Robolectric.buildActivity(Order.class, new Intent().putExtra("orderStatus", status).putExtra("type", type))
                .setup().get();
    }

    private static RecyclerView list(Order screen) {
        return (RecyclerView) screen.findViewById(R.id.swipe_target);
    }

    /**
     * 24 orders are made: 21 done, then one each at statuses 0, 1 and 6. The first page shows 20
     * and a load-more adds the other 4.
     */
    @Test
    public void ordersByStatusArePagedAndAnEmptyStatusShowsTheEmptyView() {
        String uid = signIn("i11-lists").getId();
        for (int i = 0; i < 21; i++) {
            order(uid, "3", "");
        }
        order(uid, "0", "");
        order(uid, "1", "");
        order(uid, "6", "");

        Order all = open("", 1);
        RecyclerView rows = list(all);
        await("the first page", () -> rows.getAdapter() != null);
        assertEquals(20, rows.getAdapter().getItemCount());
        // The list is newest first, so row 0 is the status-6 order made last.
        assertEquals("退款中", text(row(rows, 0), R.id.tv_status));
        ((SwipeToLoadLayout) all.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        await("the second page", () -> rows.getAdapter().getItemCount() == 24);
        // Row 23 is the oldest, one of the 21 done orders.
        assertEquals("已完成", text(row(rows, 23), R.id.tv_status));
        // the shortcuts' counts: unpaid, to ship, refunding, to review
        assertEquals("1", text(all, R.id.af_shopping_cart_num));
        assertEquals("1", text(all, R.id.af_payment_num));
        // No order is at status 2 here, and this count is hidden rather than shown as 0.
        assertEquals(View.GONE, all.findViewById(R.id.aftv_deliver_num).getVisibility());
        assertEquals("1", text(all, R.id.aftv_get_num));
        // 21 matches the number of done orders.
        assertEquals("21", text(all, R.id.aftv_evaluate_num));

        all.findViewById(R.id.rb_wait_deliver_goods).performClick();
        Intent next = shadowOf(all).getNextStartedActivity();
        // The shortcut passes its status as a string extra. No order is at "2", so the list it
        // opens shows the empty view and an adapter with 0 rows.
        assertEquals("2", next.getStringExtra("orderStatus"));
        Order shipped = Robolectric.buildActivity(Order.class, next).setup().get();
        await("the empty view", () -> shipped.findViewById(R.id.ll_order_null).getVisibility() == View.VISIBLE);
        assertEquals(0, list(shipped).getAdapter().getItemCount());

        all.findViewById(R.id.rb_waite_get_goods).performClick();
        // This shortcut opens the refund list, which holds only the status-6 order and is titled
        // 退款单.
        Order refunds = Robolectric.buildActivity(Order.class, shadowOf(all).getNextStartedActivity()).setup().get();
        await("the refunds", () -> list(refunds).getAdapter() != null);
        assertEquals(1, list(refunds).getAdapter().getItemCount());
        assertEquals("退款单", text(refunds, R.id.tv_title));
    }

    /**
     * 21 done orders leave one for a second page. The failed load must not count as loaded, so the
     * retry fetches that page again and the total reaches 20 + 1 = 21.
     */
    @Test
    public void aFailedLoadMoreStopsAndTheNextOneAsksForThatPageAgain() {
        String uid = signIn("i25-more").getId();
        for (int i = 0; i < 21; i++) {
            order(uid, "3", "");
        }
        Order all = open("", 0);
        RecyclerView rows = list(all);
        await("the first page", () -> rows.getAdapter() != null);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) all.findViewById(R.id.swipeToLoadLayout);
        offline(() -> swipe.setLoadingMore(true));
        await("the failed load to end", () -> !swipe.isLoadingMore());
        swipe.setLoadingMore(true);
        await("the second page", () -> rows.getAdapter().getItemCount() == 21);
    }

    /**
     * The user is given 100.00 of balance and an unpaid 47.90 order. The first confirm uses the
     * method checked at start, which only toasts that its app is missing. The balance method then
     * pays 100.00 - 47.90 = 52.10 and moves the order to status "1".
     */
    @Test
    public void payingGoesByTheCheckedMethod() {
        String uid = signIn("i25-pay").getId();
        ShopServer.find("users", "id", uid).put("money", "100.00");
        Row unpaid = order(uid, "0", "");
        PayPlatForm pay = Robolectric.buildActivity(PayPlatForm.class,
                new Intent().putExtra("orderId", unpaid.s("id")).putExtra("total_price", 47.90)).setup().get();
        View confirm = pay.findViewById(R.id.tv_confirm_pay);
        // WeChat, checked at first, finds no WeChat app on the device and nothing is paid
        confirm.performClick();
        await("the WeChat answer", () -> ShadowToast.showedToast("您还没有安装微信"));
        // unpaid is the backend's own row, so this reads the status the server now holds.
        assertEquals("0", unpaid.s("status"));
        // cb_pay switches the payment to the balance.
        pay.findViewById(R.id.cb_pay).performClick();
        confirm.performClick();
        await("the balance payment", pay::isFinishing);
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertEquals("1", unpaid.s("status"));
        assertEquals("52.10", ShopServer.find("users", "id", uid).s("money"));
    }

    /**
     * Four orders at statuses 0 to 3 are moved with the list's buttons, each confirmed in its
     * dialog. The rows must follow at once and the shortcut counts after a pause and resume. The
     * done order is then deleted from its detail.
     */
    @Test
    public void cancelRefundConfirmAndDeleteMoveTheOrderWithListsAndCounts() {
        String uid = signIn("i11-moves").getId();
        Row unpaid = order(uid, "0", ""), toShip = order(uid, "1", ""), sent = order(uid, "2", ""), done = order(uid, "3", "");
        ActivityController<Order> controller = Robolectric.buildActivity(Order.class,
                new Intent().putExtra("orderStatus", "").putExtra("type", 1)).setup();
        Order all = controller.get();
        RecyclerView rows = list(all);
        await("the orders", () -> rows.getAdapter() != null);
        // newest first: done, sent, to ship, unpaid
        assertEquals("待付款", text(row(rows, 3), R.id.tv_status));
        assertEquals("1", text(all, R.id.aftv_deliver_num));

        row(rows, 3).findViewById(R.id.tv_center).performClick(); // 取消订单
        confirm();
        // Cancelling the unpaid order sets status "4", later shown as 已取消.
        await("the cancel", () -> "4".equals(unpaid.s("status")));
        row(rows, 2).findViewById(R.id.tv_center).performClick(); // 申请退款
        confirm();
        // A refund on the to-ship order sets status "5", later shown as 已退款.
        await("the refund", () -> "5".equals(toShip.s("status")));
        assertEquals("确认收货", text(row(rows, 1), R.id.tv_right));
        row(rows, 1).findViewById(R.id.tv_right).performClick();
        confirm();
        // Confirming receipt of the sent order sets status "3".
        await("the receipt", () -> "3".equals(sent.s("status")));
        await("the list to follow", () -> "已完成".equals(text(row(rows, 1), R.id.tv_status)));
        assertEquals("已退款", text(row(rows, 2), R.id.tv_status));
        assertEquals("已取消", text(row(rows, 3), R.id.tv_status));
        controller.pause().resume();
        await("the counts to follow", () -> all.findViewById(R.id.aftv_deliver_num).getVisibility() == View.GONE);
        // Two orders are now done, the first one and the received one, so the to-review count is
        // "2".
        assertEquals("2", text(all, R.id.aftv_evaluate_num));

        // the done order's detail, deleted there
        row(rows, 0).findViewById(R.id.ll_parent).performClick();
        Intent next = shadowOf(all).getNextStartedActivity();
        // Row 0 is the newest, the done order, and its detail is opened with the order id under
        // "id".
        assertEquals(done.s("id"), next.getStringExtra("id"));
        MyOrderDetail detail = Robolectric.buildActivity(MyOrderDetail.class, next).setup().get();
        await("the detail", () -> "交易完成".equals(text(detail, R.id.tv_order_status)));
        // 47.90 is order_price, equal to the line price 39.90 plus the freight of 8 that order()
        // sets.
        assertEquals("¥47.90", text(detail, R.id.tv_pay_total));
        assertEquals("订单编号：" + done.s("id"), text(detail, R.id.tv_order_number));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_grid)).getAdapter().getItemCount());
        assertEquals("删除订单", text(detail, R.id.tv_right));
        detail.findViewById(R.id.tv_right).performClick();
        confirm();
        await("the delete", () -> detail.isFinishing());
        // Deleting removes the backend row, and the list that is still open drops to the other
        // three orders.
        assertNull(ShopServer.find("orders", "id", done.s("id")));
        await("the list without it", () -> rows.getAdapter().getItemCount() == 3);
    }

    /**
     * A status-6 order with a reason and a picture is withdrawn from its detail. It returns to
     * sent, the refund section is hidden and the stored refundPics is emptied.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWithdrawnRefundShowsNoReason() {
        Row refund = order(signIn("i16-withdraw").getId(), "6", "");
        refund.put("refundReason", "茶叶受潮结块");
        refund.put("refundPics", "resource/seed/refund1.png");
        MyOrderDetail detail = Robolectric.buildActivity(MyOrderDetail.class, new Intent().putExtra("id", refund.s("id"))).setup().get();
        await("the refund", () -> "茶叶受潮结块".equals(text(detail, R.id.tv_refund_content)));
        assertEquals("取消申请", text(detail, R.id.tv_right));
        detail.findViewById(R.id.tv_right).performClick();
        confirm();
        await("the order back as sent", () -> "卖家已发货".equals(text(detail, R.id.tv_order_status)));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_refund).getVisibility());
        assertEquals("", refund.s("refundPics"));
    }

    /**
     * With requests pointed at NOWHERE the detail never gets its order, so the customer-service
     * and logistics taps must start no screen.
     */
    @Test
    public void theDetailsEntriesDoNothingBeforeTheOrderIsThere() {
        Row sent = order(signIn("i25-early").getId(), "2", "SF-i25");
        NetworkConstants.HOUGE_URL = NOWHERE;
        MyOrderDetail detail = Robolectric.buildActivity(MyOrderDetail.class, new Intent().putExtra("id", sent.s("id"))).setup().get();
        awaitReplies();
        detail.findViewById(R.id.rl_kefu).performClick();
        detail.findViewById(R.id.ll_logistics).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * The two goods lines differ only in category, one set and one empty. In both adapters,
     * binding the same holder to the empty one must clear the text that the first bind set.
     */
    @Test
    public void aGoodsRowBoundAgainKeepsNoEarlierCategory() {
        String line = "{'pic':'resource/seed/product2.png','productName':'安吉白茶 100g','price':'39.90','num':'1','category':";
        List<OrderBean.DetailListBean> lines = Arrays.asList(new Gson().fromJson(line + "'100g袋装'}", OrderBean.DetailListBean.class),
                new Gson().fromJson(line + "''}", OrderBean.DetailListBean.class));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new OrderGoodsAdapter(lines, screen),
                new OrderDetailGoodsAdapter(lines, screen)}) {
            // A FrameLayout serves as the parent for the row, and view type 0 is passed.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(screen), 0);
            adapter.bindViewHolder(holder, 0);
            assertEquals("种类:100g袋装", text(holder.itemView, R.id.tv_cate));
            adapter.bindViewHolder(holder, 1);
            assertEquals("", text(holder.itemView, R.id.tv_cate));
        }
    }

    /**
     * On a 320dp-wide screen the sent order's detail shows 确认收货 in its right button, and that
     * button must end within the bottom bar's width.
     */
    @Test
    @Config(qualifiers = "w320dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSentOrdersThreeButtonsFitANarrowScreen() {
        Row sent = order(signIn("i16-narrow").getId(), "2", "SF-i16");
        MyOrderDetail detail = Robolectric.buildActivity(MyOrderDetail.class, new Intent().putExtra("id", sent.s("id"))).setup().get();
        View receive = detail.findViewById(R.id.tv_right);
        // Widths stay 0 until layout has run, so the check waits for it.
        await("确认收货 laid out", () -> receive.getWidth() > 0);
        assertEquals("确认收货", text(detail, R.id.tv_right));
        assertTrue(receive.getRight() <= detail.findViewById(R.id.layout_bottom).getWidth());
    }
}
