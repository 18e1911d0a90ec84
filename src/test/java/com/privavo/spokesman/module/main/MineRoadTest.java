/*
 * Tests the roads screen, which lists the users whose pId is the signed-in user, and a road's
 * figures over a date range. Users, reads and orders are seeded with times counted back from now
 * through ago. The pick helper works a date field's dialog, so the figures are checked for the
 * default last 30 days, after a start is picked, and after an end is picked. A third test checks
 * the refusals of an end before the start, an end after today and a start after the end. A refused
 * pick leaves that field's date as it was.
 */
package com.privavo.spokesman.module.main;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.bean.LoginBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import backend.ShopServer;

import static com.privavo.spokesman.module.main.fragment.FragmentUserCenterTest.order;
import static backend.ShopServer.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My roads (the users I brought in) and a road's figures. */
public class MineRoadTest extends BackendTest {

    @Test
    public void roadsComeInPagesAndOpenTheirDetail() {
        LoginBean me = signIn("i10-roads");
        // 25 roads: a first page of 20, then a second page of 5.
        for (int i = 1; i <= 25; i++) ShopServer.table("users").add(row("id", "i10-roads-" + i, "pId", me.getId(), "nickName", "渠道" + i));
        MineRoad roads = Robolectric.buildActivity(MineRoad.class).setup().get();
        RecyclerView list = (RecyclerView) roads.findViewById(R.id.swipe_target);
        await("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        ((SwipeToLoadLayout) roads.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        await("the second page", () -> list.getAdapter().getItemCount() == 25);

        await("the rows", () -> list.getChildCount() > 1);
        // Each row is itself a TextView, and row 1 holds the second road; its detail intent
        // carries that road's name and id.
        assertEquals("渠道2", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(roads).getNextStartedActivity();
        assertEquals(RoadDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("渠道2", detail.getStringExtra("name"));
        assertEquals("i10-roads-2", detail.getStringExtra("id"));
    }

    @Test
    public void roadFiguresForTheLast30DaysAndAPickedRange() {
        LoginBean me = signIn("i10-figures");
        String road = "i10-figures-road";
        // The road joined 100 days ago. Its two fans joined 5 and 60 days ago, and its two reads
        // were 2 and 45 days ago.
        ShopServer.table("users").add(row("id", road, "pId", me.getId(), "nickName", "路一", "createDate", ago(100)));
        ShopServer.table("users").add(row("id", "i10-figures-f1", "pId", road, "createDate", ago(5)));
        ShopServer.table("users").add(row("id", "i10-figures-f2", "pId", road, "createDate", ago(60)));
        ShopServer.table("reads").add(row("id", "i10-figures-r1", "uid", road, "mid", "1", "createTime", ago(2)));
        ShopServer.table("reads").add(row("id", "i10-figures-r2", "uid", road, "mid", "1", "createTime", ago(45)));
        // The orders fall 3, 1 and 50 days ago. The sales checked below never include the 999.00
        // order.
        order(road, "1", "100.00", ago(3), 1);
        order(road, "4", "999.00", ago(1), 1);
        order(road, "3", "200.00", ago(50), 1);

        RoadDetail detail = open(road);
        assertEquals("路一", text(detail, R.id.tv_name));
        // The start defaults to 30 days ago, shown as the date only.
        assertEquals(ago(30).substring(0, 10), text(detail, R.id.tv_time_start));
        await("the last 30 days", () -> text(detail, R.id.tv_sale).equals("100.00元"));
        // Last 30 days: one fan (5 days ago), one read (2 days ago) and 100.00 in sales from the
        // 3-day order. Income is 10.00, a tenth of sales in every check here.
        assertFigures(detail, "1", "1", "100.00元", "10.00元");

        pick(detail, R.id.tv_time_start, 90);
        // From 90 days ago it adds the 60-day fan, the 45-day read and the 50-day order: 100 + 200
        // = 300.00 in sales, 30.00 in income.
        await("from 90 days ago", () -> text(detail, R.id.tv_sale).equals("300.00元"));
        assertFigures(detail, "2", "2", "300.00元", "30.00元");
        pick(detail, R.id.tv_end_time, 40);
        // Ending 40 days ago drops the 5-day fan, the 2-day read and the 3-day order, which leaves
        // 200.00 in sales.
        await("from 90 to 40 days ago", () -> text(detail, R.id.tv_sale).equals("200.00元"));
        assertFigures(detail, "1", "1", "200.00元", "20.00元");
        assertEquals(ago(40).substring(0, 10), text(detail, R.id.tv_end_time));
    }

    @Test
    public void badRangesAreRefusedWithTheirMessages() {
        LoginBean me = signIn("i10-ranges");
        ShopServer.table("users").add(row("id", "i10-ranges-road", "pId", me.getId(), "nickName", "路二"));
        RoadDetail detail = open("i10-ranges-road");
        String start = text(detail, R.id.tv_time_start), end = text(detail, R.id.tv_end_time);

        // An end 40 days ago falls before the default start of 30 days ago.
        pick(detail, R.id.tv_end_time, 40);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        // Minus one day ago is tomorrow, which is after today.
        pick(detail, R.id.tv_end_time, -1);
        assertEquals("结束时间不能大于当前时间", ShadowToast.getTextOfLatestToast());
        // The refused ends left the shown end date unchanged.
        assertEquals(end, text(detail, R.id.tv_end_time));
        pick(detail, R.id.tv_end_time, 10);
        // Once the end is 10 days ago, a start 5 days ago falls after it.
        pick(detail, R.id.tv_time_start, 5);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(start, text(detail, R.id.tv_time_start));
        assertEquals(ago(10).substring(0, 10), text(detail, R.id.tv_end_time));
    }

    private static RoadDetail open(String road) {
        return Robolectric.buildActivity(RoadDetail.class, new Intent().putExtra("name", "路一").putExtra("id", road)).setup().get();
    }

    /** Picks the day some days ago in the date dialog of a date field. */
    private static void pick(RoadDetail detail, int field, int daysAgo) {
        detail.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add carries the change into month and year, so a day 40 days back across a
        // month boundary is still right.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the pick's handling and whatever it posts are done before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertFigures(RoadDetail detail, String fans, String clicks, String sale, String income) {
        assertEquals(fans, text(detail, R.id.tv_fans));
        assertEquals(clicks, text(detail, R.id.tv_click));
        assertEquals(sale, text(detail, R.id.tv_sale));
        assertEquals(income, text(detail, R.id.tv_income));
    }

    private static String ago(int days) {
        // The multiplication is done in long, so it can't overflow int. The format matches the
        // seeded date-time fields, and callers keep the first ten characters for the date shown on
        // screen.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    private static String text(RoadDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
