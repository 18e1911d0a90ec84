/*
 * Tests the income screen. FragmentIncome is built as an activity, with a balance tab
 * (FragmentOne) and a pending-money tab (FragmentTwo) reached through tv_ing. Data is seeded
 * straight into the ShopServer users, moneyLogs and order tables. Checks read each tab through its
 * static instance, and they wait because backend replies arrive asynchronously. Tests cover
 * withdrawal, the pending totals and rows, the fragment state after a recreate, and retrying a
 * failed load-more on either tab.
 */
package com.privavo.spokesman.module.main.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.bean.LoginBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.ShopServer;

import static com.privavo.spokesman.module.main.fragment.FragmentUserCenterTest.order;
import static backend.ShopServer.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FragmentIncomeTest extends BackendTest {

    @Test
    public void balanceDetailsWithdrawalAndPendingMoney() {
        // Seeds a balance of 25.50 and a single income log of the same amount for order 9.
        LoginBean me = signIn("i10-money");
        ShopServer.Row user = ShopServer.find("users", "id", me.getId());
        user.put("money", "25.50");
        ShopServer.table("moneyLogs").add(row("id", "i10-money", "uid", me.getId(), "money", "25.50", "type", "1",
                "orderId", "9", "createTime", "2024-03-14 18:00:00"));
        // The buyer's pId points at the signed-in user, so the buyer's orders count toward this
        // user's pending money.
        String buyer = "i10-money-buyer";
        ShopServer.table("users").add(row("id", buyer, "pId", me.getId(), "nickName", "买家"));
        order(buyer, "1", "100.00", "2024-03-20 10:00:00", 1);
        order(buyer, "2", "50.00", "2024-03-21 10:00:00", 1);
        // Expected pending rows, newest first: the status "2" order of 50.00 shows 待收货 5.00 and
        // the status "1" order of 100.00 shows 待发货 10.00. Their sum is the ¥15.00 total, and the
        // status "3" order adds nothing.
        order(buyer, "3", "80.00", "2024-03-19 10:00:00", 1);

        FragmentIncome income = Robolectric.buildActivity(FragmentIncome.class).setup().get();
        View one = FragmentOne.instance.getView();
        await("the balance", () -> text(one, R.id.tv_integral).equals("¥25.50"));
        await("the details", () -> rows(one) == 1);
        // A type "1" log reads as 收入 with a plus sign and "订单9货款" built from its orderId.
        assertEquals("订单9货款", text(line(one, 0), R.id.tv_order_number));
        assertEquals("+25.50", text(line(one, 0), R.id.tv_money));
        assertEquals("收入", text(line(one, 0), R.id.tv_type));

        one.findViewById(R.id.tv_send).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定提现¥25.50吗?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        await("the withdrawal", () -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // user is the stored row itself, so the withdrawal's reset of money is visible through it.
        assertEquals("0.00", user.s("money"));
        // The withdrawal adds a log at the top, so there are two rows: 提现 at -25.50 above the
        // income.
        await("the new balance and details", () -> text(one, R.id.tv_integral).equals("¥0.00") && rows(one) == 2);
        assertEquals("提现", text(line(one, 0), R.id.tv_order_number));
        assertEquals("-25.50", text(line(one, 0), R.id.tv_money));
        // With a zero balance, the button only shows a toast.
        one.findViewById(R.id.tv_send).performClick();
        assertEquals("暂无可提现余额", ShadowToast.getTextOfLatestToast());

        // Clearing the static lets the wait below tell the new pending tab from one an earlier
        // test left.
        FragmentTwo.instance = null;
        income.findViewById(R.id.tv_ing).performClick();
        await("the pending money", () -> FragmentTwo.instance != null
                && text(FragmentTwo.instance.getView(), R.id.tv_integral).equals("¥15.00"));
        View two = FragmentTwo.instance.getView();
        await("the pending orders", () -> rows(two) == 2);
        assertEquals("待收货", text(line(two, 0), R.id.tv_order_status));
        assertEquals("5.00", text(line(two, 0), R.id.tv_money));
        assertEquals("待发货", text(line(two, 1), R.id.tv_order_status));
        assertEquals("10.00", text(line(two, 1), R.id.tv_money));
        assertEquals("冻结中", text(line(two, 1), R.id.tv_type));
    }

    @Test
    public void afterARecreateOneTabShowsAndTheOldScreenIsLetGo() {
        signIn("i27-money");
        ActivityController<FragmentIncome> controller = Robolectric.buildActivity(FragmentIncome.class).setup();
        controller.get().findViewById(R.id.tv_ing).performClick();
        // Lets pending backend replies arrive before the recreate, and again before the fragments
        // are inspected.
        awaitReplies();
        controller.recreate();
        awaitReplies();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown.add(f);
        }
        // After the recreate, only FragmentOne is visible, even though the pending tab was shown
        // before it.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof FragmentOne);
        controller.pause().stop().destroy();
        // Destroying the activity must clear its static instance.
        assertNull(FragmentIncome.instance);
    }

    @Test
    public void aFailedLoadMoreOfEitherTabAsksForTheSamePageAgain() {
        LoginBean me = signIn("i27-pages");
        String buyer = "i27-pages-buyer";
        ShopServer.table("users").add(row("id", buyer, "pId", me.getId(), "nickName", "买家"));
        // Eleven logs and eleven orders sit on consecutive March days, one more than a page. Each
        // tab's second page therefore holds only the eleventh. %02d pads the day, so the dates run
        // 2024-03-01 to 2024-03-11.
        for (int i = 1; i <= 11; i++) {
            String time = String.format("2024-03-%02d 10:00:00", i);
            ShopServer.insert("moneyLogs", row("uid", me.getId(), "money", "1.00", "type", "1", "orderId", "" + i, "createTime", time));
            order(buyer, "1", "10.00", time, 1);
        }
        FragmentIncome income = Robolectric.buildActivity(FragmentIncome.class).setup().get();
        pages(FragmentOne.instance.getView());
        FragmentTwo.instance = null;
        income.findViewById(R.id.tv_ing).performClick();
        // Only the view is awaited here; pages waits for the adapter itself.
        await("the pending money", () -> FragmentTwo.instance != null && FragmentTwo.instance.getView() != null);
        pages(FragmentTwo.instance.getView());
    }

    /** A failed load-more of a tab ends, and the next one brings the eleventh row. */
    private static void pages(View tab) {
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.swipe_target);
        await("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) tab.findViewById(R.id.swipeToLoadLayout);
        offline(() -> swipe.setLoadingMore(true));
        assertFalse(swipe.isLoadingMore());
        swipe.setLoadingMore(true);
        // Eleven items means the retry asked for page two again after the offline failure.
        await("the second page", () -> list.getAdapter().getItemCount() == 11);
    }

    private static int rows(View fragment) {
        RecyclerView list = (RecyclerView) fragment.findViewById(R.id.swipe_target);
        // Returns -1 before an adapter is set, so a wait on a count cannot match too early. After
        // that it counts laid-out children, not adapter items.
        return list.getAdapter() == null ? -1 : list.getChildCount();
    }

    private static View line(View fragment, int i) {
        // Child index matches adapter position only while the list has not scrolled.
        return ((RecyclerView) fragment.findViewById(R.id.swipe_target)).getChildAt(i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
