/*
 * Tests SelectPhoto, the picture chooser, through both of its sources and through its failures.
 * The album button starts an ACTION_GET_CONTENT picker. The camera button starts an image capture
 * whose output is a content URI pointing at LocalImageHelper's camera file. Robolectric starts no
 * real activity, so each test reads the started intent from the shadow and feeds a reply back with
 * receiveResult. On success the screen finishes with RESULT_OK and the chosen file paths in the
 * "list" extra. On failure it shows a toast and stays open.
 */
package com.privavo.spokesman.module.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.widgets.album.LocalImageHelper;
import com.privavo.spokesman.module.order.OrderTests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectPhotoTest extends OrderTests {

    /** As SetInfo opens it: one picture. */
    private static SelectPhoto open() {
        // The num extra is the picture limit that the picker's EXTRA_ALLOW_MULTIPLE flag follows.
        return Robolectric.buildActivity(SelectPhoto.class, new Intent().putExtra("num", 1).putExtra("type", "1")).setup().get();
    }

    @Test
    public void returnsOnePictureFromTheAlbumOrAPhotoFromTheCamera() throws Exception {
        File first = picture("a1.jpg");
        SelectPhoto album = open();
        album.findViewById(R.id.select_from_pick).performClick();
        Intent picker = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The getter's default here is true, so reading false proves the screen itself set the
        // flag for a limit of one.
        assertFalse(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        // The picker's reply is a file URI, and the screen returns that file's plain path, not the
        // URI.
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(first)));
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(Arrays.asList(first.getPath()), shadowOf(album).getResultIntent().getStringArrayListExtra("list"));

        SelectPhoto camera = open();
        camera.findViewById(R.id.select_from_take).performClick();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a content address rather than a file URI; its last segment must name the
        // file that the screen later reads.
        assertEquals("content", output.getScheme());
        // the camera writes its photo into the file shared at that address
        File shared = new File(LocalImageHelper.getInstance().getCameraImgPath());
        assertEquals(shared.getName(), output.getLastPathSegment());
        // Plays the camera's part by writing picture bytes into the shared file before the result
        // arrives.
        try (OutputStream out = new FileOutputStream(shared)) {
            picture(out);
        }
        // The reply has no data intent, so the screen must find the photo in the shared file
        // alone.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        // The photo is not returned at once, so the test polls until the screen finishes.
        await("the photo to be returned", () -> camera.isFinishing());
        assertEquals(Arrays.asList(shared.getPath()), shadowOf(camera).getResultIntent().getStringArrayListExtra("list"));
    }

    @Test
    public void theCallersLimitHoldsInPickModeAndIsOneWhenNotGiven() throws Exception {
        // In pick mode the picker opens as soon as the screen is set up, with no click. A limit of
        // 3 turns multiple selection on; the default here is false, so true is proof.
        SelectPhoto pick = Robolectric.buildActivity(SelectPhoto.class, new Intent().putExtra("single", "pick").putExtra("num", 3)).setup().get();
        assertTrue(shadowOf(pick).getNextStartedActivityForResult().intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        File first = picture("n1.jpg");
        // Without a num extra the screen still returns exactly the single picked path.
        SelectPhoto album = Robolectric.buildActivity(SelectPhoto.class, new Intent().putExtra("type", "1")).setup().get();
        album.findViewById(R.id.select_from_pick).performClick();
        Intent picker = shadowOf(album).getNextStartedActivityForResult().intent;
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(first)));
        assertEquals(Arrays.asList(first.getPath()), shadowOf(album).getResultIntent().getStringArrayListExtra("list"));
    }

    @Test
    public void withoutStorageOrAPhotoTheCameraSaysSo() throws Exception {
        storage();
        // With storage unmounted, the camera button only toasts and starts no activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SelectPhoto screen = open();
        screen.findViewById(R.id.select_from_take).performClick();
        assertEquals("没有SD卡", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Once storage is mounted again, the same button sends out the capture intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.findViewById(R.id.select_from_take).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        // the camera came back without writing a photo
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        // A camera reply with no photo written gives a toast, and the screen stays open so the
        // user can try again.
        assertEquals("图片未获取", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
