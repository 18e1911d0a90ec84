/*
 * Tests a store manager's distributor list: a name search, a storeroom filter, resetting that
 * filter by switching tabs, then adding, editing and deleting a distributor. The senders table is
 * checked after each change. Adding goes through AddDistributor, which starts SelectStoreroom for
 * a result; the test builds that screen from the started intent and hands its result back by hand.
 * A second test seeds eleven senders for a new store and checks that a page which failed offline
 * arrives with the next pull.
 */
package com.privavo.spokesman.module.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.privavo.spokesman.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DistributorTest extends ManagerTest {

    @Test
    public void searchFilterAddEditAndDelete() {
        signIn("wx-open-1");
        Distributor screen = Robolectric.buildActivity(Distributor.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        // The unfiltered count, used to confirm each reset, the add and the delete.
        int before = rows(list);

        // search by name
        EditText search = (EditText) screen.findViewById(R.id.edit_address);
        search.setText("赵配送");
        screen.findViewById(R.id.tv_select).performClick();
        awaitRows(list, 1);
        assertEquals("宁波一号仓", text(row(list, 0), R.id.tv_address));
        // Cleared so that later loads are not narrowed by the name.
        search.setText("");
        // filter by storeroom
        screen.findViewById(R.id.tv_storeroom_search).performClick();
        RecyclerView houses = (RecyclerView) screen.findViewById(R.id.swipe_target_ago);
        // Called only to wait until the storeroom list has its adapter.
        rows(houses);
        row(houses, find(houses, R.id.tv_text, "杭州中转仓")).performClick();
        // Checks the name as well as the count, because the list already held one row from the
        // name search.
        await("the storeroom's one distributor", () -> rows(list) == 1 && "钱送货".equals(text(row(list, 0), R.id.tv_storeroom)));
        // a tab switch shows every storeroom's again, as its label says
        screen.findViewById(R.id.tv_right).performClick();
        awaitRows(list, before);
        // The text helper takes a View, so it reads through the content root; the label has gone
        // back to the all-storerooms text.
        assertEquals("全部库房", text(screen.findViewById(android.R.id.content), R.id.tv_storeroom_search));
        screen.findViewById(R.id.tv_left).performClick();
        screen.findViewById(R.id.tv_all_distributor).performClick();
        awaitRows(list, before);

        // add, its storeroom picked in SelectStoreroom
        screen.findViewById(R.id.tv_add).performClick();
        AddDistributor add = follow(screen, AddDistributor.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("i13 孙送货");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13711113333");
        ((EditText) add.findViewById(R.id.et_password)).setText("333333");
        add.findViewById(R.id.tv_storeroom).performClick();
        // The storeroom field starts SelectStoreroom for a result, and Robolectric doesn't run it,
        // so the test builds that screen from the same intent.
        Intent toSelect = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectStoreroom select = Robolectric.buildActivity(SelectStoreroom.class, toSelect).setup().get();
        RecyclerView storerooms = (RecyclerView) select.findViewById(R.id.swipe_target);
        rows(storerooms);
        row(storerooms, find(storerooms, R.id.tv_storeroom, "宁波一号仓")).performClick();
        // Delivers SelectStoreroom's result intent to the add screen as an OK result, as if the
        // picker had returned.
        shadowOf(add).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        add.findViewById(R.id.tv_save).performClick();
        awaitRows(list, before + 1);
        ShopServer.Row sender = ShopServer.find("senders", "name", "i13 孙送货");
        // The picked storeroom is saved by its id, here "1", and the entered mobile goes into
        // userName.
        assertEquals("1", sender.s("houseId"));
        assertEquals("13711113333", sender.s("userName"));
        assertEquals("333333", sender.s("password"));

        // edit: an empty password keeps the old one
        row(list, find(list, R.id.tv_storeroom, "i13 孙送货")).performClick();
        AddDistributor edit = follow(screen, AddDistributor.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("i13 孙师傅");
        edit.findViewById(R.id.tv_save).performClick();
        await("the new name", () -> find(list, R.id.tv_storeroom, "i13 孙师傅") >= 0);
        // The held row still has the old password, since the edit left the password field empty.
        assertEquals("333333", sender.s("password"));

        // delete after its dialog
        row(list, find(list, R.id.tv_storeroom, "i13 孙师傅")).performClick();
        AddDistributor delete = follow(screen, AddDistributor.class);
        delete.findViewById(R.id.tv_delete).performClick();
        confirm();
        awaitRows(list, before);
        assertNull(ShopServer.find("senders", "id", sender.s("id")));
    }

    @Test
    public void aPageThatFailedToLoadComesWithTheNextPull() {
        String uid = signIn("i24-senders").getId();
        // Creates a store and binds its manager row to this user, so the screen lists only this
        // store's senders.
        String mid = ShopData.store("i24配送店", "竹篮", "0.20").s("id");
        ShopServer.find("managers", "id", mid).put("uid", uid);
        // Eleven senders: the first page shows ten, which leaves exactly one for the next pull.
        for (int i = 0; i < 11; i++) {
            ShopServer.insert("senders", ShopServer.row("mid", mid, "status", "0", "houseId", "", "name", "i24 送货" + i, "userName", "1370000110" + i));
        }
        Distributor screen = Robolectric.buildActivity(Distributor.class).setup().get();
        awaitRows((RecyclerView) screen.findViewById(R.id.swipe_target), 10);
        // The first pull fails offline, and the second must bring the eleventh row.
        loadMoreAfterAFailure(screen, 11);
    }
}
