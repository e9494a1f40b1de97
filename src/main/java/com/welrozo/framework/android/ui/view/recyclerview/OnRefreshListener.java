/*
 * Called by HPRecyclerView once a pull or setRefreshing(true) starts a refresh.
 */
package com.welrozo.framework.android.ui.view.recyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
