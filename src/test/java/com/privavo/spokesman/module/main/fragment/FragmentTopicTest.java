/*
 * Drives the store topic screen under Robolectric against the ShopServer tables, checking what the
 * list shows against the rows it reads and writes. Each test signs in, seeds or reads topic rows,
 * starts FragmentTopic with the store id in the "id" extra, and then waits for list rows before
 * touching them, since replies come in after setup returns. The public row helper waits for a
 * bound topic row and casts it. threeTopics seeds one store's three topic kinds for the picture
 * and video checks.
 */
package com.privavo.spokesman.module.main.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.ShopData;
import com.privavo.spokesman.module.main.adapter.TopicAdapter;
import com.privavo.spokesman.module.main.bean.TopicBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.ShopServer;
import backend.ShopServer.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A store's topics, as SupplyDetail opens them. */
public class FragmentTopicTest extends BackendTest {

    @Test
    public void storesTopicsWithLikeAndComment() {
        // The signed-in user's id, matched below against the uid of the stored like and comment
        // rows.
        String me = signIn("i7-store").getId();
        // Store "3" comes from the existing seed data rather than being created here, so the
        // expected count is read back from the topics table.
        FragmentTopic screen = Robolectric.buildActivity(FragmentTopic.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentTopic.class).putExtra("id", "3")).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        await("the store's topics", () -> list.findViewHolderForAdapterPosition(0) != null);
        TopicAdapter adapter = (TopicAdapter) list.getAdapter();
        // The first page holds at most ten topics, so the expected count is the smaller of ten and
        // the store's stored topics: with 12 stored it is 10, with 4 it is 4.
        assertEquals(Math.min(10, ShopServer.table("topics").stream().filter(t -> t.s("mid").equals("3")).count()), adapter.getItemCount());
        // Every shown topic must belong to store 3, which shows the list follows the id extra.
        for (int i = 0; i < adapter.getItemCount(); i++) assertEquals("3", adapter.getItem(i).getMid());
        String topic = adapter.getItem(0).getId();
        // The like count before tapping, so the wait below can tell that exactly one like was
        // added.
        int likes = adapter.getItem(0).getLoveList().size();

        // Like and write are each tapped after the row's more button, the same path a user takes
        // to reach them.
        row(list, 0).iv_more.performClick();
        row(list, 0).tv_love.performClick();
        await("the like", () -> adapter.getItem(0).getLoveList().size() == likes + 1);
        // The new like comes first and carries the signed-in test user's nickname.
        assertEquals("测试用户", adapter.getItem(0).getLoveList().get(0).getNickName());
        // Exactly one stored like for this topic and user, so a single tap leaves no duplicate
        // rows.
        assertEquals(1, ShopServer.table("topicLoves").stream()
                .filter(l -> l.s("topicId").equals(topic) && l.s("uid").equals(me)).count());

        row(list, 0).iv_more.performClick();
        row(list, 0).tv_write.performClick();
        ((TextView) screen.findViewById(R.id.et_text)).setText("i7 篮子结实");
        // The text is typed into the screen's et_text, not into a view of the row, before sending.
        screen.findViewById(R.id.tv_send).performClick();
        await("the comment", () -> !adapter.getItem(0).getEvaList().isEmpty()
                && "i7 篮子结实".equals(adapter.getItem(0).getEvaList().get(0).getContent()));
        // The row's own comment grid, which must show the new comment once it is bound.
        RecyclerView comments = (RecyclerView) row(list, 0).itemView.findViewById(R.id.rv_grid_write);
        await("the comment shown", () -> comments.findViewHolderForAdapterPosition(0) != null);
        // A comment's left text is the author's nickname followed by a full-width colon.
        assertEquals("测试用户：", ((TextView) comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_left)).getText().toString());
        // The stored comment is looked up by its content and must name this user and the first
        // topic.
        ShopServer.Row stored = ShopServer.find("topicEvas", "content", "i7 篮子结实");
        assertNotNull(stored);
        assertEquals(me, stored.s("uid"));
        assertEquals(topic, stored.s("topicId"));
    }

    /**
     * A very tall screen lets all three topic rows be laid out at once, so rows 0 to 2 bind
     * without scrolling.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void aTopicsPicturesOpenThatTopicAndOnlyAVideoShowsThePlayMark() {
        signIn("i26-topics");
        // A fresh store, so only the three seeded topics appear, with pictures at row 0, text at
        // row 1 and video at row 2.
        String mid = ShopData.store("i26话题店", "竹篮", "0.20").s("id");
        threeTopics(mid, "2024-05-01 09:00:00");
        FragmentTopic screen = Robolectric.buildActivity(FragmentTopic.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentTopic.class).putExtra("id", mid)).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        RecyclerView grid = (RecyclerView) row(list, 0).itemView.findViewById(R.id.rv_grid);
        row(list, 1);
        await("the pictures", () -> grid.findViewHolderForAdapterPosition(1) != null);
        // Tapping the second picture must open the topic that owns it; the opened topic travels in
        // the "bean" extra.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("i26 图片", ((TopicBean) shadowOf(screen).getNextStartedActivity().getSerializableExtra("bean")).getContent());

        // the video's row takes the picture topic, as a recycled row does
        TopicAdapter.SimpleAdapterViewHolder video = row(list, 2);
        // Row 2 holds the video topic, so its play mark shows.
        assertEquals(View.VISIBLE, video.iv_pause_or_open.getVisibility());
        ((TopicAdapter) list.getAdapter()).onBindViewHolder(video, 0);
        // After rebinding to position 0, the picture topic, the mark must be hidden instead of
        // staying from the video.
        assertEquals(View.GONE, video.iv_pause_or_open.getVisibility());
    }

    /** A store's video, text and picture topics at one time, so that they show pictures, text, video. */
    static void threeTopics(String mid, String time) {
        // Each entry is type, content, pics and videoPath: type "1" is the video topic, whose
        // videoPath lists the video and its cover; the other two are type "0" and differ only in
        // whether pics is empty.
        String[][] topics = {{"1", "i26 视频", "", "resource/seed/video2.mp4,resource/seed/video2-cover.png"},
                {"0", "i26 文字", "", ""}, {"0", "i26 图片", "resource/seed/topic1a.png,resource/seed/topic1b.png", ""}};
        for (String[] t : topics) {
            // All three share the given createTime; the test above relies on the screen showing
            // them pictures first and video last.
            ShopServer.insert("topics", ShopServer.row("mid", mid, "type", t[0], "content", t[1], "pics", t[2], "videoPath", t[3],
                    "createTime", time));
        }
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        signIn("i27-topics");
        Row store = ShopData.store("i27茶铺", "茶", "0.20");
        // Eleven topics, one more than a page, with rising createTime so topic 1 is the oldest.
        for (int i = 1; i <= 11; i++) {
            ShopServer.insert("topics", ShopServer.row("mid", store.s("id"), "type", "0", "content", "i27 动态 " + i, "pics", "",
                    "createTime", String.format("2024-03-%02d 10:00:00", i)));
        }
        FragmentTopic screen = Robolectric.buildActivity(FragmentTopic.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentTopic.class).putExtra("id", store.s("id"))).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        // The first page is full at ten items, which leaves topic 1 for the second page.
        await("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout);
        // A load-more tried while offline must fail and clear the loading state, so that another
        // pull can start.
        offline(() -> swipe.setLoadingMore(true));
        assertFalse(swipe.isLoadingMore());
        swipe.setLoadingMore(true);
        // The retry must still ask for page two: had the failed try moved on to page three, the
        // retry would come back empty and the count would stay at ten.
        await("the second page", () -> list.getAdapter().getItemCount() == 11);
        // The extra item is the oldest topic, added at position 10 after the first page.
        assertEquals("i27 动态 1", ((TopicAdapter) list.getAdapter()).getItem(10).getContent());
    }

    /**
     * Waits until the list has bound a holder at this position, then returns it cast to a topic
     * row.
     */
    public static TopicAdapter.SimpleAdapterViewHolder row(RecyclerView list, int position) {
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return (TopicAdapter.SimpleAdapterViewHolder) list.findViewHolderForAdapterPosition(position);
    }
}
