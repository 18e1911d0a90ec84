/*
 * Drives the Child screen for a signed-in manager against the ShopServer backend. It checks that
 * the owner's row shows its phone and offers no delete control. It then deletes the other account
 * through the confirm dialog and checks both the list and the bosses table.
 */
package com.privavo.spokesman.module.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privavo.spokesman.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ChildTest extends ManagerTest {

    @Test
    public void listsTheOwnerAndDeletesAnAccount() {
        signIn("wx-open-1");
        Child child = Robolectric.buildActivity(Child.class).setup().get();
        RecyclerView list = (RecyclerView) child.findViewById(R.id.rv_child);
        // The seed gives exactly two rows: the owner and one other account.
        awaitRows(list, 2);
        // the owner (李海风, store 2's manager) can't be deleted
        View owner = row(list, find(list, R.id.tv_storeroom, "李海风"));
        assertEquals("13900000002", text(owner, R.id.tv_phone));
        // GONE rather than INVISIBLE, so the owner's row has no delete control at all.
        assertEquals(View.GONE, owner.findViewById(R.id.tv_work_status).getVisibility());

        View account = row(list, find(list, R.id.tv_storeroom, "孙店长"));
        account.findViewById(R.id.tv_work_status).performClick();
        confirm();
        awaitToast("删除成功");
        awaitRows(list, 1);
        // The server row is gone too, not just the list entry.
        assertNull(ShopServer.find("bosses", "name", "孙店长"));
    }
}
