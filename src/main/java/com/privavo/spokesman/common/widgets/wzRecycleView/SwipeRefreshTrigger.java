/*
 * Single callback a header receives when refresh is triggered.
 */
package com.privavo.spokesman.common.widgets.wzRecycleView;

public interface SwipeRefreshTrigger {
  void onRefresh();

}
