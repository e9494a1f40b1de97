package com.welrozo.bbs.core.common.ui.view.xlistview;

import com.welrozo.framework.android.ui.view.xlistview.HPXListViewListener;

/**
 * The HPXListView callbacks (onRefresh, onLoadMore) under the name PullDownTurnPageXListView's
 * users import.
 */
public interface PullRefreshListener extends HPXListViewListener {
}
