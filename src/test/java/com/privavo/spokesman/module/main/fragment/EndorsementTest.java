/*
 * Exercises Main's third tab. Each test first follows stores through UserModule and waits on each
 * Reply. Some tests also create favourite types and assign stores to them. openTab then builds
 * Main and clicks the tab. The tab strip shows one tab for all stores and one per type. Each page
 * is read through its fragment's static instance field, wrapped in a Supplier so every read
 * reaches the fragment that is current after the tabs reload. shows polls until a page's titles
 * match. follow must run before anything that uses user, and openTab before anything that touches
 * main or controller.
 */
package com.privavo.spokesman.module.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.AddType;
import com.privavo.spokesman.module.main.Main;
import com.privavo.spokesman.module.main.Setup;
import com.privavo.spokesman.module.main.ShopData;
import com.privavo.spokesman.module.main.adapter.CardAdapter;
import com.privavo.spokesman.module.main.adapter.CardFourAdapter;
import com.privavo.spokesman.module.main.adapter.CardThirdAdapter;
import com.privavo.spokesman.module.main.bean.LoginBean;
import com.privavo.spokesman.module.main.bean.SupplyBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 已推广 tab (Main's third tab): followed stores by favourite type, and what each card does. The
 * screen is tall enough that every card of a list is laid out.
 */
@Config(qualifiers = "h3000dp")
public class EndorsementTest extends BackendTest {
    /**
     * Set by follow; followRow lookups and type checks use its id.
     */
    private LoginBean user;
    /**
     * Kept so a test can take Main through pause, stop and destroy.
     */
    private ActivityController<Main> controller;
    private Main main;

    /**
     * The all page is FragmentSecondEndorsement and the first type page is
     * FragmentThirdEndorsement. Reading instance on each call avoids holding a fragment that a tab
     * reload has replaced.
     */
    private static final Supplier<Fragment> ALL = () -> FragmentSecondEndorsement.instance;
    private static final Supplier<Fragment> SECOND = () -> FragmentThirdEndorsement.instance;

    @Test
    public void followedStoresShowUnderAllAndUnderTheirType() {
        follow("i9-tabs", "1", "2", "3");
        setType("2", addType("渔具"));
        setType("3", addType("竹器"));
        openTab();
        // The tabs are all, then one per type in the order the types were made.
        assertEquals(Arrays.asList("全部", "渔具", "竹器"), tabs());
        shows(ALL, "青山茶厂", "海风渔具", "南山竹器");
        tab(1).performClick();
        shows(SECOND, "海风渔具");
        tab(2).performClick();
        shows(() -> FragmentFourEndorsement.instance, "南山竹器");
        tab(0).performClick();
        shows(ALL, "青山茶厂", "海风渔具", "南山竹器");

        // Refresh shows a change made elsewhere; the list comes whole, so load more only ends.
        Reply unfollow = new Reply();
        // The unfollow goes through the module, not the screen, so only a refresh can show it.
        UserModule.getInstance().doNotDyManager(unfollow, "3");
        unfollow.await();
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) ALL.get().getView().findViewById(R.id.swipeToLoadLayout);
        swipe.setRefreshing(true);
        shows(ALL, "青山茶厂", "海风渔具");
        // Since the whole list came at once, a load-more request stops immediately.
        swipe.setLoadingMore(true);
        assertFalse(swipe.isLoadingMore());

        row(ALL.get(), 0).findViewById(R.id.ll_item).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SupplyDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        // Store 1 is the first card. Opening it from the all page passes type 2 to SupplyDetail.
        assertEquals(2, detail.getIntExtra("type", 0));
    }

    @Test
    public void aPinnedStoreMovesFirst() {
        follow("i9-top", "1", "2", "3");
        openTab();
        shows(ALL, "青山茶厂", "海风渔具", "南山竹器");
        // Pinning the second card moves it to the front and keeps the order of the others.
        menu(ALL, 1, R.id.tv_top);
        shows(ALL, "海风渔具", "青山茶厂", "南山竹器");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unfollowingAStoreTakesItOffTheList() {
        follow("i9-cancel", "1", "2");
        openTab();
        shows(ALL, "青山茶厂", "海风渔具");
        menu(ALL, 0, R.id.tv_cancel);
        shows(ALL, "海风渔具");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Unfollowing also removes the server's follow row.
        assertNull(followRow(user.getId(), "1"));
    }

    @Test
    public void aStoreSetToATypeMovesToItsTabAndBackToAll() {
        follow("i9-type", "1", "2");
        String type = addType("茶");
        openTab();
        assertEquals(Arrays.asList("全部", "茶"), tabs());
        // A type with no stores leaves its page empty.
        shows(SECOND);
        shows(ALL, "青山茶厂", "海风渔具");

        Setup setup = setupFor(ALL, "1");
        // The pager adapter is replaced when the tabs reload, so a change of identity marks the
        // reload.
        Object tabsBefore = pagerAdapter();
        // Tapping the first type assigns it to store 1; Setup closes and the tabs reload.
        setupRow(setup, 0).performClick();
        await("the tabs to reload", () -> pagerAdapter() != tabsBefore);
        assertTrue(setup.isFinishing());
        tab(1).performClick();
        shows(SECOND, "青山茶厂");
        assertEquals(type, followRow(user.getId(), "1").s("typeId"));

        // "all" takes it out of every type.
        setup = setupFor(SECOND, "1");
        Object tabsThen = pagerAdapter();
        // The all-types control in a type row clears the store's type back to 0, emptying the type
        // page.
        setupRow(setup, 0).findViewById(R.id.ll_all_type).performClick();
        await("the tabs to reload", () -> pagerAdapter() != tabsThen);
        shows(SECOND);
        shows(ALL, "青山茶厂", "海风渔具");
        assertEquals("0", followRow(user.getId(), "1").s("typeId"));
    }

    @Test
    public void addedAndDeletedTypesComeAndGoInTheTabs() {
        follow("i9-addtype", "1");
        openTab();
        assertEquals(Arrays.asList("全部"), tabs());
        // Setup opened from the tab header has no store, and it lets the user add and delete
        // types.
        FragmentEndorsement.instance.getView().findViewById(R.id.rl_setup).performClick();
        Setup setup = Robolectric.buildActivity(Setup.class, shadowOf(main).getNextStartedActivity()).setup().get();
        setup.findViewById(R.id.ll_add_type).performClick();
        AddType add = Robolectric.buildActivity(AddType.class, shadowOf(setup).getNextStartedActivity()).setup().get();
        // An empty name is refused with a toast.
        add.findViewById(R.id.tv_setting).performClick();
        assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_text_name)).setText("家居");
        add.findViewById(R.id.tv_setting).performClick();
        await("AddType to close", add::isFinishing);
        // The new type reaches both Setup's list and the tab strip without reopening Main.
        await("the new type in Setup", () -> ((RecyclerView) setup.findViewById(R.id.swipe_target)).getChildCount() == 1);
        assertEquals("家居", ((TextView) setupRow(setup, 0).findViewById(R.id.tv_type)).getText().toString());
        await("the new tab", () -> Arrays.asList("全部", "家居").equals(tabs()));

        setupRow(setup, 0).findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该分类吗?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Confirming the dialog removes the type everywhere, including every favoriteTypes row of
        // the user.
        dialog.findViewById(R.id.dialog_ok).performClick();
        await("the tab to go", () -> Arrays.asList("全部").equals(tabs()));
        assertEquals(0, ((RecyclerView) setup.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
        assertNull(ShopServer.find("favoriteTypes", "uid", user.getId()));
    }

    @Test
    public void theApplyDotShowsWhileAnApplicationWaits() {
        follow("i16-dot", "1");
        // The follow row is set to status 0 before Main opens, so the first load sees it.
        followRow(user.getId(), "1").put("status", "0");
        openTab();
        View dot = FragmentEndorsement.instance.getView().findViewById(R.id.tv_dot);
        await("the dot", () -> dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCardsPicturesOpenThatCardWhenAStoreWithoutProductsComesAfter() {
        // The pictured store has two products. The bare store has none and no newClickFee. Both
        // are put under the second type, which is tab 2 because the first type is tab 1. The check
        // is that the first card's pictures open that card's own store, even with a product-less
        // store after it.
        ShopServer.Row pictured = ShopData.store("i26画店", "竹篮", "0.40");
        ShopData.product(pictured, "0", "竹篮甲", 5, "30.00", "中号");
        ShopData.product(pictured, "0", "竹篮乙", 4, "20.00", "小号");
        ShopServer.Row bare = ShopData.store("i26空店", "竹篮", "0.30");
        bare.remove("newClickFee");
        follow("i26-pictures", pictured.s("id"), bare.s("id"));
        addType("i26甲");
        String type = addType("i26乙");
        setType(pictured.s("id"), type);
        setType(bare.s("id"), type);
        openTab();
        shows(ALL, "i26画店", "i26空店");
        picture(ALL).performClick();
        // On the all page the picture passes the store id.
        assertEquals(pictured.s("id"), shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        tab(2).performClick();
        Supplier<Fragment> third = () -> FragmentFourEndorsement.instance;
        shows(third, "i26画店", "i26空店");
        picture(third).performClick();
        // On a type page the picture passes the whole store as the bean extra.
        assertEquals("i26画店", ((SupplyBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("bean")).getName());
    }

    /** The first picture in the grid of a page's first card. */
    private static View picture(Supplier<Fragment> page) {
        RecyclerView grid = (RecyclerView) row(page.get(), 0).findViewById(R.id.rv_grid);
        // The pictures load after the card, so the test waits for at least one.
        await("the pictures", () -> grid.getChildCount() > 0);
        return grid.getChildAt(0);
    }

    @Test
    public void sharesLeftRunningWhenMainClosesEndQuietly() throws Exception {
        // Starts shares on every page and destroys Main while they may still be running. The test
        // passes if their late replies raise nothing.
        follow("i27-share", "1", "2", "3");
        setType("2", addType("渔具"));
        setType("3", addType("竹器"));
        openTab();
        shows(ALL, "青山茶厂", "海风渔具", "南山竹器");
        // The first share is awaited, so at least one share completes while Main is alive.
        FragmentSecondEndorsement.instance.toShare(((CardAdapter) list(ALL.get()).getAdapter()).getItem(0), 0);
        await("the share", () -> "转发成功".equals(ShadowToast.getTextOfLatestToast()));
        // on the middle tab all three pages stand
        tab(1).performClick();
        shows(SECOND, "海风渔具");
        shows(() -> FragmentFourEndorsement.instance, "南山竹器");
        FragmentSecondEndorsement.instance.toShare(((CardAdapter) list(ALL.get()).getAdapter()).getItem(0), 0);
        FragmentThirdEndorsement.instance.toShare(((CardThirdAdapter) list(SECOND.get()).getAdapter()).getItem(0), 0);
        FragmentFourEndorsement.instance.toShare(((CardFourAdapter) list(FragmentFourEndorsement.instance).getAdapter()).getItem(0), 0);
        // Main is destroyed right after the three shares start, before they can finish.
        controller.pause().stop().destroy();
        // The sleep lets the background replies come back, and idling the main looper runs their
        // callbacks on the destroyed screens.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in and follows the stores, as SupplyDetail's follow button does. */
    private void follow(String openId, String... mids) {
        // Sets the user field that the other helpers rely on.
        user = signIn(openId);
        for (String mid : mids) {
            Reply reply = new Reply();
            UserModule.getInstance().doDyManager(reply, mid);
            // Each follow is awaited before the next, so follows are made in the order of mids.
            reply.await();
        }
    }

    private String addType(String name) {
        Reply reply = new Reply();
        UserModule.getInstance().addUserFavoritesType(reply, name, "");
        // The reply carries the new type as JSON, and its id is what setType and the assertions
        // compare against.
        return ((JSONObject) reply.await().obj).optString("id");
    }

    private void setType(String mid, String typeId) {
        Reply reply = new Reply();
        // doSetType takes the follow row's id, not the store id.
        UserModule.getInstance().doSetType(reply, followRow(user.getId(), mid).s("id"), typeId);
        reply.await();
    }

    /** The user's follow row of a store, or null. */
    public static ShopServer.Row followRow(String uid, String mid) {
        // Loops over a copy of the table, so server writes during the loop do not disturb it. The
        // first matching row is returned.
        for (ShopServer.Row f : new ArrayList<>(ShopServer.table("follows"))) {
            if (f.s("uid").equals(uid) && f.s("mid").equals(mid)) {
                return f;
            }
        }
        return null;
    }

    /** Opens a card's menu and taps one of its items. */
    private void menu(Supplier<Fragment> page, int i, int item) {
        // The menu button shows the card's menu items, and the item is then found in the same row.
        row(page.get(), i).findViewById(R.id.tv_delete).performClick();
        row(page.get(), i).findViewById(item).performClick();
    }

    /** Setup as the menu of a page's first card (store mid) opens it, once its types have come. */
    private Setup setupFor(Supplier<Fragment> page, String mid) {
        menu(page, 0, R.id.tv_setup);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Setup gets the follow row's id as muid, not the store id.
        assertEquals(followRow(user.getId(), mid).s("id"), intent.getStringExtra("muid"));
        Setup setup = Robolectric.buildActivity(Setup.class, intent).setup().get();
        // The types load after Setup opens, so the test waits for at least one row.
        await("the types", () -> ((RecyclerView) setup.findViewById(R.id.swipe_target)).getChildCount() > 0);
        return setup;
    }

    private static View setupRow(Activity setup, int i) {
        return ((RecyclerView) setup.findViewById(R.id.swipe_target)).getChildAt(i);
    }

    /** Main on its 已推广 tab, once the type tabs have come. */
    private void openTab() {
        // The controller is kept for tests that later destroy Main.
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        // instance is static and can still hold a page from an earlier Main. The wait therefore
        // needs a page bound to this main and a visible tab strip.
        await("the type tabs", () -> FragmentEndorsement.instance != null && FragmentEndorsement.instance.getActivity() == main
                && FragmentEndorsement.instance.getView().findViewById(R.id.indicator).getVisibility() == View.VISIBLE);
    }

    private Object pagerAdapter() {
        return ((ViewPager) FragmentEndorsement.instance.getView().findViewById(R.id.pager)).getAdapter();
    }

    private ViewGroup tabStrip() {
        // The indicator's first child holds one view per tab.
        return (ViewGroup) ((ViewGroup) FragmentEndorsement.instance.getView().findViewById(R.id.indicator)).getChildAt(0);
    }

    private View tab(int i) {
        return tabStrip().getChildAt(i);
    }

    private List<String> tabs() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabStrip().getChildCount(); i++) {
            out.add(((TextView) tabStrip().getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.swipe_target);
    }

    private static View row(Fragment page, int i) {
        return list(page).getChildAt(i);
    }

    /** Waits until the page shows these stores, in this order. */
    private void shows(Supplier<Fragment> page, String... stores) {
        List<String> expected = Arrays.asList(stores);
        await("the stores " + expected, () -> expected.equals(names(page.get())));
    }

    private List<String> names(Fragment page) {
        // Returning null means the page is not ready yet, and shows keeps polling: there is no
        // fragment yet, it belongs to another Main, or its list has no adapter.
        if (page == null || page.getActivity() != main || list(page).getAdapter() == null) {
            return null;
        }
        List<String> out = new ArrayList<>();
        // A hidden list gives an empty list, which is how an empty type page matches shows with no
        // stores.
        for (int i = 0; list(page).getVisibility() == View.VISIBLE && i < list(page).getChildCount(); i++) {
            out.add(((TextView) row(page, i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }
}
