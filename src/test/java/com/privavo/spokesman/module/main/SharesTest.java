/*
 * Reads the QR code bitmap off the Shares screen and decodes it with the ZXing reader. It checks
 * that the decoded text is both the server's share page and the app's constant. Then it shares
 * twice, once with the share button and once with the second cell of the two-cell grid, waiting
 * each time for the success toast.
 */
package com.privavo.spokesman.module.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class SharesTest extends BackendTest {

    @Test
    public void qrCodeHoldsTheShareAddressAndSharingSucceeds() throws Exception {
        signIn("i10-share");
        Activity shares = Robolectric.buildActivity(Shares.class).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) shares.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource reads. The array therefore holds width times height values.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(SERVER + "share.html", read);
        assertEquals(Constants.TWO_DIMENSION_CODE_ADDRESS, read);

        shares.findViewById(R.id.tv_share).performClick();
        await("the share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView grid = (RecyclerView) shares.findViewById(R.id.recycler_view_grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Clearing toasts keeps the second wait from passing on the first share's toast.
        ShadowToast.reset();
        grid.getChildAt(1).performClick();
        await("the share to Moments", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
