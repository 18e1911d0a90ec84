/*
 * Drives the product editor opened from BuyGoods through adding, editing and deleting a product.
 * Adding checks each refusal in the order the save checks the form and picks a category through
 * SelectClassification. It then checks the stored row's store, category, price, description and
 * uploaded files. Editing changes the title and cover and adds a detail picture while the stored
 * one is kept, and deleting confirms a dialog and removes the row. Other tests cover a permission
 * that is denied and then granted, a picture upload that fails, and an unfinished price that
 * survives adding a price row.
 */
package com.privavo.spokesman.module.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.privavo.spokesman.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductsTest extends ManagerTest {

    @Test
    public void addEditAndDeleteAProduct() {
        signIn("wx-open-1");
        // Granting camera and storage before the editor opens lets the picture taps go straight to
        // picking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BuyGoods goods = Robolectric.buildActivity(BuyGoods.class, new Intent().putExtra("type", "1")).setup().get();
        RecyclerView list = (RecyclerView) goods.findViewById(R.id.swipe_target);
        // The row count before the add; the later checks measure additions and the deletion
        // against it.
        int before = rows(list);

        // add: each missing part is refused with its message
        goods.findViewById(R.id.ll_title_right).performClick();
        AddProduct add = follow(goods, AddProduct.class);
        View save = add.findViewById(R.id.tv_add);
        // Each missing part is filled only after its own refusal, so every message is reached in
        // turn.
        refused(save, "请输入商品标题");
        ((EditText) add.findViewById(R.id.et_text_character)).setText("i13 碳素鱼线");
        refused(save, "请上传商品图片");
        add.findViewById(R.id.iv_avatar).performClick();
        pick(add, "/storage/emulated/0/DCIM/line.jpg");
        refused(save, "请添加相关价格");
        View price = row((RecyclerView) add.findViewById(R.id.swipe_target_set), 0);
        ((EditText) price.findViewById(R.id.et_price)).setText("25.50");
        refused(save, "请添加相关规格");
        ((EditText) price.findViewById(R.id.et_spec)).setText("100米");
        refused(save, "请添加或者删除商品描述图片");
        View detail = row((RecyclerView) add.findViewById(R.id.swipe_target_detail), 0);
        detail.findViewById(R.id.iv_pic).performClick();
        pick(add, "/storage/emulated/0/DCIM/line-detail.jpg");
        ((EditText) detail.findViewById(R.id.et_des)).setText("线轴特写");
        // the category through SelectClassification (the seed user's 茶叶)
        add.findViewById(R.id.ll_select_classification).performClick();
        Intent toSelect = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectClassification select = Robolectric.buildActivity(SelectClassification.class, toSelect).setup().get();
        RecyclerView types = (RecyclerView) select.findViewById(R.id.swipe_target);
        rows(types);
        row(types, find(types, R.id.tv_name, "茶叶")).performClick();
        // The selection screen's result intent is passed to the editor by hand, because
        // Robolectric does not deliver results between the activities itself.
        shadowOf(add).receiveResult(toSelect, android.app.Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("茶叶", text(add.findViewById(android.R.id.content), R.id.tv_classification));
        save.performClick();
        awaitRows(list, before + 1);

        ShopServer.Row product = ShopServer.find("products", "name", "i13 碳素鱼线");
        // The product belongs to the signed-in user's store, "2", with the chosen category's id
        // "1".
        assertEquals("2", product.s("mid"));
        assertEquals("1", product.s("typeId"));
        Map<?, ?> priceRow = (Map<?, ?>) ((List<?>) product.get("priceList")).get(0);
        assertEquals("25.50", priceRow.get("price"));
        assertEquals("100米", priceRow.get("spec"));
        Map<?, ?> picRow = (Map<?, ?>) ((List<?>) product.get("picList")).get(0);
        assertEquals("线轴特写", picRow.get("describes"));
        // both pictures went through the upload stand-in and are served back
        assertNotNull(ShopServer.file(product.s("pic").substring(SERVER.length())));
        assertNotNull(ShopServer.file(((String) picRow.get("pic")).substring(SERVER.length())));
        int at = find(list, R.id.tv_title, "i13 碳素鱼线");
        assertEquals("¥25.50", text(row(list, at), R.id.tv_money));

        // edit: the title and the cover change, a new detail picture joins the stored one, the category stays
        row(list, at).performClick();
        AddProduct edit = follow(goods, AddProduct.class);
        EditText title = (EditText) edit.findViewById(R.id.et_text_character);
        assertEquals("i13 碳素鱼线", title.getText().toString());
        title.setText("i13 碳素鱼线 加长");
        String cover = product.s("pic");
        edit.findViewById(R.id.iv_avatar).performClick();
        pick(edit, "/storage/emulated/0/DCIM/line-2.jpg");
        edit.findViewById(R.id.ll_add_detail).performClick();
        row((RecyclerView) edit.findViewById(R.id.swipe_target_detail), 1).findViewById(R.id.iv_pic).performClick();
        pick(edit, "/storage/emulated/0/DCIM/line-detail-2.jpg");
        // A fixed half second of wall-clock time, because no view change marks when the
        // categories' reply has arrived.
        long loaded = System.currentTimeMillis() + 500; // the categories' reply keeps the product's category
        await("the categories", () -> System.currentTimeMillis() > loaded);
        edit.findViewById(R.id.tv_add).performClick();
        await("the new title in the list", () -> find(list, R.id.tv_title, "i13 碳素鱼线 加长") >= 0);
        assertEquals("1", product.s("typeId"));
        // Uploading a new cover replaces the stored cover URL.
        assertNotEquals(cover, product.s("pic"));
        List<?> pics = (List<?>) product.get("picList");
        // Two detail pictures: the stored one first, the new upload second.
        assertEquals(2, pics.size());
        // the stored detail picture is kept as it is, not sent again
        assertEquals(picRow.get("pic"), ((Map<?, ?>) pics.get(0)).get("pic"));
        assertNotNull(ShopServer.file(((String) ((Map<?, ?>) pics.get(1)).get("pic")).substring(SERVER.length())));
        // The price, left alone during the edit, keeps its value.
        assertEquals("25.50", ((Map<?, ?>) ((List<?>) product.get("priceList")).get(0)).get("price"));

        // delete after its dialog
        row(list, find(list, R.id.tv_title, "i13 碳素鱼线 加长")).performClick();
        AddProduct delete = follow(goods, AddProduct.class);
        delete.findViewById(R.id.tv_delete).performClick();
        confirm();
        // After the dialog is confirmed, the list goes back to its count from before the add.
        awaitRows(list, before);
        assertNull(ShopServer.find("products", "name", "i13 碳素鱼线 加长"));
        assertTrue(delete.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureAskedBeforeThePermissionGoesWhereTappedAndAPictureThatCannotBeSentFreesTheForm() {
        signIn("wx-open-1");
        AddProduct add = Robolectric.buildActivity(AddProduct.class, new Intent().putExtra("type", "1").putExtra("title", "新增商品"))
                .setup().get();
        View save = add.findViewById(R.id.tv_add);
        ((EditText) add.findViewById(R.id.et_text_character)).setText("i24 鱼钩");
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        add.findViewById(R.id.iv_avatar).performClick();
        // The tap asks for permissions, and its request code is reused to answer the request by
        // hand.
        int code = shadowOf(add).getLastRequestedPermission().requestCode;
        // With both permissions denied, the tap only shows a toast and no picker opens.
        add.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("该功能需要相机和读写文件权限", ShadowToast.getTextOfLatestToast());
        // the detail row's picture, granted: it goes to the row, the cover is still missing
        View detail = row((RecyclerView) add.findViewById(R.id.swipe_target_detail), 0);
        detail.findViewById(R.id.iv_pic).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The grant answers the detail row's tap, so the picked picture lands in that row and the
        // cover refusal still follows.
        add.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        pick(add, "/storage/emulated/0/DCIM/gone-detail.jpg");
        refused(save, "请上传商品图片");

        // the pictures are no longer on the device: the send fails and the form can be sent again
        add.findViewById(R.id.iv_avatar).performClick();
        pick(add, "/storage/emulated/0/DCIM/gone.jpg");
        View price = row((RecyclerView) add.findViewById(R.id.swipe_target_set), 0);
        ((EditText) price.findViewById(R.id.et_price)).setText("3.00");
        ((EditText) price.findViewById(R.id.et_spec)).setText("10枚");
        // The picked files are not on the device, so the upload fails. The save stays clickable,
        // the progress dialog is closed, and nothing is stored.
        refused(save, "图片上传失败");
        assertTrue(save.isClickable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShopServer.find("products", "name", "i24 鱼钩"));
    }

    @Test
    public void aHalfTypedPriceStaysWhenAPriceRowIsAdded() {
        signIn("wx-open-1");
        BuyGoods goods = Robolectric.buildActivity(BuyGoods.class, new Intent().putExtra("type", "1")).setup().get();
        goods.findViewById(R.id.ll_title_right).performClick();
        AddProduct add = follow(goods, AddProduct.class);
        RecyclerView prices = (RecyclerView) add.findViewById(R.id.swipe_target_set);
        ((EditText) row(prices, 0).findViewById(R.id.et_price)).setText(".");
        add.findViewById(R.id.ll_add_set).performClick();
        awaitRows(prices, 2);
        assertEquals(".", text(row(prices, 0), R.id.et_price));
    }
}
