/*
 * Checks the lesson list's paging and that each kind of lesson opens its own detail. Nine lessons
 * are added on top of the seed so the total passes the first page of ten, and a pull for more must
 * reach twenty or every lesson if fewer. The first seeded lesson opens GraphicDetail, whose
 * picture captions are checked and whose opening adds one to the lesson's read count. The second
 * opens VideoDetail, whose cover starts VideoPlay with the video's address. The caption helper
 * waits for a bound row before reading its title.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Lessons, as the topics tab's header opens them, and a lesson of each kind. */
public class ClassroomTest extends BackendTest {

    /**
     * The list may not have bound a view holder at that position yet, so this waits for one before
     * reading its tv_title text.
     */
    private static String caption(RecyclerView list, int position) {
        await("caption " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void lessonsPagedAndEachKindOpensItsDetail() {
        // Nine extra lessons push the total past one page; position 0 still shows a seeded lesson,
        // and the detail checks below rely on that.
        for (int i = 1; i <= 9; i++) {
            ShopServer.Row lesson = new ShopServer.Row();
            lesson.put("title", "i7 课程 " + i);
            lesson.put("lessonType", "1");
            lesson.put("pic", "resource/seed/lesson1.png");
            lesson.put("time", "2024-06-01");
            lesson.put("readNum", "0");
            ShopServer.insert("lessons", lesson);
        }
        Classroom screen = Robolectric.buildActivity(Classroom.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        assertEquals("如何挑选好茶", caption(list, 0));
        assertEquals(10, list.getAdapter().getItemCount());
        // Counted after the inserts, so the second page expects min(20, all); for example, with 12
        // lessons in all the list grows from 10 to 12.
        int all = ShopServer.table("lessons").size();
        ((SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        await("the second page", () -> list.getAdapter().getItemCount() == Math.min(20, all));

        // Read before the click, so the check for one more read doesn't depend on the seeded
        // count.
        int read = Integer.parseInt(ShopServer.find("lessons", "id", "1").s("readNum"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(GraphicDetail.class.getName(), opened.getComponent().getClassName());
        GraphicDetail graphic = Robolectric.buildActivity(GraphicDetail.class, opened).setup().get();
        RecyclerView pictures = (RecyclerView) graphic.findViewById(R.id.swipe_target);
        assertEquals("看茶叶的颜色", caption(pictures, 0));
        assertEquals("闻茶叶的香气", caption(pictures, 1));
        assertEquals(read + 1, Integer.parseInt(ShopServer.find("lessons", "id", "1").s("readNum")));

        // Called only for its wait: it blocks until position 1 is bound before the click.
        caption(list, 1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("推广入门", opened.getStringExtra("name"));
        VideoDetail video = Robolectric.buildActivity(VideoDetail.class, opened).setup().get();
        View cover = video.findViewById(R.id.iv_cover);
        // Waits until the cover shows before clicking it; clicking it while hidden is not expected
        // to start the player.
        await("the video's cover", () -> cover.getVisibility() == View.VISIBLE);
        cover.performClick();
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("resource/seed/lesson2.mp4", play.getStringExtra("url"));
    }
}
