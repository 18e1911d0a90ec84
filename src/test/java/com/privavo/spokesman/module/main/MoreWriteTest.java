/*
 * Inserts a topic with twelve comments into the in-process shop server, opens that topic's comment
 * list, and checks its paging. The first load shows ten comments, newest first, and a load-more
 * brings in the last two. The comment times differ only in their seconds, so the loop index alone
 * sets their order.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;

/** All comments of a topic, as a topic row's 全部留言 opens them. */
public class MoreWriteTest extends BackendTest {

    @Test
    public void allCommentsTenAPage() {
        signIn("i7-comments");
        ShopServer.Row topic = new ShopServer.Row();
        topic.put("mid", "1");
        topic.put("type", "0");
        topic.put("content", "i7 评论多的话题");
        topic.put("createTime", "2024-05-01 10:00:00");
        String id = ShopServer.insert("topics", topic).s("id");
        // Comment i gets second i, so comment 12 is the newest and belongs at the top, and comment
        // 1 is the oldest and belongs at the bottom.
        for (int i = 1; i <= 12; i++) {
            ShopServer.Row comment = new ShopServer.Row();
            comment.put("topicId", id);
            comment.put("nickName", "小" + i);
            comment.put("pic", "resource/seed/user2.png");
            comment.put("content", "第" + i + "条");
            comment.put("reply", "");
            comment.put("createTime", String.format("2024-05-01 11:00:%02d", i));
            ShopServer.insert("topicEvas", comment);
        }

        // The id of the inserted topic is passed as the "id" extra of the opening intent.
        MoreWrite screen = Robolectric.buildActivity(MoreWrite.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreWrite.class).putExtra("id", id)).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        // The list fills asynchronously, so the test waits for a bound first row before it counts
        // anything.
        await("the comments", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(10, list.getAdapter().getItemCount());
        // The nickname cell shows the name followed by a full-width colon.
        assertEquals("小12：", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_left)).getText().toString());
        assertEquals("第12条", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_right)).getText().toString());

        ((SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // Load-more asks for the second page, which holds the two oldest comments: 10 + 2 = 12.
        await("the second page", () -> list.getAdapter().getItemCount() == 12);
        // Row 11 starts off screen, and the RecyclerView only binds a holder for it after
        // scrolling there.
        list.scrollToPosition(11);
        await("the last comment", () -> list.findViewHolderForAdapterPosition(11) != null);
        assertEquals("第1条", ((TextView) list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.tv_right)).getText().toString());
    }
}
