/*
 * Grid layout manager for a RecyclerView with one switch that stops scrolling in both directions.
 */
package com.privavo.spokesman.common.widgets.wzRecycleView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * GridLayoutManager whose scrolling setScrollEnabled(false) turns off, and whose layout pass prints
 * exceptions instead of letting them crash the app.
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public ScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Starts true, so the manager scrolls like a plain GridLayoutManager until
     * setScrollEnabled(false) is called; it can be switched back at any time.
     */
    private boolean isScrollEnabled = true;

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // When scrolling is disabled this returns false whatever the orientation; when enabled,
        // the superclass still decides, so a vertical grid never reports horizontal scrolling.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only Exception subclasses are caught, so an Error thrown during layout still propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
