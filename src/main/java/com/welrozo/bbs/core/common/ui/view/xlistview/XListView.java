package com.welrozo.bbs.core.common.ui.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.welrozo.framework.android.ui.view.xlistview.HPXListView;

/**
 * The forum's pull-to-refresh list: the framework HPXListView with the load-more switches the
 * forum screens call.
 */
public class XListView extends HPXListView {

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** More pages follow: the footer loads the next one again. */
	public void enableLoadMore() {
		setPullLoadEnable(true);
		resetNoMoreData();
	}

	/** No more pages: the footer goes away. */
	public void disableLoadMore() {
		setPullLoadEnable(false);
	}

	public void showLoadMore() {
		resetNoMoreData();
	}

	/** No more pages: the footer stays and says so. */
	public void showNoMore() {
		setNoMoreData();
	}
}
