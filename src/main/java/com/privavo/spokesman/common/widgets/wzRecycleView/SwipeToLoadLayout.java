package com.privavo.spokesman.common.widgets.wzRecycleView;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.privavo.spokesman.R;

/**
 * Holds a scrolling child with id swipe_target. Pulling it down at its top refreshes, pulling it up
 * at its end loads more. Optional children swipe_refresh_header and swipe_load_more_footer sit
 * above and below the target and get the SwipeTrigger stage callbacks.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int STATUS_DEFAULT = 0, STATUS_REFRESHING = 1, STATUS_LOADING_MORE = 2;

    private View mTarget, mHeader, mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mStatus = STATUS_DEFAULT;

    /** Distance the target is moved: above 0 pulled down (header shows), below 0 pulled up. */
    private float mOffset;
    private float mDownY, mLastY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 when not dragging. */
    private int mDragDirection;
    private final int mTouchSlop;
    private final int mDefaultDistance;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    /**
     * true shows the header and calls the refresh listener; false ends a running refresh. Ignored
     * while loading more.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && mStatus == STATUS_DEFAULT) {
            mStatus = STATUS_REFRESHING;
            settle(mHeader == null ? 0 : mHeader.getMeasuredHeight());
            if (mHeader instanceof SwipeRefreshTrigger) {
                ((SwipeRefreshTrigger) mHeader).onRefresh();
            }
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else if (!refreshing && mStatus == STATUS_REFRESHING) {
            mStatus = STATUS_DEFAULT;
            complete(mHeader);
        }
    }

    /**
     * true shows the footer and calls the load-more listener; false ends a running load. Ignored
     * while refreshing.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && mStatus == STATUS_DEFAULT) {
            mStatus = STATUS_LOADING_MORE;
            settle(mFooter == null ? 0 : -mFooter.getMeasuredHeight());
            if (mFooter instanceof SwipeLoadMoreTrigger) {
                ((SwipeLoadMoreTrigger) mFooter).onLoadMore();
            }
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        } else if (!loadingMore && mStatus == STATUS_LOADING_MORE) {
            mStatus = STATUS_DEFAULT;
            complete(mFooter);
        }
    }

    private void complete(View trigger) {
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onComplete();
        }
        settle(0);
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onReset();
        }
    }

    private void settle(float offset) {
        mOffset = offset;
        layoutChildren();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.swipe_target) {
                mTarget = child;
            } else if (child.getId() == R.id.swipe_refresh_header) {
                mHeader = child;
            } else if (child.getId() == R.id.swipe_load_more_footer) {
                mFooter = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTarget != null) {
            mTarget.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        if (mHeader != null) {
            measureChild(mHeader, widthMeasureSpec, heightMeasureSpec);
        }
        if (mFooter != null) {
            measureChild(mFooter, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /** The header ends where the target starts and the footer starts where it ends. */
    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop() + (int) mOffset;
        int bottom = getMeasuredHeight() - getPaddingBottom() + (int) mOffset;
        if (mTarget != null) {
            mTarget.layout(left, top, getMeasuredWidth() - getPaddingRight(), bottom);
        }
        if (mHeader != null) {
            mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        }
        if (mFooter != null) {
            mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());
        }
    }

    /**
     * Watches every gesture here rather than in onInterceptTouchEvent, because a RecyclerView
     * target forbids its parents to intercept once it starts dragging, even when it is at its end.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = y;
                mDragDirection = 0;
                super.dispatchTouchEvent(ev);
                // Claims the gesture even when no child takes it, so the later moves come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0 && mStatus == STATUS_DEFAULT && mTarget != null
                        && Math.abs(y - mDownY) > mTouchSlop) {
                    if (y > mDownY && mRefreshListener != null && !ViewCompat.canScrollVertically(mTarget, -1)) {
                        startDrag(ev, 1, mHeader);
                    } else if (y < mDownY && mLoadMoreListener != null && !ViewCompat.canScrollVertically(mTarget, 1)) {
                        startDrag(ev, -1, mFooter);
                    }
                }
                if (mDragDirection != 0) {
                    // Half of the finger's travel, and never past the start in the other direction.
                    mOffset += (y - mLastY) / 2;
                    mOffset = mDragDirection > 0 ? Math.max(0, mOffset) : Math.min(0, mOffset);
                    mLastY = y;
                    layoutChildren();
                    View trigger = mDragDirection > 0 ? mHeader : mFooter;
                    if (trigger instanceof SwipeTrigger) {
                        ((SwipeTrigger) trigger).onMove((int) mOffset, Math.abs(mOffset) >= distance(trigger), false);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag(MotionEvent ev, int direction, View trigger) {
        mDragDirection = direction;
        mLastY = ev.getY();
        // The target loses the rest of the gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onPrepare();
        }
    }

    /** Pulled as far as the header or footer is high (64dp without one) starts the action. */
    private void release() {
        int direction = mDragDirection;
        View trigger = direction > 0 ? mHeader : mFooter;
        mDragDirection = 0;
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onRelease();
        }
        if (Math.abs(mOffset) >= distance(trigger)) {
            if (direction > 0) {
                setRefreshing(true);
            } else {
                setLoadingMore(true);
            }
        } else {
            complete(trigger);
        }
    }

    private int distance(View trigger) {
        return trigger != null && trigger.getMeasuredHeight() > 0 ? trigger.getMeasuredHeight() : mDefaultDistance;
    }
}
