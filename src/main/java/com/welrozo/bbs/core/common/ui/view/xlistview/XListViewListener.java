package com.welrozo.bbs.core.common.ui.view.xlistview;

import com.welrozo.framework.android.ui.view.xlistview.HPXListViewListener;

/**
 * The HPXListView callbacks (onRefresh, onLoadMore) under the name the XListView users outside
 * the forum import.
 */
public interface XListViewListener extends HPXListViewListener {
}
