/*
 * Reserves a gap after every item through getItemOffsets and paints that gap in onDraw, which runs
 * before the items are drawn, for each child currently attached.
 */
package com.privavo.spokesman.common.widgets.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1dp line in a colour resource after each item: below it for VERTICAL (1), to its right for
 * HORIZONTAL (0). A grid given both gets lines between rows and between columns.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int colorRes) {
        mOrientation = orientation;
        // One dp rounded down to whole pixels, never below 1; e.g. density 1.5 gives 1px and
        // density 3 gives 3px.
        mSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is handled as HORIZONTAL.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Fills exactly the gap reserved below the child, across the child's width.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
            } else {
                // Fills the gap reserved to the right of the child, down the child's height.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
            }
        }
    }
}
