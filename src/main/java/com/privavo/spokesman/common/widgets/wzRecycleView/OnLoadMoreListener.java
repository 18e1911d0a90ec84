/*
 * Callback with one no-argument method for load-more requests.
 */
package com.privavo.spokesman.common.widgets.wzRecycleView;

public interface OnLoadMoreListener {
    void onLoadMore();
}
