/*
 * Called by HPRecyclerView when a scroll stops at the caller's last row.
 */
package com.welrozo.framework.android.ui.view.recyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
