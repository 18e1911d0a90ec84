/*
 * Runs a category through add, rename and delete for a freshly signed-in user, each time through
 * AddClassification. After each step it checks the list row and the favoriteTypes table in
 * ShopServer. The table row fetched after adding is held and read again after the rename, so that
 * check passes only if the server updates that row in place.
 */
package com.privavo.spokesman.module.main;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.privavo.spokesman.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ClassificationSetTest extends ManagerTest {

    @Test
    public void addRenameAndDeleteACategory() {
        String uid = signIn("i13-types").getId();
        ClassificationSet set = Robolectric.buildActivity(ClassificationSet.class).setup().get();
        RecyclerView list = (RecyclerView) set.findViewById(R.id.swipe_target);
        // A fresh user starts with no categories, so the row counts below are exact.
        awaitRows(list, 0);

        set.findViewById(R.id.tv_add).performClick();
        AddClassification add = follow(set, AddClassification.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("渔具");
        add.findViewById(R.id.tv_save).performClick();
        awaitRows(list, 1);
        assertEquals("渔具", text(row(list, 0), R.id.tv_name));
        ShopServer.Row type = ShopServer.table("favoriteTypes").stream()
                .filter(r -> uid.equals(r.s("uid")) && "渔具".equals(r.s("typeName"))).findFirst().orElse(null);
        assertNotNull(type);

        row(list, 0).findViewById(R.id.tv_modify).performClick();
        AddClassification edit = follow(set, AddClassification.class);
        EditText name = (EditText) edit.findViewById(R.id.et_name);
        // The edit screen opens prefilled with the current name.
        assertEquals("渔具", name.getText().toString());
        name.setText("海钓渔具");
        edit.findViewById(R.id.tv_save).performClick();
        // Waits on the row's text rather than the count, because a rename leaves the list at one
        // row.
        await("the new name", () -> "海钓渔具".equals(text(row(list, 0), R.id.tv_name)));
        assertEquals("海钓渔具", type.s("typeName"));

        row(list, 0).findViewById(R.id.tv_delete).performClick();
        confirm();
        awaitToast("删除成功");
        awaitRows(list, 0);
        // Looks the row up again by its id, so a renamed row can't pass for a deleted one.
        assertNull(ShopServer.find("favoriteTypes", "id", type.s("id")));
    }
}
