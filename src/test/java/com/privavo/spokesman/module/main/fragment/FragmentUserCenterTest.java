/*
 * Checks the 我的 tab of Main against orders, follows and user rows seeded straight into ShopServer
 * tables. order builds an order row with its detail lines and adds it to the orders table, and
 * meTab starts Main and switches to the tab. The tests then read the tab's badges and the intents
 * its entries start, or run the log-out dialog. FragmentUserCenter.instance is the static handle
 * through which the tests reach the tab's fragment and its view.
 */
package com.privavo.spokesman.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.module.address.AddressList;
import com.privavo.spokesman.module.login.Login;
import com.privavo.spokesman.module.main.Apply;
import com.privavo.spokesman.module.main.BottomBar;
import com.privavo.spokesman.module.main.Main;
import com.privavo.spokesman.module.main.MineRoad;
import com.privavo.spokesman.module.main.Shares;
import com.privavo.spokesman.module.main.UpdateInfo;
import com.privavo.spokesman.module.main.bean.LoginBean;
import com.privavo.spokesman.module.order.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.ShopServer;

import static backend.ShopServer.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentUserCenterTest extends BackendTest {

    /** Adds an order of a user with the given status, its price and time, and n lines not yet reviewed. */
    public static ShopServer.Row order(String uid, String status, String price, String time, int lines) {
        List<ShopServer.Row> details = new ArrayList<>();
        // One detail line per requested line, each for one item of product 1 with isEva "0", so
        // each counts as not yet reviewed; line ids join the user id and the line index.
        for (int i = 0; i < lines; i++) details.add(row("id", "i10-" + uid + "-" + i, "productId", "1", "num", "1", "isEva", "0"));
        // The order id comes from the orders table's size before the add, so orders made in turn
        // get i10-0, i10-1 and so on; the store is fixed at 1.
        ShopServer.Row o = row("id", "i10-" + ShopServer.table("orders").size(), "uid", uid, "mid", "1", "status", status,
                "order_price", price, "createTime", time, "detailList", details);
        ShopServer.table("orders").add(o);
        return o;
    }

    /** Main on the 我的 tab. */
    public static Main meTab() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Cleared first so the wait below can only succeed on the fragment this Main creates, not
        // one left from an earlier test; child 3 of the bottom bar is the 我的 tab.
        FragmentUserCenter.instance = null;
        ((BottomBar) main.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        await("the me tab", () -> FragmentUserCenter.instance != null && FragmentUserCenter.instance.isVisible());
        return main;
    }

    @Test
    public void meTabShowsTheUserAndCountsAndOpensEachEntry() {
        LoginBean me = signIn("i10-tab");
        // The picture is set on the stored user, then the user signs in again so the login carries
        // it.
        ShopServer.find("users", "id", me.getId()).put("pic", "resource/seed/i10-tab.png");
        signIn("i10-tab");
        // Three orders of status 0, one of status 1 and two of status 2, none with lines, give the
        // badge counts 3, 1 and 2.
        for (String status : new String[]{"0", "0", "0", "1", "2", "2"}) order(me.getId(), status, "10.00", "2024-03-01 10:00:00", 0);
        // One status 3 order with four unreviewed lines: the evaluate badge counts lines, so it
        // shows 4 rather than 1.
        order(me.getId(), "3", "10.00", "2024-03-01 10:00:00", 4);
        // A follow row for this user, set up for the apply dot checked below.
        ShopServer.table("follows").add(row("id", "i10-tab", "uid", me.getId(), "mid", "2", "typeId", "0", "status", "0", "top", ""));

        Main main = meTab();
        View tab = FragmentUserCenter.instance.getView();
        // The test waits for one badge to show, then reads all of them.
        await("the badges", () -> tab.findViewById(R.id.aftv_evaluate_num).getVisibility() == View.VISIBLE);
        assertEquals("测试用户", text(tab, R.id.tv_nickname));
        assertEquals("i10-tab", text(tab, R.id.tv_code));
        assertEquals("3", text(tab, R.id.af_shopping_cart_num));
        assertEquals("1", text(tab, R.id.af_payment_num));
        assertEquals("2", text(tab, R.id.aftv_deliver_num));
        assertEquals("4", text(tab, R.id.aftv_evaluate_num));
        // No order has status 5, 6 or 7, the statuses the receive entry opens, so its badge stays
        // hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.aftv_get_num).getVisibility());
        await("the apply dot", () -> tab.findViewById(R.id.ll_num).getVisibility() == View.VISIBLE);
        await("the picture", () -> ((ImageView) tab.findViewById(R.id.civ_pic)).getDrawable() != null);

        // Each entry is a view id, the screen it must start and the expected orderStatus extra;
        // null skips the order extras, and the two whole-order entries pass an empty status.
        Object[][] entries = {{R.id.ll_order, Order.class, ""}, {R.id.ll_order_two, Order.class, ""},
                {R.id.rb_into_group, Order.class, "0"}, {R.id.rb_wait_payment, Order.class, "1"},
                {R.id.rb_wait_deliver_goods, Order.class, "2"}, {R.id.rb_wait_evaluate, Order.class, "3"},
                {R.id.rb_waite_get_goods, Order.class, "5,6,7"}, {R.id.ll_address, AddressList.class, null},
                {R.id.ll_card, UpdateInfo.class, null}, {R.id.ll_apply, Apply.class, null}, {R.id.ll_share, Shares.class, null},
                {R.id.ll_income, FragmentIncome.class, null}, {R.id.ll_road, MineRoad.class, null}};
        for (Object[] entry : entries) {
            tab.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each click is checked only
            // against the screen it started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            if (entry[2] != null) {
                assertEquals(entry[2], next.getStringExtra("orderStatus"));
                // Order screens opened from this tab carry type 1.
                assertEquals(1, next.getIntExtra("type", -1));
            }
        }
    }

    @Test
    public void logOutAfterItsDialogClearsTheUserAndOpensLogin() {
        LoginBean me = signIn("i10-out");
        Main main = meTab();
        // A second screen, the profile, is open so the test can show that log-out finishes it as
        // well as Main.
        Activity profile = Robolectric.buildActivity(UpdateInfo.class).setup().get();
        FragmentUserCenter.instance.getView().findViewById(R.id.tv_out).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认退出？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Confirming in the dialog is what logs out; the checks after it cover each place the user
        // was kept.
        dialog.findViewById(R.id.dialog_ok).performClick();
        await("Login", () -> main.isFinishing());
        assertTrue(profile.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", App.getInstance().getToken());
        // The stored user is read back through UserPrivacyHougeModule and must come back with an
        // empty id once cleared.
        await("the stored user to clear", () -> new UserPrivacyHougeModule(new android.os.Handler()).load().getId().isEmpty());
        // The token is emptied on the server's user row too.
        assertEquals("", ShopServer.find("users", "id", me.getId()).s("token"));
        assertFalse(dialog.isShowing());
    }

    /**
     * The text of the TextView under root with this id; a view of another type throws
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
