/*
 * FrameLayout header that implements both the refresh callback and the swipe progress callbacks.
 * Every callback body is empty, so it reacts to nothing unless a subclass overrides them. The one-
 * and two-argument constructors chain to the three-argument one with null attributes and style 0.
 */
package com.privavo.spokesman.common.widgets.wzRecycleView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshHeaderLayout extends FrameLayout implements SwipeRefreshTrigger,
    SwipeTrigger {
  public SwipeRefreshHeaderLayout(Context context) {
    this(context, null);
  }

  public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onRefresh() {

  }

  @Override
  public void onPrepare() {

  }

  @Override
  public void onMove(int yScrolled, boolean isComplete, boolean automatic) {

  }

  @Override
  public void onRelease() {

  }

  @Override
  public void onComplete() {

  }

  @Override
  public void onReset() {

  }


}
