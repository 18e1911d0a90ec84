/*
 * Runs a keyword through add, rename and delete via SetWords, checking the list and the shopWords
 * table after each step. Counts are relative to the rows already listed.
 */
package com.privavo.spokesman.module.main;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.privavo.spokesman.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class KeyListTest extends ManagerTest {

    @Test
    public void addEditAndDeleteAKeyword() {
        KeyList keys = Robolectric.buildActivity(KeyList.class).setup().get();
        RecyclerView list = (RecyclerView) keys.findViewById(R.id.swipe_target);
        // The list may already hold seeded keywords, so the later counts build on this number.
        int before = rows(list);

        keys.findViewById(R.id.tv_add).performClick();
        SetWords add = follow(keys, SetWords.class);
        ((EditText) add.findViewById(R.id.et_text_character)).setText("i13 海竿");
        add.findViewById(R.id.tv_setting).performClick();
        awaitRows(list, before + 1);
        // The row is held and read again after the edit, which checks that the server updates it
        // in place.
        ShopServer.Row word = ShopServer.find("shopWords", "words", "i13 海竿");

        row(list, find(list, R.id.tv_name, "i13 海竿")).findViewById(R.id.tv_modify).performClick();
        SetWords edit = follow(keys, SetWords.class);
        EditText text = (EditText) edit.findViewById(R.id.et_text_character);
        assertEquals("i13 海竿", text.getText().toString());
        text.setText("i13 矶竿");
        edit.findViewById(R.id.tv_setting).performClick();
        // Waits on the new text, because a rename leaves the count unchanged.
        await("the new keyword", () -> find(list, R.id.tv_name, "i13 矶竿") >= 0);
        assertEquals("i13 矶竿", word.s("words"));

        row(list, find(list, R.id.tv_name, "i13 矶竿")).findViewById(R.id.tv_delete).performClick();
        confirm();
        awaitToast("删除成功");
        awaitRows(list, before);
        // Looks the row up again by its id, so a renamed row can't pass as deleted.
        assertNull(ShopServer.find("shopWords", "id", word.s("id")));
    }
}
