/*
 * Checks the two pickers that hand a choice back to another screen. PayOrder opens AddressList,
 * takes the chosen address and submits it with the order. SelectRegionalInfo returns a province
 * and a city as serialized extras. Addresses come from AddressTest.add, so each one is in
 * 浙江省杭州市西湖区 and differs only by name.
 */
package com.privavo.spokesman.module.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.address.AddressList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.stream.Collectors;

import backend.ShopServer;

import static com.privavo.spokesman.module.address.AddressTest.adapter;
import static com.privavo.spokesman.module.address.AddressTest.add;
import static com.privavo.spokesman.module.address.AddressTest.follow;
import static com.privavo.spokesman.module.address.AddressTest.giveBack;
import static com.privavo.spokesman.module.address.AddressTest.pickRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AddressPickTest extends BackendTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void payOrderUsesThePickedAddress() {
        String uid = signIn("i12-order").getId();
        add("己");
        add("庚");
        // The extras ask for one unit of item 1 in category 11, bought directly rather than from
        // the cart.
        final PayOrder pay = Robolectric.buildActivity(PayOrder.class, new Intent().putExtra("id", "1")
                .putExtra("num", "1").putExtra("cate", "11").putExtra("ifCart", "0")).setup().get();
        // The first address added is the default, so PayOrder opens showing 己.
        await("the default address", () -> text(pay, R.id.tv_name_mobile).startsWith("己"));
        // Waiting for the outstanding replies keeps a late default-address reply from overwriting
        // the address picked below.
        awaitReplies();

        pay.findViewById(R.id.rl_address).performClick();
        final AddressList list = follow(pay, AddressList.class);
        await("the addresses", () -> adapter(list) != null);
        ListView rows = (ListView) list.findViewById(R.id.alv_list_view);
        // Row 1 is 庚, the second address added.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        giveBack(pay, list);
        // Name and mobile are joined by four spaces.
        assertEquals("庚    13800000002", text(pay, R.id.tv_name_mobile));
        // The address line joins region, place and detail: 浙江省杭州市西湖区 + 西溪湿地 + 2号.
        assertEquals("浙江省杭州市西湖区西溪湿地2号", text(pay, R.id.tv_address));

        // The price has to arrive before pay is pressed; the order is then placed with the picked
        // address.
        await("the confirmed order", () -> text(pay, R.id.tv_pay_price).equals("76.00"));
        pay.findViewById(R.id.btn_pay).performClick();
        await("the order", () -> orders(uid).size() == 1);
        ShopServer.Row order = orders(uid).get(0);
        assertEquals("庚", order.s("name"));
        assertEquals("浙江省杭州市西湖区西溪湿地2号", order.s("address"));
    }

    /**
     * Orders are filtered by the signed-in user's id, in stored order.
     */
    private static List<ShopServer.Row> orders(String uid) {
        return ShopServer.table("orders").stream().filter(o -> o.s("uid").equals(uid)).collect(Collectors.toList());
    }

    @Test
    public void selectRegionalInfoGivesProvinceAndCity() {
        signIn("i12-region");
        SelectRegionalInfo picker = Robolectric.buildActivity(SelectRegionalInfo.class).setup().get();
        pickRow(picker, R.id.select_regional_list, "浙江省");
        pickRow(picker, R.id.select_regional_list, "宁波市");
        // Picking a city finishes the screen with RESULT_OK and no district step.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The extras serialize to regionId and regionName only; 330000 and 330200 are the codes
        // that came with the two rows picked.
        assertEquals("{\"regionId\":\"330000\",\"regionName\":\"浙江省\"}", new Gson().toJson(result.getSerializableExtra("nation")));
        assertEquals("{\"regionId\":\"330200\",\"regionName\":\"宁波市\"}", new Gson().toJson(result.getSerializableExtra("city")));
    }
}
