/*
 * Drives the review flow of the order screens against backend rows made by OrderTests.order, where
 * each order has one goods line. The first test follows a done order from the to-review count,
 * through PendingEvaluation, to Evaluate. It then checks the stored review, its uploaded files and
 * the product's review list. The second sends one review through several failures, each of which
 * must make the button clickable again, and the third checks a failed load of the pending list.
 * The last builds a PicAdapter alone in a bare Activity to see which entry each cell is bound to.
 */
package com.privavo.spokesman.module.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.utils.WantuPic;
import com.privavo.spokesman.common.widgets.album.LocalImageHelper.LocalFile;
import com.privavo.spokesman.module.main.adapter.CommonPicAdapter;
import com.privavo.spokesman.module.order.adapter.PicAdapter;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.ValuateList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import backend.ShopServer;
import backend.ShopServer.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvaluateTest extends OrderTests {

    @Test
    public void aReviewWithTextAndPicturesIsStoredShownUnderTheProductAndLeavesThePendingList() throws Exception {
        String uid = signIn("i11-review").getId();
        // order() gives the goods line the order id plus "01" as its id, and the review must be
        // stored under this line id.
        String line = ((List<Row>) order(uid, "3", "").get("detailList")).get(0).s("id");
        Order orders = Robolectric.buildActivity(Order.class, new Intent().putExtra("orderStatus", "").putExtra("type", 1))
                .setup().get();
        // One done order makes the to-review count "1"; the shortcut is tapped only once that
        // count has loaded.
        await("the count to review", () -> "1".equals(text(orders, R.id.aftv_evaluate_num)));
        orders.findViewById(R.id.rb_wait_evaluate).performClick();
        // The screen is kept under its controller so it can be paused before Evaluate opens and
        // resumed afterwards, when its list is loaded again.
        ActivityController<PendingEvaluation> controller = Robolectric.buildActivity(PendingEvaluation.class,
                shadowOf(orders).getNextStartedActivity()).setup();
        PendingEvaluation pending = controller.get();
        RecyclerView list = (RecyclerView) pending.findViewById(R.id.swipe_target);
        await("the goods to review", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("安吉白茶 100g", text(row(list, 0), R.id.tv_content));
        assertEquals("¥39.90", text(row(list, 0), R.id.tv_price_shop));
        // pulling up for more brings nothing new: the list is not paged
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) pending.findViewById(R.id.swipeToLoadLayout);
        // Starting a load by hand and awaiting its end shows that the spinner stops even when no
        // rows are added.
        swipe.setLoadingMore(true);
        await("the load to end", () -> !swipe.isLoadingMore());
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.tv_right).performClick();
        Intent opened = shadowOf(pending).getNextStartedActivity();
        // The review screen receives the goods line id under "orderId", not the order id.
        assertEquals(line, opened.getStringExtra("orderId"));
        // Pausing here means the resume further down refreshes the pending list, as a return from
        // Evaluate does.
        controller.pause();

        Evaluate evaluate = Robolectric.buildActivity(Evaluate.class, opened).setup().get();
        ((EditText) evaluate.findViewById(R.id.et_evaluate)).setText("香气清新，回甘明显");
        // Two pictures come through the same add-cell and album path that a pick takes.
        pick(evaluate, (RecyclerView) evaluate.findViewById(R.id.recycler_view_grid), picture("e1.jpg"), picture("e2.jpg"));
        evaluate.findViewById(R.id.publication_evaluation).performClick();
        await("the review to be sent", () -> evaluate.isFinishing());
        assertTrue(ShadowToast.showedToast("评价成功"));
        Row review = ShopServer.find("productEvas", "orderDetailId", line);
        assertEquals("香气清新，回甘明显", review.s("content"));
        // evaPics stores the uploaded pictures as one comma-separated string, so two picks give
        // two entries.
        String[] pics = review.s("evaPics").split(",");
        assertEquals(2, pics.length);
        for (String pic : pics) {
            // Each entry is a full address, and the part from "resource/" on is the key the
            // backend files it under; the message names any entry whose lookup is null.
            assertNotNull(pic, ShopServer.file(pic.substring(pic.indexOf("resource/"))));
        }

        controller.resume();
        // The only goods line now has a review, so the reloaded list shows its empty view.
        await("the pending list to empty", () -> pending.findViewById(R.id.ll_order_null).getVisibility() == View.VISIBLE);
        // "2" is the productId of the goods line that order() makes, so this product's list must
        // show the new review at row 0.
        ValuateList reviews = Robolectric.buildActivity(ValuateList.class, new Intent().putExtra("id", "2")).setup().get();
        RecyclerView shown = (RecyclerView) reviews.findViewById(R.id.swipe_target);
        await("the product's reviews", () -> shown.getAdapter() != null);
        View first = row(shown, 0);
        assertEquals("香气清新，回甘明显", text(first, R.id.tv_content));
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.gv_pics)).getAdapter().getItemCount());
    }

    /**
     * Four pictures fill the grid and two are deleted in the preview. The send then fails on a
     * missing token, on failing uploads, on a picture gone from the device and on an order that is
     * not done. After each failure the button must be clickable again, and the review that finally
     * goes out keeps two pictures.
     */
    @Test
    public void aDeletedPictureAndAFailedUploadOrReviewLeaveTheReviewToSendAgain() throws Exception {
        Row done = order(signIn("i25-review").getId(), "3", "");
        String line = done.s("id") + "01";
        // Evaluate is opened directly, with the productId and goods line id that PendingEvaluation
        // passes.
        ActivityController<Evaluate> controller = Robolectric.buildActivity(Evaluate.class,
                new Intent().putExtra("productId", "2").putExtra("orderId", line)).setup();
        Evaluate evaluate = controller.get();
        RecyclerView grid = (RecyclerView) evaluate.findViewById(R.id.recycler_view_grid);
        File first = picture("v1.jpg");
        pick(evaluate, grid, first, picture("v2.jpg"), picture("v3.jpg"), picture("v4.jpg"));
        controller.pause().resume();
        // cells holds the adapter's list object as it is now, and the awaits below read that same
        // object.
        List<String> cells = ((CommonPicAdapter) grid.getAdapter()).photoList;
        assertEquals(4, cells.size());
        // four pictures less one: the add cell comes back, once
        row(grid, 0).findViewById(R.id.root_layout).performClick();
        evaluate.findViewById(R.id.header_bar_photo_delete).performClick();
        // With four pictures the grid has no add cell; after one delete it holds three pictures
        // plus an empty entry, the add cell, at index 3.
        await("the add cell", () -> cells.size() == 4 && cells.get(3).isEmpty());
        evaluate.findViewById(R.id.header_bar_photo_delete).performClick();
        // After the second delete the size drops to 3, with the empty entry at index 2, so there
        // is still just one add cell.
        await("three cells", () -> cells.size() == 3 && cells.get(2).isEmpty());
        evaluate.findViewById(R.id.header_bar_photo_back).performClick();

        View send = evaluate.findViewById(R.id.publication_evaluation);
        sendWithoutTokenThenWithoutUploads(send);
        // a picture gone from the device
        File gone = new File(first.getParentFile(), "v3.jpg");
        gone.delete();
        send.performClick();
        await("the button back after the missing picture", send::isClickable);
        // As in the helper, a no-op is run through the upload service and awaited before v3 is
        // written back.
        WantuPic.SERVICE.submit(() -> { }).get();
        picture("v3.jpg");
        // the review refused while the order is not done
        done.put("status", "2");
        send.performClick();
        await("the button back after the refusal", send::isClickable);
        done.put("status", "3");
        send.performClick();
        await("the review to be sent", evaluate::isFinishing);
        // Four picks less two deletes leaves two stored pictures.
        assertEquals(2, ShopServer.find("productEvas", "orderDetailId", line).s("evaPics").split(",").length);
    }

    /**
     * One done order gives the pending list one line. A load-more with requests cut off by offline
     * must still end, keep that line and leave the swipe layout visible.
     */
    @Test
    public void aFailedLoadOfThePendingListStopsItsSpinner() {
        order(signIn("i25-pending").getId(), "3", "");
        PendingEvaluation pending = Robolectric.buildActivity(PendingEvaluation.class).setup().get();
        RecyclerView list = (RecyclerView) pending.findViewById(R.id.swipe_target);
        await("the goods to review", () -> list.getAdapter() != null);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) pending.findViewById(R.id.swipeToLoadLayout);
        offline(() -> swipe.setLoadingMore(true));
        await("the failed load to end", () -> !swipe.isLoadingMore());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, swipe.getVisibility());
    }

    /**
     * Each cell of the adapter subclass is tagged with the photoList entry it was last bound to,
     * so the test can check what each row shows.
     */
    @Test
    public void aPictureAddedToAPicAdapterShowsInItsOwnCell() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(screen);
        grid.setLayoutManager(new LinearLayoutManager(screen));
        // each cell is tagged with the entry it was last bound to
        PicAdapter adapter = new PicAdapter(screen) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.itemView.setTag(photoList.get(position));
            }
        };
        grid.setAdapter(adapter);
        screen.setContentView(grid);
        // addPhoto() with no file adds the single entry that is shown as the add cell.
        adapter.addPhoto();
        await("the add cell", () -> grid.getChildCount() == 1);
        LocalFile file = new LocalFile();
        file.setPath(picture("p1.jpg").getPath());
        adapter.addPhoto(file);
        await("two cells", () -> grid.getChildCount() == 2);
        // The new file takes position 0, ahead of the add cell's entry, and each row carries its
        // own entry.
        assertEquals(file, row(grid, 0).getTag());
        assertEquals(adapter.photoList.get(1), row(grid, 1).getTag());
    }
}
