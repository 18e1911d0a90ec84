/*
 * Exercises the SupplyDetail store screen and the screens it starts, FragmentInfo, Map,
 * BrowseRecord and SharesDetail, against stores and products seeded through ShopData and
 * ShopServer. Most tests start SupplyDetail with type 3 and the store id, as a topic's store name
 * does, then wait for the tabs that fill in later. list finds a type's FragmentProduct among the
 * fragment manager's fragments by its "two" argument, with "0" for the all tab, and products reads
 * the names its adapter holds, so one wait can compare a whole tab. Screens that a tap starts are
 * built from the intent Robolectric recorded, so they can be checked without a real launch.
 */
package com.privavo.spokesman.module.main.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.Constants;
import com.privavo.spokesman.module.main.BrowseRecord;
import com.privavo.spokesman.module.main.ManagerTest;
import com.privavo.spokesman.module.main.Map;
import com.privavo.spokesman.module.main.ProductDetailBean;
import com.privavo.spokesman.module.main.ShopData;
import com.privavo.spokesman.module.main.adapter.BrowseRecordAdapter;
import com.privavo.spokesman.module.main.adapter.ProductAdapter;
import com.privavo.spokesman.module.main.bean.SupplyBean;
import com.privavo.spokesman.module.order.SharesDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ShopServer;
import backend.ShopServer.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SupplyDetailTest extends BackendTest {

    @Test
    public void aStoreWithItsTypeTabsInfoMapAndVisitors() throws Exception {
        // The signed-in user's id, which owns the cart row below.
        String uid = signIn("i8-store").getId();
        Row store = ShopData.store("i8瓷器店", "瓷碗 瓷杯", "0.20");
        String mid = store.s("id");
        // Two product types of the store, which become tabs after the all tab.
        Row bowls = ShopServer.insert("productTypes", ShopServer.row("mid", mid, "name", "瓷碗"));
        Row cups = ShopServer.insert("productTypes", ShopServer.row("mid", mid, "name", "瓷杯"));
        // One bowl and two cups, so the tabs hold three, one and two products.
        ShopData.product(store, bowls.s("id"), "青花碗", 5, "20.00", "单只");
        Row cup = ShopData.product(store, cups.s("id"), "白瓷杯", 7, "12.00", "单只");
        ShopData.product(store, cups.s("id"), "马克杯", 3, "15.00", "单只");
        // A cart row with num 3, which the cart badge must show as "3".
        ShopServer.insert("carts", ShopServer.row("uid", uid, "mid", mid, "productId", cup.s("id"), "priceId", cup.s("id") + "01", "num", "3"));

        // as a topic's store name opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SupplyDetail.class).putExtra("type", 3).putExtra("id", mid);
        SupplyDetail detail = Robolectric.buildActivity(SupplyDetail.class, open).setup().get();
        TextView badge = detail.findViewById(R.id.af_shopping_cart_num);
        // The badge turning visible marks the store's reply as having arrived.
        await("the store", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("i8瓷器店", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3", badge.getText().toString());

        ViewPager pager = detail.findViewById(R.id.pager);
        await("the type tabs", () -> pager.getAdapter() != null);
        // One tab per product type plus the leading 全部 tab.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("全部", "瓷碗", "瓷杯"), Arrays.asList(pager.getAdapter().getPageTitle(0).toString(),
                pager.getAdapter().getPageTitle(1).toString(), pager.getAdapter().getPageTitle(2).toString()));
        // The "two" argument of each tab's fragment in tab order: "0" for the all tab, otherwise
        // the type row's id.
        String[] types = {"0", bowls.s("id"), cups.s("id")};
        List<List<String>> shown = Arrays.asList(Arrays.asList("青花碗", "白瓷杯", "马克杯"), Arrays.asList("青花碗"),
                Arrays.asList("白瓷杯", "马克杯"));
        for (int i = 0; i < 3; i++) {
            // Selecting each tab lets the pager create its page before the products are read.
            pager.setCurrentItem(i);
            final int tab = i;
            await("the products of tab " + i, () -> shown.get(tab).equals(products(detail, types[tab])));
        }

        // its info page
        detail.findViewById(R.id.ll_www).performClick();
        // The info screen is built from the intent the tap recorded.
        FragmentInfo info = Robolectric.buildActivity(FragmentInfo.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("i8瓷器店有限公司", ((TextView) info.findViewById(R.id.tv_company_and_other)).getText().toString());
        // The product line shows the text given to ShopData.store.
        assertEquals("瓷碗 瓷杯", ((TextView) info.findViewById(R.id.tv_product)).getText().toString());
        assertEquals("0.00", ((TextView) info.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) info.findViewById(R.id.swipe_target_two)).getAdapter().getItemCount());

        // its map
        detail.findViewById(R.id.civ_image).performClick();
        Map map = Robolectric.buildActivity(Map.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The map shows the store's latitude, then its longitude, two spaces apart.
        assertEquals("纬度 30.25  经度 120.16", ((TextView) map.findViewById(R.id.tv_location)).getText().toString());

        // who viewed it: opening its products counted this user's visit
        detail.findViewById(R.id.tv_other).performClick();
        BrowseRecord record = Robolectric.buildActivity(BrowseRecord.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView visitors = record.findViewById(R.id.swipe_target);
        await("the visitors", () -> visitors.getAdapter() != null);
        // One row for this user, even though all three tabs loaded products.
        assertEquals(1, visitors.getAdapter().getItemCount());
        assertEquals("测试用户", ((BrowseRecordAdapter) visitors.getAdapter()).getItem(0).getNickName());
    }

    /**
     * A fixed 360 by 640 dp screen, the layout on which the overlap below is checked.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aProductRowsShareOpensTheShareOfThatProduct() {
        signIn("i16-row-share");
        Row store = ShopData.store("i16竹器店", "竹篮", "0.20");
        // One type and one product, so the all tab shows a single row.
        ShopData.product(store, ShopServer.insert("productTypes", ShopServer.row("mid", store.s("id"), "name", "竹篮")).s("id"), "竹篮", 4, "30.00", "单只");
        // the display's width, which Main keeps and the rows' pictures take
        App.getInstance().setDisplayWidth(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels);
        SupplyDetail detail = Robolectric.buildActivity(SupplyDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                SupplyDetail.class).putExtra("type", 3).putExtra("id", store.s("id"))).setup().get();
        await("the products", () -> Arrays.asList("竹篮").equals(products(detail, "0")));
        // The share area of the all tab's first row.
        View share = list(detail, "0").getChildAt(0).findViewById(R.id.rl_share);
        // the floating 推广此店 leaves the first row's 分享 free
        Rect shown = new Rect(), button = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible, so the share
        // must be on screen before the overlap is tested.
        assertTrue(share.getGlobalVisibleRect(shown));
        detail.findViewById(R.id.tv_apply).getGlobalVisibleRect(button);
        // Rect.intersects is true for any shared area, so false means the floating button covers
        // no part of the share.
        assertFalse(Rect.intersects(shown, button));

        share.performClick();
        // peek leaves the intent queued for the read below.
        await("the share", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        // The share opens SharesDetail with type 1 and the tapped row's product in its bean.
        assertEquals(SharesDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("type", 0));
        assertEquals("竹篮", ((ProductDetailBean) opened.getSerializableExtra("bean")).getProduct().getName());
    }

    @Test
    public void visitorsThatFailedToLoadComeWithTheNextPull() {
        String uid = signIn("i24-visitors").getId();
        String mid = ShopData.store("i24竹器店", "竹篮", "0.20").s("id");
        // Eleven reads of the store by this user, one more than the first page of ten.
        for (int i = 0; i < 11; i++) {
            ShopServer.insert("reads", ShopServer.row("uid", uid, "mid", mid, "createTime", String.format("2024-06-%02d 10:00:00", i + 1)));
        }
        BrowseRecord record = Robolectric.buildActivity(BrowseRecord.class, new Intent(RuntimeEnvironment.getApplication(),
                BrowseRecord.class).putExtra("id", mid)).setup().get();
        RecyclerView visitors = record.findViewById(R.id.swipe_target);
        await("the first visitors", () -> visitors.getAdapter() != null && visitors.getAdapter().getItemCount() == 10);
        // The shared load-more check takes over, with 11 as the total the list must reach.
        ManagerTest.loadMoreAfterAFailure(record, 11);
    }

    @Test
    public void aRowTakingAProductWithoutBuyPriceShowsNone() {
        signIn("i26-buy-price");
        Row store = ShopData.store("i26竹器店", "竹篮", "0.20");
        String type = ShopServer.insert("productTypes", ShopServer.row("mid", store.s("id"), "name", "竹篮")).s("id");
        ShopData.product(store, type, "竹篮", 4, "30.00", "单只");
        // A second product whose first price entry then loses its buyPrice.
        Row bare = ShopData.product(store, type, "竹筐", 2, "18.00", "单只");
        ((Row) ((List<?>) bare.get("priceList")).get(0)).remove("buyPrice");
        SupplyDetail detail = Robolectric.buildActivity(SupplyDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                SupplyDetail.class).putExtra("type", 3).putExtra("id", store.s("id"))).setup().get();
        // products is null until the tab has a view, hence the null check before size.
        await("the products", () -> products(detail, "0") != null && products(detail, "0").size() == 2);
        RecyclerView list = list(detail, "0");
        ProductAdapter adapter = (ProductAdapter) list.getAdapter();
        // at is the bare product's position; with two rows, 1 - at is the other one, so at 1 gives
        // row 0.
        int at = products(detail, "0").indexOf("竹筐");
        await("the other row", () -> list.findViewHolderForAdapterPosition(1 - at) != null);
        ProductAdapter.SimpleAdapterViewHolder row = (ProductAdapter.SimpleAdapterViewHolder) list.findViewHolderForAdapterPosition(1 - at);
        // The holder first shows the priced product, so it holds a value that must then be
        // cleared.
        assertEquals("999.00", row.tv_two.getText().toString());
        // as a recycled row does
        adapter.onBindViewHolder(row, at);
        // Rebound to the bare product, the text must be emptied instead of keeping the other
        // product's price.
        assertEquals("", row.tv_two.getText().toString());
    }

    @Test
    public void tapsBeforeTheStoreArrivesWaitForIt() {
        signIn("i27-early");
        Row store = ShopData.store("i27木器店", "木勺", "0.20");
        ShopData.product(store, "0", "木勺", 4, "8.00", "单只");
        // coordinates left over from an earlier store
        Constants.LAT = "30.25";
        // Assigned inside the synchronized block and used after it.
        SupplyDetail detail;
        // the server holds the store back while the screen opens and is tapped
        synchronized (ShopServer.table("managers")) {
            // Both taps land before the store has arrived: the map tap, which could otherwise use
            // the leftover LAT, and the apply tap.
            detail = Robolectric.buildActivity(SupplyDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                    SupplyDetail.class).putExtra("type", 3).putExtra("id", store.s("id"))).setup().get();
            detail.findViewById(R.id.civ_image).performClick();
            detail.findViewById(R.id.tv_apply).performClick();
        }
        // Neither tap started a screen, so no map opened on leftover coordinates and no apply
        // opened without a store.
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Lets the held replies arrive before tapping again.
        awaitReplies();
        detail.findViewById(R.id.tv_apply).performClick();
        // Apply now opens with the arrived store in its bean.
        assertEquals("i27木器店", ((SupplyBean) shadowOf(detail).getNextStartedActivity().getSerializableExtra("bean")).getName());
    }

    /** The product names that the tab of a type shows, or null while it has none. */
    private static List<String> products(SupplyDetail detail, String type) {
        RecyclerView list = list(detail, type);
        // Null when list finds no view or the adapter is not set yet, which callers treat as not
        // ready.
        if (list == null || list.getAdapter() == null) return null;
        ProductAdapter adapter = (ProductAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        // Names in adapter order, so callers' comparisons check the order too.
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getName());
        return names;
    }

    /** The product list of the tab of a type, or null while the tab has no view. */
    private static RecyclerView list(SupplyDetail detail, String type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // A fragment whose view is not made yet is passed over, so the result stays null until
            // that tab's page exists.
            if (f instanceof FragmentProduct && type.equals(f.getArguments().getString("two")) && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.swipe_target);
            }
        }
        return null;
    }
}
