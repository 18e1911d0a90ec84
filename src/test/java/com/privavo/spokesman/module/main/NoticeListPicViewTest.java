/*
 * Opens a store's topic list and taps a topic's second picture to reach the full-screen viewer. It
 * checks that the pager starts on the tapped picture, that every page really draws a picture, that
 * the counter follows page changes, and that saving either writes a file or reports a failure. It
 * then taps a video topic's image and checks that the player gets the video's full server address.
 * topicRow keeps the opened list in a field so the test can read the activities that list starts.
 * Native graphics mode lets drawn pixels be read back.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.module.main.adapter.TopicAdapter;
import com.privavo.spokesman.module.main.bean.TopicBean;
import com.privavo.spokesman.module.main.fragment.FragmentTopic;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.privavo.spokesman.module.main.fragment.FragmentTopicTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic's pictures full screen, and a video topic's player, opened from a store's topics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeListPicViewTest extends BackendTest {

    /**
     * The topic list most recently opened by topicRow; the intents it starts are read from here.
     */
    private FragmentTopic screen;

    /** The row of a seed topic in its store's topics, as SupplyDetail opens them. */
    private TopicAdapter.SimpleAdapterViewHolder topicRow(String mid, String topicId) {
        screen = Robolectric.buildActivity(FragmentTopic.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentTopic.class).putExtra("id", mid)).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        await("the store's topics", () -> list.getAdapter() != null);
        TopicAdapter adapter = (TopicAdapter) list.getAdapter();
        // Scans the adapter positions until one matches the id, with no upper bound, so the topic
        // must be in the list.
        int position = 0;
        while (!adapter.getItem(position).getId().equals(topicId)) position++;
        // Scrolling first lets a row that starts off screen be laid out before it is returned.
        list.scrollToPosition(position);
        return row(list, position);
    }

    @Test
    public void picturesFullScreenSwipeSaveAndAVideoPlays() {
        signIn("i7-pictures");
        RecyclerView grid = (RecyclerView) topicRow("1", "1").itemView.findViewById(R.id.rv_grid);
        await("the pictures", () -> grid.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the second picture, so the viewer should open on index 1 and count "2/2".
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(NoticeListPicView.class.getName(), opened.getComponent().getClassName());

        NoticeListPicView pictures = Robolectric.buildActivity(NoticeListPicView.class, opened).setup().get();
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.albumviewpager);
        TextView count = (TextView) pictures.findViewById(R.id.header_bar_photo_count);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", count.getText().toString());
        // each page draws its picture (the seed's are of one light colour), not the black background
        Bitmap drawn = Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888);
        await("the pictures", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Clears the bitmap to transparent before each page, so a page that draws nothing
                // leaves alpha 0 and fails the check.
                drawn.eraseColor(0);
                pager.getChildAt(i).draw(new Canvas(drawn));
                int middle = drawn.getPixel(pager.getWidth() / 2, pager.getHeight() / 2);
                // The middle pixel passes only if it is fully opaque (alpha 255) and not pure
                // black; for example 0xFF000000 has alpha 255 but RGB 0, so it is rejected, and
                // the wait keeps polling.
                if (middle >>> 24 < 255 || (middle & 0xffffff) == 0) return false;
            }
            // Both of the topic's pages must be attached as children, and both must have drawn.
            return pager.getChildCount() == 2;
        });
        pager.setCurrentItem(0);
        // The counter is one-based, so index 0 shows "1/2".
        assertEquals("1/2", count.getText().toString());

        pictures.findViewById(R.id.header_save).performClick();
        await("the picture to be saved", () -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The save writes the picture under external storage at this path; a non-zero length shows
        // that bytes were written.
        File saved = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hongbao/Community/save/topic1a.png");
        assertTrue(saved.length() > 0);
        // a picture that cannot be fetched is not said to be saved
        ShadowToast.reset();
        // Built directly from an intent whose bean has a single picture path the server cannot
        // serve.
        NoticeListPicView gone = Robolectric.buildActivity(NoticeListPicView.class, new Intent().putExtra("position", 1)
                .putExtra("bean", new Gson().fromJson("{\"pics\":\"resource/sdhimg/i24-gone.png\"}", TopicBean.class))).setup().get();
        gone.findViewById(R.id.header_save).performClick();
        await("the failed save", () -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // showedToast looks at every toast since the reset, so it proves no success message came
        // before the failure.
        assertFalse(ShadowToast.showedToast("保存成功！"));

        // Tapping the image of the second store's video topic opens the player, not the picture
        // viewer.
        topicRow("2", "2").iv_img.performClick();
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlay.class.getName(), opened.getComponent().getClassName());
        assertEquals("resource/seed/video2-cover.png", opened.getStringExtra("image"));

        VideoPlay player = Robolectric.buildActivity(VideoPlay.class, opened).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        // The relative video path is prefixed with NetworkConstants.IMG_SERVE before it reaches
        // the VideoView.
        assertEquals(NetworkConstants.IMG_SERVE + "resource/seed/video2.mp4", shadowOf(video).getVideoURIString());
    }
}
