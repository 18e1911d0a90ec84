/*
 * Adds a storeroom from SelectStoreroom and picks it. AddStoreroom refuses to save without an
 * address. The address comes from MapSelectAddress, which the test builds from the intent
 * AddStoreroom started; it searches, taps the only place found, and hands the map's result back to
 * AddStoreroom. After saving, the test waits for the list to grow, checks the stored house row,
 * and taps the new row. That tap returns the storeroom as the "bean" extra and finishes the
 * screen.
 */
package com.privavo.spokesman.module.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.address.MapSelectAddress;
import com.privavo.spokesman.module.main.bean.StoreroomBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectStoreroomTest extends ManagerTest {

    @Test
    public void addAStoreroomAndPickIt() {
        signIn("wx-open-1");
        SelectStoreroom select = Robolectric.buildActivity(SelectStoreroom.class, new Intent().putExtra("type", "0")).setup().get();
        RecyclerView list = (RecyclerView) select.findViewById(R.id.swipe_target);
        // The count before adding lets the later wait spot the one new row, whatever rows were
        // already there.
        int before = rows(list);
        assertEquals("选择所属水站", text(select.findViewById(android.R.id.content), R.id.tv_text));

        select.findViewById(R.id.tv_add).performClick();
        AddStoreroom add = follow(select, AddStoreroom.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("i13 浦东仓");
        // A name alone is not enough; saving is refused until an address is chosen.
        refused(add.findViewById(R.id.tv_save), "请选择地址");
        // the place through MapSelectAddress
        add.findViewById(R.id.tv_address).performClick();
        Intent toMap = shadowOf(add).getNextStartedActivityForResult().intent;
        MapSelectAddress map = Robolectric.buildActivity(MapSelectAddress.class, toMap).setup().get();
        ((EditText) map.findViewById(R.id.et_search)).setText("东方明珠");
        map.findViewById(R.id.tv_search).performClick();
        ListView places = (ListView) map.findViewById(R.id.list_view);
        // The search result comes back later, so the test waits for a list of exactly one place
        // before tapping it.
        await("the place", () -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        places.performItemClick(null, 0, 0);
        shadowOf(add).receiveResult(toMap, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        add.findViewById(R.id.tv_save).performClick();
        awaitRows(list, before + 1);
        ShopServer.Row house = ShopServer.find("houses", "name", "i13 浦东仓");
        assertEquals("2", house.s("mid"));
        assertTrue(house.s("address").contains("东方明珠"));
        // A latitude starting with 31. shows the stored coordinates came from the chosen place.
        assertTrue(house.s("lat").startsWith("31."));

        // a tap hands the storeroom to the caller
        row(list, find(list, R.id.tv_storeroom, "i13 浦东仓")).performClick();
        StoreroomBean picked = (StoreroomBean) shadowOf(select).getResultIntent().getSerializableExtra("bean");
        assertEquals(house.s("id"), picked.getId());
        assertTrue(select.isFinishing());
    }
}
