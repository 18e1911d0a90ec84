/*
 * Checks that a sent order's logistics screen lists the backend's tracking steps for its waybill,
 * newest first, under the courier line and state.
 */
package com.privavo.spokesman.module.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.privavo.spokesman.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LogisticsTest extends OrderTests {

    @Test
    public void aShippedOrderShowsItsStepsNewestFirst() {
        String uid = signIn("i11-logistics").getId();
        // The waybill includes the user id, so the inserted steps belong to this order alone.
        String waybill = "SF-i11-" + uid;
        order(uid, "2", waybill);
        // The older step is inserted first, so the newest-first order on screen does not come from
        // insertion order.
        ShopServer.insert("tracks", ShopServer.row("waybillNo", waybill, "context", "【杭州】快件已揽收",
                "time", "2024-03-13 09:30:00", "createTime", "2024-03-13 09:30:00"));
        ShopServer.insert("tracks", ShopServer.row("waybillNo", waybill, "context", "【宁波】快件正在派送",
                "time", "2024-03-14 08:10:00", "createTime", "2024-03-14 08:10:00"));

        Order sent = Robolectric.buildActivity(Order.class, new Intent().putExtra("orderStatus", "2").putExtra("type", 0))
                .setup().get();
        RecyclerView orders = (RecyclerView) sent.findViewById(R.id.swipe_target);
        await("the order", () -> orders.getAdapter() != null);
        assertEquals("查看物流", text(row(orders, 0), R.id.tv_center));
        row(orders, 0).findViewById(R.id.tv_center).performClick();
        Logistics logistics = Robolectric.buildActivity(Logistics.class, shadowOf(sent).getNextStartedActivity()).setup().get();
        RecyclerView steps = (RecyclerView) logistics.findViewById(R.id.swipe_target);
        await("the steps", () -> steps.getAdapter() != null);
        assertEquals(2, steps.getAdapter().getItemCount());
        // A non-empty waybill makes order() set expressId "1", and the screen shows that courier's
        // name with the waybill number.
        assertEquals("顺丰速运  运单号:" + waybill, text(logistics, R.id.tv_company));
        assertEquals("物流状态：在途中", text(logistics, R.id.tv_state));
        assertEquals("【宁波】快件正在派送", text(row(steps, 0), R.id.tv_content));
        // This field shows only the time part of the step's time.
        assertEquals("08:10:00", text(row(steps, 0), R.id.tv_time_detail));
        assertEquals("【杭州】快件已揽收", text(row(steps, 1), R.id.tv_content));
    }
}
