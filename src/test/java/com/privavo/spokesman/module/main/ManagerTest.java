package com.privavo.spokesman.module.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privavo.spokesman.BackendTest;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by the store-manager screens' tests; the seed user wx-open-1 manages store 2.
 */
public abstract class ManagerTest extends BackendTest {

    /** Waits until the list has an adapter with the given number of rows. */
    static void awaitRows(RecyclerView list, int rows) {
        await(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    static int rows(RecyclerView list) {
        await("a list", () -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }

    /** The laid-out row of a list at a position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The position of the row whose view with the given id shows the text, or -1. */
    static int find(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text.equals(text(row(list, i), id))) {
                return i;
            }
        }
        return -1;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void awaitToast(String text) {
        await("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the view and expects the toast. */
    static void refused(View view, String message) {
        ShadowToast.reset();
        view.performClick();
        awaitToast(message);
    }

    /** Confirms the DialogCommon shown last. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }

    /**
     * Pulls the screen's list up for more with the server out of reach, then again with it: the
     * page that failed comes, and the list has the given rows.
     */
    public static void loadMoreAfterAFailure(Activity screen, int rows) {
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout);
        offline(() -> swipe.setLoadingMore(true));
        await("the failed load to end", () -> !swipe.isLoadingMore());
        swipe.setLoadingMore(true);
        awaitRows((RecyclerView) screen.findViewById(R.id.swipe_target), rows);
    }

    /** Picks a device picture through SelectPhoto's album button for the screen that opened it. */
    public static void pick(Activity screen, String path) {
        ShadowActivity.IntentForResult toPhoto = shadowOf(screen).getNextStartedActivityForResult();
        SelectPhoto photo = Robolectric.buildActivity(SelectPhoto.class, toPhoto.intent).setup().get();
        photo.findViewById(R.id.select_from_pick).performClick();
        Intent album = shadowOf(photo).getNextStartedActivityForResult().intent;
        shadowOf(photo).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        shadowOf(screen).receiveResult(toPhoto.intent, Activity.RESULT_OK, shadowOf(photo).getResultIntent());
        // the two pickers' intents also stand among the started ones; the screen's next start is what follows
        shadowOf(screen).clearNextStartedActivities();
    }
}
