/*
 * Tests the picture viewer, which opens with a comma-separated list of picture paths and a
 * position. The pager shows each picture, the counter follows the page, and the save button writes
 * the shown picture to external storage. Saving the same picture again is answered with a
 * different toast. A second test opens a picture that can't be fetched and checks that the save
 * reports a failure and never the success toast.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privavo.spokesman.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ListPicViewTest extends ManagerTest {

    @Test
    public void showsThePicturesAndSavesTheShownOne() {
        ListPicView view = Robolectric.buildActivity(ListPicView.class, new Intent()
                .putExtra("pics", "resource/seed/topic1a.png,resource/seed/topic1b.png").putExtra("position", 2)).setup().get();
        View root = view.findViewById(android.R.id.content);
        ViewPager pager = (ViewPager) view.findViewById(R.id.albumviewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The counter reads the page counted from one, then the total.
        assertEquals("2/2", text(root, R.id.header_bar_photo_count));
        pager.setCurrentItem(0);
        assertEquals("1/2", text(root, R.id.header_bar_photo_count));

        // saving the first picture fetches it from the picture address into the save folder, under its name
        refused(view.findViewById(R.id.header_save), "保存成功！");
        // The file is saved in the save folder under the picture's own file name and must not be
        // empty.
        File saved = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hongbao/Community/save/topic1a.png");
        assertTrue(saved.length() > 0);
        // A second save of the same picture gets the already-saved toast; refused resets the
        // toasts first, so only this click's toast counts.
        refused(view.findViewById(R.id.header_save), "已保存");
    }

    @Test
    public void aPictureThatCannotBeFetchedIsNotSaidSaved() {
        ListPicView view = Robolectric.buildActivity(ListPicView.class, new Intent()
                .putExtra("pics", "resource/sdhimg/i24-gone.png").putExtra("position", 1)).setup().get();
        refused(view.findViewById(R.id.header_save), "保存失败");
        // showedToast looks at every toast since the reset, so this also rules out a success toast
        // shown before the failure.
        assertFalse(ShadowToast.showedToast("保存成功！"));
    }
}
