/*
 * Drives the ApplyRefund screen from rows of the Order list and checks the refund fields it writes
 * to the order row, using OrderTests helpers to seed orders, pick pictures and read rows. A refund
 * is opened by tapping a button on the first row of an Order list built with an orderStatus filter
 * and type 0. ApplyRefund is then built from the intent that tap recorded. A successful send sets
 * the order's status to "6", so each test waits for that before checking the reason and pictures.
 */
package com.privavo.spokesman.module.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.adapter.CommonPicAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.ShopServer;
import backend.ShopServer.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test in the class runs with Robolectric's native graphics, under which the picked pictures
 * are handled.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyRefundTest extends OrderTests {

    @Test
    public void aRefundNeedsAReasonAndPicturesWhichAreUploadedAndSent() throws Exception {
        // An order of status 2, the status whose list row offers 申请退款.
        Row sent = order(signIn("i11-refund").getId(), "2", "");
        Order orders = Robolectric.buildActivity(Order.class, new Intent().putExtra("orderStatus", "2").putExtra("type", 0))
                .setup().get();
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.swipe_target);
        await("the order", () -> list.getAdapter() != null);
        assertEquals("申请退款", text(row(list, 0), R.id.tv_center));
        row(list, 0).findViewById(R.id.tv_center).performClick();
        ActivityController<ApplyRefund> controller = Robolectric.buildActivity(ApplyRefund.class,
                shadowOf(orders).getNextStartedActivity()).setup();
        ApplyRefund refund = controller.get();

        // The reason is checked first, then the pictures: sending with neither reports the missing
        // reason.
        refund.findViewById(R.id.publication_evaluation).performClick();
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.et_evaluate)).setText("茶叶受潮结块");
        // With a reason but no picture, the picture check is the next to fail.
        refund.findViewById(R.id.publication_evaluation).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = (RecyclerView) refund.findViewById(R.id.recycler_view_grid);
        pick(refund, grid, picture("r1.jpg"), picture("r2.jpg"), picture("r3.jpg"));
        // Paused and resumed, as when the picker closes and the screen comes back.
        controller.pause().resume();
        // three pictures and no add cell left
        assertEquals(3, ((CommonPicAdapter) grid.getAdapter()).photoList.size());

        refund.findViewById(R.id.publication_evaluation).performClick();
        // Status 6 on the stored order marks the request as accepted.
        await("the refund request", () -> "6".equals(sent.s("status")));
        assertEquals("茶叶受潮结块", sent.s("refundReason"));
        String[] pics = sent.s("refundPics").split(",");
        assertEquals(3, pics.length);
        for (String pic : pics) {
            // Each sent path is cut to start at resource/, dropping the server prefix, and that
            // file must exist on the server, which shows the picture was uploaded.
            assertNotNull(pic, ShopServer.file(pic.substring(pic.indexOf("resource/"))));
        }
        await("the screen to close", () -> refund.isFinishing());
        assertTrue(ShadowToast.showedToast("申请成功"));
        // The order leaves the status 2 list once refunded, so the list empties.
        await("the list to follow", () -> list.getAdapter().getItemCount() == 0);
    }

    /** The refund screen as an order list row's button opens it. */
    private static ActivityController<ApplyRefund> open(String status, int button) {
        // The list is filtered by status with type 0, and the tapped row is always the first.
        Order orders = Robolectric.buildActivity(Order.class, new Intent().putExtra("orderStatus", status).putExtra("type", 0))
                .setup().get();
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.swipe_target);
        await("the order", () -> list.getAdapter() != null);
        row(list, 0).findViewById(button).performClick();
        // Returned as a controller so callers can pause and resume the screen.
        return Robolectric.buildActivity(ApplyRefund.class, shadowOf(orders).getNextStartedActivity()).setup();
    }

    @Test
    public void aFailedTokenUploadOrRequestLeavesTheRefundToSendAgainWithEachPictureOnce() throws Exception {
        Row sent = order(signIn("i25-refund").getId(), "2", "");
        ApplyRefund refund = open("2", R.id.tv_center).get();
        ((EditText) refund.findViewById(R.id.et_evaluate)).setText("茶叶受潮结块");
        pick(refund, (RecyclerView) refund.findViewById(R.id.recycler_view_grid), picture("s1.jpg"), picture("s2.jpg"));
        View send = refund.findViewById(R.id.publication_evaluation);
        // The shared helper covers the token and upload failures; a refused request follows.
        sendWithoutTokenThenWithoutUploads(send);
        // refused while the order is not sent yet
        sent.put("status", "1");
        // After the server refuses, the button becomes clickable again so the refund can be sent
        // once more.
        send.performClick();
        await("the button back after the refusal", send::isClickable);
        // Back at status 2, the same send succeeds.
        sent.put("status", "2");
        send.performClick();
        await("the refund request", () -> "6".equals(sent.s("status")));
        // Two paths, so the earlier tries did not add any picture a second time.
        assertEquals(2, sent.s("refundPics").split(",").length);
    }

    @Test
    public void aRefusedRefundsPicturesAreTheGridsAndThePagersAlike() throws Exception {
        // A status 7 order with a reason and two pictures already on the server, reopened from the
        // 5,6,7 list through its left button.
        Row refused = order(signIn("i25-again").getId(), "7", "");
        refused.put("refundReason", "茶叶受潮结块");
        refused.put("refundPics", SERVER + "resource/seed/refund1.png," + SERVER + "resource/seed/refund2.png");
        ActivityController<ApplyRefund> controller = open("5,6,7", R.id.tv_left);
        ApplyRefund refund = controller.get();
        RecyclerView grid = (RecyclerView) refund.findViewById(R.id.recycler_view_grid);
        // One new picture joins the two the order already holds.
        pick(refund, grid, picture("t1.jpg"));
        controller.pause().resume();
        // cells is the grid adapter's own list, so it shows deletions made later in the pager.
        List<String> cells = ((CommonPicAdapter) grid.getAdapter()).photoList;
        // three pictures and no add cell left
        assertEquals(3, cells.size());
        // Tapping the first cell opens the pager on picture 1 of 3.
        row(grid, 0).findViewById(R.id.root_layout).performClick();
        assertEquals("1/3", text(refund, R.id.header_bar_photo_count));
        // Deleting the first picture in the pager removes it from the grid too, and the grid gets
        // its empty add cell back at the end.
        refund.findViewById(R.id.header_bar_photo_delete).performClick();
        await("the add cell back", () -> cells.size() == 3 && cells.get(2).isEmpty());
        refund.findViewById(R.id.publication_evaluation).performClick();
        await("the refund request", () -> "6".equals(refused.s("status")));
        String pics = refused.s("refundPics");
        // Two pictures sent: refund2 kept and the new one uploaded, with refund1 gone.
        assertEquals(2, pics.split(",").length);
        assertTrue(pics, pics.contains("refund2.png") && !pics.contains("refund1.png"));
    }
}
