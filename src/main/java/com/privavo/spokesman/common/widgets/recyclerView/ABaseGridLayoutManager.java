/*
 * A grid layout manager with a helper that adds a scroll listener to a RecyclerView. Each time
 * scrolling stops, the listener is told whether the list can no longer scroll up, down, or both.
 */
package com.privavo.spokesman.common.widgets.recyclerView;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * GridLayoutManager that can report when its list comes to rest at the top or the bottom.
 */
public class ABaseGridLayoutManager extends GridLayoutManager {

    public ABaseGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setOnRecyclerViewScrollListener(RecyclerView recyclerView, final OnRecyclerViewScrollLocationListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checking only when scrolling stops makes the callbacks fire once per drag or
                // fling, not on every scrolled pixel.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if (!ViewCompat.canScrollVertically(recyclerView, -1)) {
                    listener.onTopWhenScrollIdle(recyclerView);
                }
                // Not an else-if: a list too short to scroll is at both ends at once, so both
                // callbacks fire.
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                    listener.onBottomWhenScrollIdle(recyclerView);
                }
            }
        });
    }
}
