package com.privavo.spokesman.module.main.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.BrowseRecord;
import com.privavo.spokesman.module.main.Map;
import com.privavo.spokesman.module.main.ShopData;
import com.privavo.spokesman.module.main.adapter.BrowseRecordAdapter;
import com.privavo.spokesman.module.main.adapter.ProductAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ShopServer;
import backend.ShopServer.Row;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SupplyDetailTest extends BackendTest {

    @Test
    public void aStoreWithItsTypeTabsInfoMapAndVisitors() throws Exception {
        String uid = signIn("i8-store").getId();
        Row store = ShopData.store("i8瓷器店", "瓷碗 瓷杯", "0.20");
        String mid = store.s("id");
        Row bowls = ShopServer.insert("productTypes", ShopServer.row("mid", mid, "name", "瓷碗"));
        Row cups = ShopServer.insert("productTypes", ShopServer.row("mid", mid, "name", "瓷杯"));
        ShopData.product(store, bowls.s("id"), "青花碗", 5, "20.00", "单只");
        Row cup = ShopData.product(store, cups.s("id"), "白瓷杯", 7, "12.00", "单只");
        ShopData.product(store, cups.s("id"), "马克杯", 3, "15.00", "单只");
        ShopServer.insert("carts", ShopServer.row("uid", uid, "mid", mid, "productId", cup.s("id"), "priceId", cup.s("id") + "01", "num", "3"));

        // as a topic's store name opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SupplyDetail.class).putExtra("type", 3).putExtra("id", mid);
        SupplyDetail detail = Robolectric.buildActivity(SupplyDetail.class, open).setup().get();
        TextView badge = detail.findViewById(R.id.af_shopping_cart_num);
        await("the store", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("i8瓷器店", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3", badge.getText().toString());

        ViewPager pager = detail.findViewById(R.id.pager);
        await("the type tabs", () -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("全部", "瓷碗", "瓷杯"), Arrays.asList(pager.getAdapter().getPageTitle(0).toString(),
                pager.getAdapter().getPageTitle(1).toString(), pager.getAdapter().getPageTitle(2).toString()));
        String[] types = {"0", bowls.s("id"), cups.s("id")};
        List<List<String>> shown = Arrays.asList(Arrays.asList("青花碗", "白瓷杯", "马克杯"), Arrays.asList("青花碗"),
                Arrays.asList("白瓷杯", "马克杯"));
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            final int tab = i;
            await("the products of tab " + i, () -> shown.get(tab).equals(products(detail, types[tab])));
        }

        // its info page
        detail.findViewById(R.id.ll_www).performClick();
        FragmentInfo info = Robolectric.buildActivity(FragmentInfo.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("i8瓷器店有限公司", ((TextView) info.findViewById(R.id.tv_company_and_other)).getText().toString());
        assertEquals("瓷碗 瓷杯", ((TextView) info.findViewById(R.id.tv_product)).getText().toString());
        assertEquals("0.00", ((TextView) info.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) info.findViewById(R.id.swipe_target_two)).getAdapter().getItemCount());

        // its map
        detail.findViewById(R.id.civ_image).performClick();
        Map map = Robolectric.buildActivity(Map.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("纬度 30.25  经度 120.16", ((TextView) map.findViewById(R.id.tv_location)).getText().toString());

        // who viewed it: opening its products counted this user's visit
        detail.findViewById(R.id.tv_other).performClick();
        BrowseRecord record = Robolectric.buildActivity(BrowseRecord.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView visitors = record.findViewById(R.id.swipe_target);
        await("the visitors", () -> visitors.getAdapter() != null);
        assertEquals(1, visitors.getAdapter().getItemCount());
        assertEquals("测试用户", ((BrowseRecordAdapter) visitors.getAdapter()).getItem(0).getNickName());
    }

    /** The product names that the tab of a type shows, or null while it has none. */
    private static List<String> products(SupplyDetail detail, String type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentProduct && type.equals(f.getArguments().getString("two")) && f.getView() != null) {
                ProductAdapter adapter = (ProductAdapter) ((RecyclerView) f.getView().findViewById(R.id.swipe_target)).getAdapter();
                if (adapter == null) return null;
                List<String> names = new ArrayList<>();
                for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getName());
                return names;
            }
        }
        return null;
    }
}
