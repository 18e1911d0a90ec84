/*
 * Callback with one no-argument method for refresh requests.
 */
package com.privavo.spokesman.common.widgets.wzRecycleView;

public interface OnRefreshListener {
    void onRefresh();
}
