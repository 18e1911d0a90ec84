/*
 * Exercises the order search screen: its five tabs, the keyword search, and the storeroom filter,
 * checked against the seed orders. A third test adds its own orders to check that a load-more
 * which fails offline asks for the same page again, and removes those orders afterwards. Each tab
 * fragment is reached through its static instance field, so list() waits for the fragment's view
 * before reading the RecyclerView inside it. The tests show that a storeroom chosen on one tab
 * also reaches the tab kept beside it, and that choosing all storerooms returns the pager to the
 * first tab.
 */
package com.privavo.spokesman.module.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.fragment.FragmentOrderFind;
import com.privavo.spokesman.module.main.fragment.FragmentOrderFindFive;
import com.privavo.spokesman.module.main.fragment.FragmentOrderFindFour;
import com.privavo.spokesman.module.main.fragment.FragmentOrderFindThree;
import com.privavo.spokesman.module.main.fragment.FragmentOrderFindTwo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;

/** The seed orders 5 (备货中), 6 (配送中) from 宁波一号仓 and 7 (已退单) from 杭州中转仓 of store 2 by 13800000003. */
public class OrderFindTest extends ManagerTest {

    @Test
    public void tabsKeywordAndStoreroom() {
        signIn("wx-open-1");
        OrderFind find = Robolectric.buildActivity(OrderFind.class).setup().get();
        RecyclerView all = list(FragmentOrderFind.instance);
        rows(all);
        ((EditText) find.findViewById(R.id.et_search)).setText("13800000003");
        find.findViewById(R.id.iv_search).performClick();
        // The keyword matches the buyer's phone on the three seed orders 5, 6 and 7.
        awaitRows(all, 3);
        house(find, "宁波一号仓");
        // Limiting the search to the first storeroom drops order 7, which leaves 5 and 6, with 6
        // shown first.
        awaitRows(all, 2);
        assertEquals("订单编号：6", text(row(all, 0), R.id.tv_order_id));

        // 备货中, kept beside the first tab, took the storeroom; the keyword now
        ViewPager pager = (ViewPager) find.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        find.findViewById(R.id.iv_search).performClick();
        shows(FragmentOrderFindTwo.instance, "订单编号：5", "备货中");
        pager.setCurrentItem(2);
        shows(FragmentOrderFindThree.instance, "订单编号：6", "配送中");
        pager.setCurrentItem(3);
        // Tab index 3 has no match, and tab index 4 shows nothing while the first storeroom is
        // chosen, because order 7 comes from the other one.
        awaitRows(list(FragmentOrderFindFour.instance), 0);
        pager.setCurrentItem(4);
        awaitRows(list(FragmentOrderFindFive.instance), 0);
        // Switching the storeroom while on the last tab reloads that tab, which then shows order
        // 7.
        house(find, "杭州中转仓");
        shows(FragmentOrderFindFive.instance, "订单编号：7", "已退单");
    }

    @Test
    public void aStoreroomReachesTheTabBesideAndAllStoreroomsSearchesTheFirstTab() {
        signIn("wx-open-1");
        OrderFind find = Robolectric.buildActivity(OrderFind.class).setup().get();
        rows(list(FragmentOrderFind.instance));
        RecyclerView waiting = list(FragmentOrderFindTwo.instance);
        awaitRows(waiting, 1);
        // 杭州中转仓 has no order waiting to be stocked
        house(find, "杭州中转仓");
        // The second tab drops to zero rows without being visited, which shows the storeroom
        // choice reached it.
        awaitRows(waiting, 0);

        // from a later tab, all storerooms brings the first tab back, and a search goes to it
        ViewPager pager = (ViewPager) find.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        find.findViewById(R.id.tv_all_distributor).performClick();
        // Choosing all storerooms from tab 2 brings the pager back to index 0.
        assertEquals(0, pager.getCurrentItem());
        RecyclerView all = list(FragmentOrderFind.instance);
        rows(all);
        ((EditText) find.findViewById(R.id.et_search)).setText("13800000003");
        find.findViewById(R.id.iv_search).performClick();
        awaitRows(all, 3);
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        signIn("wx-open-1");
        // Keeps the inserted rows so that the finally block removes exactly these and leaves the
        // shared orders table as the other tests expect it.
        List<ShopServer.Row> added = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            // Eleven orders for one buyer name, one more than a page, each on a different day so
            // their order is fixed.
            added.add(ShopServer.insert("orders", ShopServer.row("orderId", "i27-" + i, "mid", "2", "status", "1", "name", "i27买家",
                    "mobile", "", "address", "", "order_price", "1.00", "houseId", "1", "createTime", String.format("2024-03-%02d 10:00:00", i))));
        }
        try {
            OrderFind find = Robolectric.buildActivity(OrderFind.class).setup().get();
            RecyclerView all = list(FragmentOrderFind.instance);
            ((EditText) find.findViewById(R.id.et_search)).setText("i27买家");
            find.findViewById(R.id.iv_search).performClick();
            // The first page holds ten of the eleven.
            awaitRows(all, 10);
            SwipeToLoadLayout swipe = (SwipeToLoadLayout) FragmentOrderFind.instance.getView().findViewById(R.id.swipeToLoadLayout);
            // The first load-more runs offline and fails. The second one must ask for the same
            // page again, which brings the eleventh row. If the failure had moved the page on, the
            // list would stay at ten.
            offline(() -> swipe.setLoadingMore(true));
            swipe.setLoadingMore(true);
            awaitRows(all, 11);
        } finally {
            ShopServer.table("orders").removeAll(added);
        }
    }

    private static RecyclerView list(Fragment tab) {
        // The tab is the value passed in, so one that was null at call time never becomes non-null
        // here; the wait really covers its view being inflated.
        await("the tab", () -> tab != null && tab.getView() != null);
        return (RecyclerView) tab.getView().findViewById(R.id.swipe_target);
    }

    /**
     * Expects exactly one row and checks both its order number and its status text.
     */
    private static void shows(Fragment tab, String order, String status) {
        RecyclerView list = list(tab);
        awaitRows(list, 1);
        assertEquals(order, text(row(list, 0), R.id.tv_order_id));
        assertEquals(status, text(row(list, 0), R.id.tv_status));
    }

    private static void house(OrderFind find, String name) {
        // Opens the storeroom picker, waits until the named storeroom shows in its list, then taps
        // that row.
        find.findViewById(R.id.tv_storeroom_search).performClick();
        RecyclerView houses = (RecyclerView) find.findViewById(R.id.swipe_target_ago);
        await("the storerooms", () -> houses.getAdapter() != null && find(houses, R.id.tv_text, name) >= 0);
        row(houses, find(houses, R.id.tv_text, name)).performClick();
    }
}
