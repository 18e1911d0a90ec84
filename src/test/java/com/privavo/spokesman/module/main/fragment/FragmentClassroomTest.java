/*
 * Tests the feed tab that Main shows first: listing topics ten at a time with a weather header,
 * liking and unliking, commenting, and picture and video rows. Each test runs against the
 * ShopServer test backend. openFeed signs in, builds Main, and keeps the tab's list and swipe
 * layout in fields that every other helper reads. It must therefore run first in each test. Each
 * check then waits on the list's adapter or laid-out rows, or on the stored tables, because the
 * backend replies arrive asynchronously.
 */
package com.privavo.spokesman.module.main.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.Main;
import com.privavo.spokesman.module.main.adapter.TopicTwoAdapter;
import com.privavo.spokesman.module.main.bean.TopicBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 动态 tab, as Main shows it first. */
public class FragmentClassroomTest extends BackendTest {

    /**
     * Both fields are set only by openFeed. adapter() and row() fail with a null list if a test
     * calls them before openFeed.
     */
    private RecyclerView feed;
    private SwipeToLoadLayout swipe;

    /**
     * The city is set before Main is built. The first row's city field must then read "杭州市".
     */
    private void openFeed(String openId) {
        signIn(openId);
        App.getInstance().setCity("杭州市");
        Robolectric.buildActivity(Main.class).setup();
        View tab = FragmentClassroom.instance.getView();
        feed = (RecyclerView) tab.findViewById(R.id.swipe_target);
        swipe = (SwipeToLoadLayout) tab.findViewById(R.id.swipeToLoadLayout);
        // Waits for both an adapter and a laid-out row 0, so callers can read the first row right
        // away.
        await("the topics", () -> feed.getAdapter() != null && feed.findViewHolderForAdapterPosition(0) != null);
    }

    private TopicTwoAdapter adapter() {
        return (TopicTwoAdapter) feed.getAdapter();
    }

    /** The row at position once laid out (a change to the list lays it out anew). */
    private TopicTwoAdapter.SimpleAdapterViewHolder row(int position) {
        // findViewHolderForAdapterPosition returns null until that position is laid out, and any
        // change to the list lays rows out again, so each call polls until the holder exists.
        await("row " + position, () -> feed.findViewHolderForAdapterPosition(position) != null);
        return (TopicTwoAdapter.SimpleAdapterViewHolder) feed.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void feedShowsTheWeatherAndTopicsTenAPage() {
        // Eleven topics is one more than a page. Each is created with the current time, so the
        // last one inserted, "i7 动态 11", is expected first.
        ShopServer.Row newest = null;
        for (int i = 1; i <= 11; i++) {
            newest = new ShopServer.Row();
            newest.put("mid", "3");
            newest.put("type", "0");
            newest.put("content", "i7 动态 " + i);
            newest.put("pics", "");
            newest.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            ShopServer.insert("topics", newest);
        }
        openFeed("i7-feed");
        // Only ten of the eleven new topics show before a load-more.
        assertEquals(10, adapter().getItemCount());
        assertEquals("i7 动态 11", row(0).tv_content.getText().toString());
        assertEquals("杭州市", row(0).tv_city.getText().toString());
        // Row 0 carries the weather fields as well as the newest topic.
        assertEquals("20°", row(0).tv_temprature.getText().toString());
        assertEquals("东风     ≤3级", row(0).tv_air.getText().toString());

        // all counts every stored topic, including rows other tests or seed data left behind. With
        // only these eleven, the second page brings the count to 11; with more, it caps at 20.
        int all = ShopServer.table("topics").size();
        // a load-more that fails ends, and the next one asks for the same page
        offline(() -> swipe.setLoadingMore(true));
        assertFalse(swipe.isLoadingMore());
        swipe.setLoadingMore(true);
        await("the second page", () -> adapter().getItemCount() == Math.min(20, all));
        assertFalse(swipe.isLoadingMore());
        // Index 10 is the oldest of the eleven, "i7 动态 1". This shows that the retried load asked
        // for page two and did not skip it.
        assertEquals("i7 动态 1", adapter().getItem(10).getContent());

        // A pull-to-refresh goes back to the first page, so the count drops to ten again.
        swipe.setRefreshing(true);
        await("the first page again", () -> adapter().getItemCount() == 10);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void likeAndUnlike() {
        // openFeed signs in again with the same openId. Stored likes are expected under this
        // user's id.
        String me = signIn("i7-like").getId();
        openFeed("i7-like");
        TopicBean topic = adapter().getItem(0);
        // The existing like count is a baseline, so the test holds whatever likes the topic
        // already has.
        int likes = topic.getLoveList().size();

        // iv_more is clicked before tv_love each time. The same pair first adds the like and later
        // removes it.
        row(0).iv_more.performClick();
        row(0).tv_love.performClick();
        await("the like", () -> adapter().getItem(0).getLoveList().size() == likes + 1);
        await("the liker shown", () -> row(0).tv_love_ing.getText().toString().startsWith("测试用户"));
        // Exactly one topicLoves row must exist for this topic and user.
        assertEquals(1, ShopServer.table("topicLoves").stream()
                .filter(l -> l.s("topicId").equals(topic.getId()) && l.s("uid").equals(me)).count());

        row(0).iv_more.performClick();
        row(0).tv_love.performClick();
        await("the unlike", () -> adapter().getItem(0).getLoveList().size() == likes);
        // The unlike must remove the stored row, not just lower the count in the adapter.
        assertEquals(0, ShopServer.table("topicLoves").stream()
                .filter(l -> l.s("topicId").equals(topic.getId()) && l.s("uid").equals(me)).count());
    }

    @Test
    public void commentShowsUnderTheTopicWithTheUsersName() {
        String me = signIn("i7-comment").getId();
        openFeed("i7-comment");
        TopicBean topic = adapter().getItem(0);
        // The comment bar belongs to the fragment's view, not to the row.
        View bar = FragmentClassroom.instance.getView().findViewById(R.id.ll_to_edit);

        row(0).iv_more.performClick();
        row(0).tv_write.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        TextView text = (TextView) bar.findViewById(R.id.et_text);
        text.setText("i7 茶不错");
        bar.findViewById(R.id.tv_send).performClick();

        // The new comment is expected at index 0 of the topic's comment list.
        await("the comment", () -> "i7 茶不错".equals(adapter().getItem(0).getEvaList().get(0).getContent()));
        RecyclerView comments = (RecyclerView) row(0).itemView.findViewById(R.id.rv_grid_write);
        await("the comment shown", () -> comments.findViewHolderForAdapterPosition(0) != null);
        View first = comments.findViewHolderForAdapterPosition(0).itemView;
        // The left field shows the writer's name followed by a full-width colon.
        assertEquals("测试用户：", ((TextView) first.findViewById(R.id.tv_left)).getText().toString());
        assertEquals("i7 茶不错", ((TextView) first.findViewById(R.id.tv_right)).getText().toString());
        // The input is cleared once the comment is sent.
        assertEquals("", text.getText().toString());
        ShopServer.Row stored = ShopServer.find("topicEvas", "content", "i7 茶不错");
        assertNotNull(stored);
        assertEquals(me, stored.s("uid"));
        assertEquals(topic.getId(), stored.s("topicId"));
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void aTopicsPicturesOpenThatTopicAndOnlyAVideoShowsThePlayMark() {
        // Seeds the three topics; going by the checks below, row 0 is a picture topic and row 2 a
        // video topic. The 3000dp-tall screen gives the feed room to lay out all three rows
        // together.
        FragmentTopicTest.threeTopics("3", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        openFeed("i26-feed");
        RecyclerView grid = (RecyclerView) row(0).itemView.findViewById(R.id.rv_grid);
        row(1);
        await("the pictures", () -> grid.findViewHolderForAdapterPosition(1) != null);
        // Clicking the second thumbnail starts an activity whose "bean" extra is the picture
        // topic.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(FragmentClassroom.instance.getActivity()).getNextStartedActivity();
        assertEquals("i26 图片", ((TopicBean) opened.getSerializableExtra("bean")).getContent());

        // the video's row takes the picture topic, as a recycled row does
        TopicTwoAdapter.SimpleAdapterViewHolder video = row(2);
        assertEquals(View.VISIBLE, video.iv_pause_or_open.getVisibility());
        // Rebinding the video holder to the picture topic at position 0 must hide the play mark,
        // not keep the video's visible state.
        adapter().onBindViewHolder(video, 0);
        assertEquals(View.GONE, video.iv_pause_or_open.getVisibility());
    }

    @Test
    public void theWeatherHeaderShowsOnceAboveTheTopics() {
        openFeed("i16-header");
        // findViewById on the fragment's view returns the first tv_city in the tree. That one must
        // be hidden while row 0's is shown, so the weather appears only once, inside the list.
        assertFalse(FragmentClassroom.instance.getView().findViewById(R.id.tv_city).isShown());
        assertTrue(row(0).tv_city.isShown());
    }
}
