package com.privavo.spokesman.module.order;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.utils.WantuPic;
import com.privavo.spokesman.module.main.SelectPhoto;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.ShopServer;
import backend.ShopServer.Row;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders of the tests' own users, as the shop has moved them, and what the order screens show of them. */
public abstract class OrderTests extends BackendTest {

    /**
     * An address where nothing answers, as with no network: for the app's requests
     * (NetworkConstants.HOUGE_URL) or the uploads (spokesman.server).
     */
    protected static final String NOWHERE = "http://127.0.0.1:1/";

    /** Puts requests and uploads back on the backend after a test that cut them off. */
    @After
    public void online() {
        NetworkConstants.HOUGE_URL = SERVER;
        System.setProperty("spokesman.server", SERVER);
    }

    /** An order of the user for one bag of 安吉白茶 at a status; a waybill number makes it sent by 顺丰. */
    protected static Row order(String uid, String status, String willNo) {
        List<Row> lines = new ArrayList<>();
        lines.add(ShopServer.row("productId", "2", "priceId", "21", "productName", "安吉白茶 100g",
                "pic", "resource/seed/product2.png", "price", "39.90", "category", "100g袋装", "num", "1", "isEva", "0"));
        Row o = ShopServer.insert("orders", ShopServer.row("uid", uid, "mid", "1", "mName", "青山茶厂",
                "mPic", "resource/seed/store1.png", "serverTel", "0571-88880001", "status", status, "order_price", "47.90",
                "freight", "8", "allNum", "1", "note", "", "name", "北辰", "mobile", "13800000002",
                "address", "浙江省杭州市西湖区文三路1号", "detailList", lines, "createTime", "2024-03-12 10:00:00",
                "payTime", "2024-03-12 10:05:00", "sendTime", willNo.isEmpty() ? "" : "2024-03-13 09:00:00",
                "overTime", "", "willNo", willNo, "expressId", willNo.isEmpty() ? "0" : "1", "refundReason", "",
                "refundPics", "", "refundTime", "", "refusalRefundReason", "", "refusalRefundTime", ""));
        o.put("orderId", o.s("id"));
        lines.get(0).put("id", o.s("id") + "01");
        return o;
    }

    /**
     * Mounts the device's external storage, laid out as on a phone (.../storage/emulated/0), in this
     * test's files; FileProvider forgets the folders of earlier tests, as a new process would.
     */
    protected static File storage() throws Exception {
        File storage = new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage/emulated/0");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return storage;
    }

    /** A small real picture in external storage. */
    public static File picture(String name) throws Exception {
        File file = new File(storage(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(out);
        }
        return file;
    }

    protected static void picture(OutputStream out) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(90, 140, 60));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    /**
     * Taps a picture grid's add cell, which opens SelectPhoto; there picks the files from the album
     * and hands SelectPhoto's result back to the screen.
     */
    protected static void pick(Activity screen, RecyclerView grid, File... files) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.root_layout).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        SelectPhoto select = Robolectric.buildActivity(SelectPhoto.class, opened.intent).setup().get();
        select.findViewById(R.id.select_from_pick).performClick();
        Intent album = shadowOf(select).getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(select).receiveResult(album, Activity.RESULT_OK, picked);
        shadowOf(screen).receiveResult(opened.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /**
     * Taps a picture screen's send with no upload token to be had, then with the uploads failing;
     * the button comes back each time.
     */
    protected static void sendWithoutTokenThenWithoutUploads(View send) throws Exception {
        NetworkConstants.HOUGE_URL = NOWHERE;
        send.performClick();
        await("the button back after the token", send::isClickable);
        NetworkConstants.HOUGE_URL = SERVER;
        System.setProperty("spokesman.server", NOWHERE);
        send.performClick();
        await("the button back after the uploads", send::isClickable);
        assertTrue(ShadowToast.showedToast("图片上传失败"));
        WantuPic.SERVICE.submit(() -> { }).get(); // every upload started has failed
        System.setProperty("spokesman.server", SERVER);
    }

    /** The laid-out row of a list at a position. */
    protected static View row(RecyclerView list, int position) {
        await("row " + position, () -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a view in a row or screen. */
    protected static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    protected static String text(Activity in, int id) {
        return text(in.getWindow().getDecorView(), id);
    }

    /** Answers the latest DialogCommon with its ok button. */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }
}
