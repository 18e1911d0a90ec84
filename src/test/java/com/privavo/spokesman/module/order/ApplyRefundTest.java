package com.privavo.spokesman.module.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.adapter.CommonPicAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.ShopServer;
import backend.ShopServer.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyRefundTest extends OrderTests {

    @Test
    public void aRefundNeedsAReasonAndPicturesWhichAreUploadedAndSent() throws Exception {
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

        refund.findViewById(R.id.publication_evaluation).performClick();
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.et_evaluate)).setText("茶叶受潮结块");
        refund.findViewById(R.id.publication_evaluation).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = (RecyclerView) refund.findViewById(R.id.recycler_view_grid);
        pick(refund, grid, picture("r1.jpg"), picture("r2.jpg"), picture("r3.jpg"));
        controller.pause().resume();
        // three pictures and no add cell left
        assertEquals(3, ((CommonPicAdapter) grid.getAdapter()).photoList.size());

        refund.findViewById(R.id.publication_evaluation).performClick();
        await("the refund request", () -> "6".equals(sent.s("status")));
        assertEquals("茶叶受潮结块", sent.s("refundReason"));
        String[] pics = sent.s("refundPics").split(",");
        assertEquals(3, pics.length);
        for (String pic : pics) {
            assertNotNull(pic, ShopServer.file(pic.substring(pic.indexOf("resource/"))));
        }
        await("the screen to close", () -> refund.isFinishing());
        assertTrue(ShadowToast.showedToast("申请成功"));
        await("the list to follow", () -> list.getAdapter().getItemCount() == 0);
    }
}
