/*
 * Drives the address screens against the in-memory shop server and compares what they show with
 * the stored rows. add and addresses reach the server directly. openList, row, pickRow and
 * position work the list screens. giveBack passes a finished screen's result to its opener by
 * hand, because each screen here is built on its own and nothing forwards results between them.
 * Each test signs in as its own user, so addresses filters the table by that user's id.
 */
package com.privavo.spokesman.module.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.module.address.bean.AddressListBean;
import com.privavo.spokesman.module.address.bean.RegionBean;
import com.privavo.spokesman.module.main.address.MapSelectAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends BackendTest {

    /** Adds an address through the endpoint AddressModify uses. */
    public static void add(String name) {
        Reply reply = new Reply();
        // The arguments are fixed, so every added address lies in 浙江省杭州市西湖区 with place 西溪湿地,
        // detail 2号 and the mobile 13800000002; only the receiver's name differs.
        UserModule.getInstance().addAddressZy(reply, "", "13800000002", name, "2号", "浙江省", "杭州市", "西湖区",
                "330000", "330100", "330106", "西溪湿地", "30.271", "120.067");
        // A reply with what 1 means the server accepted the address.
        assertEquals(1, reply.await().what);
    }

    /**
     * The table is shared by every test, so the rows are filtered by the signed-in user's id, in
     * stored order.
     */
    static List<ShopServer.Row> addresses(String uid) {
        return ShopServer.table("addresses").stream().filter(a -> a.s("uid").equals(uid)).collect(Collectors.toList());
    }

    static AddressList openList() {
        final AddressList list = Robolectric.buildActivity(AddressList.class).setup().get();
        // The adapter is set only once the list request returns, so waiting for it to exist means
        // the addresses have loaded.
        await("the addresses", () -> adapter(list) != null);
        return list;
    }

    public static ListAdapter adapter(Activity list) {
        return ((ListView) list.findViewById(R.id.alv_list_view)).getAdapter();
    }

    static View row(Activity list, int position) {
        // A fresh row view is built with no view to reuse, so each call reflects the item at that
        // position now.
        ListView view = (ListView) list.findViewById(R.id.alv_list_view);
        return view.getAdapter().getView(position, null, view);
    }

    /** Hands the result of the finished screen back to its opener, as the framework would. */
    public static void giveBack(Activity opener, Activity opened) {
        // The opened screen has to finish first, or there is no result to give back yet.
        assertTrue(opened.isFinishing());
        shadowOf(opener).receiveResult(opened.getIntent(),
                shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    public static void pickRow(final Activity screen, int id, final String name) {
        final ListView list = (ListView) screen.findViewById(id);
        // The rows may load after the screen opens, so the wait comes before the position is
        // looked up again for the click.
        await(name + " in the list", () -> position(list, name) >= 0);
        int position = position(list, name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Region rows by name, place rows (title, then the address) by title. */
    static int position(ListView list, String name) {
        // With no adapter set yet, the loop does not run and the method returns -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The match is by prefix: RegionBean rows compare their name, and other rows compare
            // their toString, which starts with the place title.
            if ((item instanceof RegionBean ? ((RegionBean) item).getName() : item.toString()).startsWith(name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void setDefaultThenDeleteAfterTheDialog() {
        String uid = signIn("i12-default").getId();
        // The first address added becomes the default, which is why row 1 offers "设为默认".
        add("甲");
        add("乙");
        final AddressList list = openList();
        assertEquals(2, adapter(list).getCount());
        // The second address is not the default: its row offers "设为默认".
        row(list, 1).findViewById(R.id.tv_default).performClick();
        await("the success message", () -> "设置默认地址成功".equals(ShadowToast.getTextOfLatestToast()));
        List<ShopServer.Row> stored = addresses(uid);
        // After the switch, the first stored address is no longer the default and the second one
        // is.
        assertEquals("0", stored.get(0).s("isDefault"));
        assertEquals("1", stored.get(1).s("isDefault"));

        // The delete asks for confirmation first; nothing is removed until dialog_ok is pressed.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除地址吗?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        await("the list without it", () -> adapter(list).getCount() == 1);
        // 乙 is left, and the server holds one row for this user.
        assertEquals("乙", ((AddressListBean) adapter(list).getItem(0)).getName());
        assertEquals(1, addresses(uid).size());
    }

    @Test
    public void addAddressAfterEachMissingField() {
        String uid = signIn("i12-add").getId();
        AddressList list = openList();
        list.findViewById(R.id.bt_add_address).performClick();
        AddressModify form = follow(list, AddressModify.class);
        View commit = form.findViewById(R.id.bt_address_commit);
        commit.performClick();
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ll_to_select).performClick();
        // Province, city and district are picked in turn on the same list, which reloads after
        // each pick.
        SelectRegional regional = follow(form, SelectRegional.class);
        pickRow(regional, R.id.select_regional_list, "浙江省");
        pickRow(regional, R.id.select_regional_list, "杭州市");
        pickRow(regional, R.id.select_regional_list, "西湖区");
        giveBack(form, regional);
        // Until the result is given back the form shows no region; giveBack delivers the three
        // picks as one joined line.
        assertEquals("浙江省杭州市西湖区", ((TextView) form.findViewById(R.id.tv_address_pros)).getText().toString());
        commit.performClick();
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ll_map_select).performClick();
        MapSelectAddress map = follow(form, MapSelectAddress.class);
        pickRow(map, R.id.list_view, "西溪湿地");
        giveBack(form, map);
        // Choosing the place fills tv_address_map with the place's address followed by its title.
        assertEquals("天目山路518号西溪湿地", ((TextView) form.findViewById(R.id.tv_address_map)).getText().toString());

        // Each step gives the toast expected on commit, then the id name and the text that clears
        // it; 1380000 has only 7 digits, so it brings the format message that the 11-digit number
        // then clears.
        String[][] steps = {{"请填写详细地址", "et_detail_address", "3号楼"}, {"请填写收货人", "et_name", "丙"},
                {"请填写手机号码", "et_mobile", "1380000"}, {"手机号码格式不正确", "et_mobile", "13800000003"}};
        for (String[] step : steps) {
            commit.performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(form.getResources().getIdentifier(step[1], "id", form.getPackageName()))).setText(step[2]);
        }
        // With every field filled, the commit saves the address and the form finishes.
        commit.performClick();
        await("the form to close", form::isFinishing);
        // Giving the form's result to the list makes it load again and show the new address.
        giveBack(list, form);
        await("the new address", () -> adapter(list).getCount() == 1);
        TextView shown = (TextView) row(list, 0).findViewById(R.id.tv_address);
        // The row shows region, map address and detail joined: 浙江省杭州市西湖区 + 天目山路518号西溪湿地 + 3号楼.
        assertEquals("浙江省杭州市西湖区天目山路518号西溪湿地3号楼", shown.getText().toString());
        ShopServer.Row stored = addresses(uid).get(0);
        assertEquals("丙", stored.s("name"));
        // 330106 is the code that came with the 西湖区 pick, and the latitude came with the map pick.
        assertEquals("330106", stored.s("countyCode"));
        assertEquals("30.271", stored.s("lat"));
    }

    @Test
    public void theCityHeaderTakesTheChoiceBackToTheProvincesCities() {
        // Choosing a region needs no signed-in user.
        SelectRegional regional = Robolectric.buildActivity(SelectRegional.class).setup().get();
        pickRow(regional, R.id.select_regional_list, "浙江省");
        pickRow(regional, R.id.select_regional_list, "杭州市");
        // Waiting for a district shows that the list has moved on from the cities to 杭州市's
        // districts.
        await("the districts", () -> position((ListView) regional.findViewById(R.id.select_regional_list), "西湖区") >= 0);
        // The city header returns the list to 浙江省's cities, so a different city and district can
        // be picked without starting over.
        regional.findViewById(R.id.tv_city).performClick();
        pickRow(regional, R.id.select_regional_list, "宁波市");
        pickRow(regional, R.id.select_regional_list, "海曙区");
        // Picking a district finishes the screen; its result carries the province and the newly
        // chosen city.
        assertTrue(regional.isFinishing());
        Intent chosen = shadowOf(regional).getResultIntent();
        assertEquals("浙江省", ((RegionBean) chosen.getSerializableExtra("nation")).getName());
        assertEquals("宁波市", ((RegionBean) chosen.getSerializableExtra("city")).getName());
    }

    @Test
    public void editOpensFilledAndStoresTheChange() {
        // The stored address starts with area 西溪湿地 from add, so a changed area shows the map pick
        // was saved.
        String uid = signIn("i12-edit").getId();
        add("丁");
        AddressList list = openList();
        row(list, 0).findViewById(R.id.tv_write).performClick();
        AddressModify form = follow(list, AddressModify.class);
        // Opened from a row's edit button, the form is titled 编辑地址 and filled from that address.
        assertEquals("编辑地址", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("丁", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        assertEquals("浙江省杭州市西湖区", ((TextView) form.findViewById(R.id.tv_address_pros)).getText().toString());
        assertEquals("西溪湿地", ((TextView) form.findViewById(R.id.tv_address_map)).getText().toString());

        // A new place in the same district, and a new receiver.
        form.findViewById(R.id.ll_map_select).performClick();
        MapSelectAddress map = follow(form, MapSelectAddress.class);
        pickRow(map, R.id.list_view, "西溪湿地");
        giveBack(form, map);
        ((EditText) form.findViewById(R.id.et_name)).setText("戊");
        form.findViewById(R.id.bt_address_commit).performClick();
        await("the form to close", form::isFinishing);
        giveBack(list, form);
        await("the changed address", () -> "戊".equals(((AddressListBean) adapter(list).getItem(0)).getName()));
        assertEquals("戊", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        List<ShopServer.Row> stored = addresses(uid);
        assertEquals(1, stored.size());
        assertEquals("戊", stored.get(0).s("name"));
        // The edit changes the existing row rather than adding one, and the area now holds the
        // map's full address.
        assertEquals("天目山路518号西溪湿地", stored.get(0).s("area"));
    }
}
