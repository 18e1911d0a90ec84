/*
 * Opens the order statistics screen and narrows the date range through two date dialogs. It then
 * checks the counts for one storeroom and opens that storeroom's breakdown by distributor. The
 * figures are read only after the overall total reaches 3, because changing the range reloads the
 * list asynchronously.
 */
package com.privavo.spokesman.module.main;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privavo.spokesman.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Counts over the seed orders of store 2 placed in April 2024: 5, 6 (sent) from 宁波一号仓, 7 (refunded) from 杭州中转仓. */
public class OrderStatisticsTest extends ManagerTest {

    @Test
    public void storeroomsAndOneStoreroomsDistributors() {
        signIn("wx-open-1");
        OrderStatistics screen = Robolectric.buildActivity(OrderStatistics.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        rows(list);
        // Day 1 to day 30 covers the whole month named in the class comment.
        date(screen, R.id.tv_time_start, 1);
        date(screen, R.id.tv_end_time, 30);
        View root = screen.findViewById(android.R.id.content);
        // Row 0 holds the overall total; 3 counts orders 5, 6 and 7.
        await("April's figures", () -> "3".equals(text(row(list, 0), R.id.tv_order_total_all)));
        View house = row(list, find(list, R.id.tv_tip, "水站：宁波一号仓"));
        assertEquals("1", text(house, R.id.tv_send_all));
        assertEquals("1", text(house, R.id.tv_no_send_all));
        // Orders 5 and 6 come from this storeroom, which makes a total of 2, of which one has been
        // sent.
        assertEquals("2", text(house, R.id.tv_order_total));
        assertEquals("1", text(house, R.id.tv_send));
        assertEquals("0", text(house, R.id.tv_no_send));

        // Tapping the storeroom header shows the detail list and sets the title to the storeroom's
        // name.
        house.findViewById(R.id.ll_tip).performClick();
        RecyclerView detail = (RecyclerView) screen.findViewById(R.id.swipe_target_detail);
        rows(detail);
        assertEquals("宁波一号仓", text(root, R.id.tv_title));
        View sender = row(detail, find(detail, R.id.tv_send_name, "赵配送"));
        assertEquals("2", text(sender, R.id.tv_person_total_order));
        assertEquals("1", text(sender, R.id.tv_person_send));
        assertEquals("13700000001", text(sender, R.id.tv_send_phone));
        assertEquals("2", text(sender, R.id.tv_order_total));
    }

    /** Picks a day of April 2024 in the date dialog that the view opens. */
    private static void date(OrderStatistics screen, int view, int day) {
        screen.findViewById(view).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 3 is the fourth month.
        dialog.updateDate(2024, 3, day);
        // Pressing the positive button hands the chosen date to the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
