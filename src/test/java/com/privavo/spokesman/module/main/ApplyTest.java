/*
 * Tests the Apply screen, where stores' follow requests wait for the user's answer, and Main's
 * badge for them. Each test creates the requests through the app's follow call or straight in the
 * server's follows table, then marks them waiting with status 0. Approving a request sets status
 * 1, refusing it deletes the row, and the badge goes once none are left. The tall screen
 * configured on the class lets every row be laid out, so the RecyclerView's child count equals the
 * number of rows.
 */
package com.privavo.spokesman.module.main;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.module.main.adapter.ApplyAdapter;
import com.privavo.spokesman.module.main.bean.LoginBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.ShopServer;

import static com.privavo.spokesman.module.main.fragment.EndorsementTest.followRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Applications of stores (Apply) and Main's badge that tells of them. */
@Config(qualifiers = "h3000dp")
public class ApplyTest extends BackendTest {
    /**
     * Set by each test's sign-in; followRow looks up rows by this user's id.
     */
    private LoginBean user;

    @Test
    public void approvedAndRejectedApplicationsLeaveTheListAndTheBadgeGoes() {
        user = signIn("i9-apply");
        // Two stores ask this user to promote them: follow rows still waiting (status 0).
        for (String mid : new String[]{"1", "2"}) {
            Reply reply = new Reply();
            UserModule.getInstance().doDyManager(reply, mid);
            reply.await();
            followRow(user.getId(), mid).put("status", "0");
        }
        // Main's own tv_dot, looked up before the first tab (which has one too) is added.
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).create();
        View badge = main.get().findViewById(R.id.tv_dot);
        main.start().postCreate(null).resume().visible();
        await("the badge", () -> badge.getVisibility() == View.VISIBLE);

        Apply apply = Robolectric.buildActivity(Apply.class).setup().get();
        RecyclerView list = (RecyclerView) apply.findViewById(R.id.swipe_target);
        await("two applications", () -> list.getChildCount() == 2);
        assertEquals("青山茶厂", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.ll_to).performClick();
        confirm("确定同意该申请吗?");
        await("one application", () -> list.getChildCount() == 1);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Approving keeps the follow row and sets its status to 1, which removes it from the
        // waiting list.
        assertEquals("1", followRow(user.getId(), "1").s("status"));

        list.getChildAt(0).findViewById(R.id.ll_phone).performClick();
        confirm("确定拒绝该申请吗?");
        await("no application", () -> list.getChildCount() == 0);
        // Refusing deletes the follow row altogether.
        assertNull(followRow(user.getId(), "2"));

        // Main checks for waiting requests again on resume, which hides the badge.
        main.pause().resume();
        await("the badge to go", () -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void aPageThatFailedToLoadComesWithTheNextPull() {
        user = signIn("i24-apply-pages");
        // Twelve waiting requests fill a first page of 10 and leave 2 for the next pull.
        for (int i = 0; i < 12; i++) {
            ShopServer.insert("follows", ShopServer.row("uid", user.getId(), "mid", "1", "typeId", "0", "status", "0", "top", ""));
        }
        Apply apply = Robolectric.buildActivity(Apply.class).setup().get();
        ManagerTest.awaitRows((RecyclerView) apply.findViewById(R.id.swipe_target), 10);
        ManagerTest.loadMoreAfterAFailure(apply, 12);
    }

    @Test
    public void aStoreWithoutAddressProductsFeeOrShareKeepsNoneOfTheRowBefore() {
        user = signIn("i26-apply");
        // The store is seeded with an empty value and 0.30; the four fields are then removed so
        // its row has nothing to show for them.
        ShopServer.Row bare = ShopData.store("i26空店", "", "0.30");
        for (String field : new String[]{"address", "mainProducts", "newClickFee", "yjPercent"}) bare.remove(field);
        for (String mid : new String[]{"1", bare.s("id")}) {
            Reply reply = new Reply();
            UserModule.getInstance().doDyManager(reply, mid);
            reply.await();
            followRow(user.getId(), mid).put("status", "0");
        }
        Apply apply = Robolectric.buildActivity(Apply.class).setup().get();
        RecyclerView list = (RecyclerView) apply.findViewById(R.id.swipe_target);
        await("two applications", () -> list.getChildCount() == 2);
        ApplyAdapter adapter = (ApplyAdapter) list.getAdapter();
        // The order of the two rows is not fixed, so the bare store's position is looked up by
        // name.
        int at = adapter.getItem(0).getName().equals("i26空店") ? 0 : 1;
        // the full store's row takes the bare store, as a recycled row does
        ApplyAdapter.SimpleAdapterViewHolder row = (ApplyAdapter.SimpleAdapterViewHolder) list.findViewHolderForAdapterPosition(1 - at);
        assertEquals("0.60元/次", row.tv_click.getText().toString());
        adapter.onBindViewHolder(row, at);
        assertEquals("i26空店", row.tv_title.getText().toString());
        for (TextView field : new TextView[]{row.tv_address, row.tv_content, row.tv_click, row.tv_proportion}) {
            assertEquals("", field.getText().toString());
        }
    }

    /**
     * Checks the message of the most recent dialog, then confirms it with dialog_ok.
     */
    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
    }
}
