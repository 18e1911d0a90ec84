/*
 * Opens the share screen from a product and from its store, reads the QR code each one shows with
 * ZXing, and checks that both carry the same link, built from the signed-in user's id and the
 * store's id. The store's share is then sent to the first target. That must finish the share
 * screen with a success toast and also finish the store screen.
 */
package com.privavo.spokesman.module.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.ProductDetail;
import com.privavo.spokesman.module.main.ShopData;
import com.privavo.spokesman.module.main.fragment.SupplyDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.ShopServer.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SharesDetailTest extends BackendTest {

    @Test
    public void shareAStoreAndAProductByTheirCodes() throws Exception {
        String uid = signIn("i8-share").getId();
        Row store = ShopData.store("i8漆器店", "漆盒", "0.20");
        Row box = ShopData.product(store, "0", "漆盒", 2, "88.00", "单个");
        // The product belongs to this store, so its code carries the store's id as mid, the same
        // as the store's own code.
        String link = "https://fire.promo.example?duid=" + uid + "&mid=" + store.s("id");

        // a product's share screen
        ProductDetail product = Robolectric.buildActivity(ProductDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetail.class).putExtra("id", box.s("id"))).setup().get();
        // The price text stays empty until the product loads, so the share entry is tapped only
        // after it fills.
        await("the product", () -> ((TextView) product.findViewById(R.id.tv_price)).getText().length() > 0);
        product.findViewById(R.id.tv_get_more).performClick();
        SharesDetail productShare = Robolectric.buildActivity(SharesDetail.class, shadowOf(product).getNextStartedActivity()).setup().get();
        assertEquals(link, decode(productShare));

        // the store's ("推广此店"), shared to WeChat friends
        SupplyDetail detail = Robolectric.buildActivity(SupplyDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                SupplyDetail.class).putExtra("type", 3).putExtra("id", store.s("id"))).setup().get();
        await("the store", () -> ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);
        detail.findViewById(R.id.tv_apply).performClick();
        SharesDetail share = Robolectric.buildActivity(SharesDetail.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(link, decode(share));
        RecyclerView targets = share.findViewById(R.id.recycler_view_grid);
        // getChildAt(0) is the first laid-out share target, and its root_layout takes the tap.
        targets.getChildAt(0).findViewById(R.id.root_layout).performClick();
        await("the share", () -> share.isFinishing());
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        // Sharing also finishes the store screen that opened the share.
        assertTrue(detail.isFinishing());
    }

    /** The text of the QR code that the screen shows. */
    private static String decode(SharesDetail screen) throws Exception {
        // The code is read from the bitmap drawable on iv_code; a drawable of another type would
        // fail this cast.
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // getPixels fills a row-major ARGB array with the bitmap width as its stride, the layout
        // that RGBLuminanceSource reads.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white for QRCodeReader, which throws
        // when it finds no code, failing the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
