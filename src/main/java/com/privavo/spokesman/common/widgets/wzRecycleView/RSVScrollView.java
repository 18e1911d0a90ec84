/*
 * ScrollView that takes over a touch gesture once the finger has moved vertically further than the
 * system touch slop, so its children stop getting that gesture. ACTION_DOWN records where the
 * touch started. Each later ACTION_MOVE compares its raw Y against that point. Every other action,
 * and any move still inside the slop, goes to the normal ScrollView interception.
 */
package com.privavo.spokesman.common.widgets.wzRecycleView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RSVScrollView extends ScrollView {
    private int downX;

    private int downY;

    /**
     * Per-device distance in pixels that a move must exceed before it counts as a scroll.
     */
    private int mTouchSlop;



    public RSVScrollView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RSVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RSVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Example: slop 8, down at y=100, move to y=109 gives 9 > 8, so the gesture is
                // intercepted. Only vertical distance is tested, and raw screen coordinates make
                // it independent of this view's position.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
