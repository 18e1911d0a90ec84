/*
 * Callbacks for a swipe header or footer, from touch start through move, release, completion and
 * reset.
 */
package com.privavo.spokesman.common.widgets.wzRecycleView;

public interface SwipeTrigger {
    /**
   * 当触摸列表开始滑动时触发
   */
  void onPrepare();

  void onMove(int y, boolean isComplete, boolean automatic);

  void  onRelease();

    /**
   * 刷新完成时触发
   */
  void onComplete();

    /**当列表的状态恢复重置时触发*/
  void onReset();

}
