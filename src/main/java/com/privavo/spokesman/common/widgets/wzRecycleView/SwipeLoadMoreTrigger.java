/*
 * Single callback a footer receives when load-more is triggered.
 */
package com.privavo.spokesman.common.widgets.wzRecycleView;

public interface SwipeLoadMoreTrigger {
  void onLoadMore();

}
