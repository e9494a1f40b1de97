/*
 * Callbacks from HPXListView for refresh and load-more; the view stays busy until stopRefresh or
 * stopLoadMore.
 */
package com.welrozo.framework.android.ui.view.xlistview;

public interface HPXListViewListener {
    /**
     * 下拉刷新时调用
     */
    public void onRefresh();

    /**
     * 加载更多时调用
     */
    public void onLoadMore();
}
