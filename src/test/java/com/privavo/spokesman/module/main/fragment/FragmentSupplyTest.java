/*
 * Tests the factory-store tab reached from Main's bottom bar. Stores and products are seeded
 * through ShopData. The tests cover searching by main product, sorting by price and sales, paging
 * with a retried failed load-more, and a store's 推广 action opening the share screen and following
 * the store, which the followed-stores tab then lists. The last test checks the thumbnail grid's
 * click target and that rebinding a row to a store without fee data clears its texts. Both
 * store-list tests reach the list through the static FragmentSupply.instance once its adapter is
 * set.
 */
package com.privavo.spokesman.module.main.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.Main;
import com.privavo.spokesman.module.main.ShopData;
import com.privavo.spokesman.module.main.adapter.CardAdapter;
import com.privavo.spokesman.module.main.adapter.SupplyAdapter;
import com.privavo.spokesman.module.main.bean.LoginBean;
import com.privavo.spokesman.module.main.bean.SupplyBean;
import com.privavo.spokesman.module.order.SharesDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ShopServer;
import backend.ShopServer.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class FragmentSupplyTest extends BackendTest {

    @Test
    public void searchSortPageAndFollowAStore() {
        LoginBean user = signIn("i8-stores");
        // Eleven stores of one main product: sales fall and click fees rise with the number.
        List<Row> stores = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            // Click fees run "0.01" to "0.11" and sales are 200 - i, from 199 for store 1 to 189
            // for store 11. Every product costs 30.00.
            Row store = ShopData.store("i8编织店" + i, "i8藤编", String.format("0.%02d", i));
            ShopData.product(store, "0", "藤篮" + i, 200 - i, "30.00", "中号");
            stores.add(store);
        }
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        bar.getChildAt(2).performClick(); // 已推广: its followed list comes alive
        await("the followed stores", () -> FragmentSecondEndorsement.instance != null);
        bar.getChildAt(1).performClick(); // 工厂店
        await("the store list", () -> FragmentSupply.instance != null && FragmentSupply.instance.adapter != null);
        FragmentSupply supply = FragmentSupply.instance;

        ((EditText) supply.getView().findViewById(R.id.et_search)).setText("i8藤编");
        supply.getView().findViewById(R.id.tv_search).performClick();
        // The search brings ten of the eleven stores on the first page, with store 1 first.
        await("the stores found", () -> supply.adapter.getItemCount() == 10 && names(supply.adapter).get(0).equals("i8编织店1"));

        supply.getView().findViewById(R.id.ll_price).performClick();
        // All products share one price, so the stores differ only in click fee and sales; this
        // ordering puts store 11, with the highest fee of 0.11, first.
        await("the stores by price", () -> names(supply.adapter).get(0).equals("i8编织店11"));
        supply.getView().findViewById(R.id.ll_sales).performClick();
        // Sales order runs 1 to 10 on the first page and leaves store 11, the lowest at 189, for
        // the second.
        await("the stores by sales", () -> names(supply.adapter).get(0).equals("i8编织店1"));
        assertEquals("i8编织店10", names(supply.adapter).get(9));
        // a load-more that fails on the network leaves the next one to ask for the same page
        SwipeToLoadLayout swipe = supply.getView().findViewById(R.id.swipeToLoadLayout);
        offline(() -> swipe.setLoadingMore(true));
        assertFalse(swipe.isLoadingMore());
        // the next page is the last store
        swipe.setLoadingMore(true);
        // The second page adds only store 11.
        await("the second page", () -> supply.adapter.getItemCount() == 11);
        assertEquals("i8编织店11", names(supply.adapter).get(10));

        // "推广" on the first row: the share screen opens and the store is followed
        RecyclerView list = supply.getView().findViewById(R.id.swipe_target);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        // ll_to both starts SharesDetail with the store as "bean" and creates a follow, which is
        // stored asynchronously.
        row.itemView.findViewById(R.id.ll_to).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(SharesDetail.class.getName(), share.getComponent().getClassName());
        assertEquals("i8编织店1", ((SupplyBean) share.getSerializableExtra("bean")).getName());
        String mid = stores.get(0).s("id");
        await("the follow", () -> ShopServer.find("follows", "mid", mid) != null);
        Row follow = ShopServer.find("follows", "mid", mid);
        assertEquals(user.getId(), follow.s("uid"));
        // The follow is stored with the signed-in user's id and status "1".
        assertEquals("1", follow.s("status"));
        // the followed list (refreshed by the follow) holds it
        bar.getChildAt(2).performClick();
        RecyclerView followed = FragmentSecondEndorsement.instance.getView().findViewById(R.id.swipe_target);
        // names of a CardAdapter tolerates a null adapter, so the wait keeps polling until the
        // list fills.
        await("the followed stores", () -> names((CardAdapter) followed.getAdapter()).contains("i8编织店1"));
    }

    @Test
    public void aThumbnailOpensItsStoreAndARowTakingAStoreWithoutFeeOrShareShowsNone() {
        signIn("i26-stores");
        // Two products give row 0's thumbnail grid a position 1 to click.
        Row full = ShopData.store("i26织店甲", "i26竹编", "0.40");
        ShopData.product(full, "0", "竹篮甲", 5, "30.00", "中号");
        ShopData.product(full, "0", "竹篮乙", 4, "20.00", "小号");
        Row bare = ShopData.store("i26织店乙", "i26竹编", "0.30");
        // With both keys removed, the second store's row must show empty fee and proportion texts.
        bare.remove("newClickFee");
        bare.remove("yjPercent");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        await("the store list", () -> FragmentSupply.instance != null && FragmentSupply.instance.adapter != null);
        FragmentSupply supply = FragmentSupply.instance;
        ((EditText) supply.getView().findViewById(R.id.et_search)).setText("i26竹编");
        supply.getView().findViewById(R.id.tv_search).performClick();
        await("the stores found", () -> names(supply.adapter).equals(Arrays.asList("i26织店甲", "i26织店乙")));
        RecyclerView list = supply.getView().findViewById(R.id.swipe_target);
        await("the first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        SupplyAdapter.SimpleAdapterViewHolder row = (SupplyAdapter.SimpleAdapterViewHolder) list.findViewHolderForAdapterPosition(0);

        RecyclerView grid = row.itemView.findViewById(R.id.rv_grid);
        await("the thumbnails", () -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SupplyDetail.class.getName(), detail.getComponent().getClassName());
        // The thumbnail opens SupplyDetail with the store's id as its "id" extra.
        assertEquals(full.s("id"), detail.getStringExtra("id"));

        // the first row takes the second store, as a recycled row does
        assertEquals("0.40元/次", row.tv_click.getText().toString());
        // Rebinding the holder to the bare store must clear the "0.40元/次" fee left by the first
        // store.
        supply.adapter.onBindViewHolder(row, 1);
        assertEquals("", row.tv_click.getText().toString());
        assertEquals("", row.tv_proportion.getText().toString());
    }

    private static List<String> names(SupplyAdapter adapter) {
        List<String> names = new ArrayList<>();
        // Reads every item the adapter holds, including rows not laid out.
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getName());
        return names;
    }

    private static List<String> names(CardAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getName());
        return names;
    }
}
