package com.welrozo.bbs.core.common.ui.view.xlistview;

import android.content.Context;

import com.welrozo.framework.android.ui.view.xlistview.HPXListHeader;

/**
 * Header of PullDownTurnPageXListView: the framework list header, sized by setHeight.
 */
public class HeaderRefreshView extends HPXListHeader {

	public HeaderRefreshView(Context context) {
		super(context);
	}

	/** Sets the shown height; a header that cannot pull stays collapsed. */
	public void setHeight(int height, boolean pullRefresh) {
		setVisiableHeight(pullRefresh ? height : 0);
	}

	/** Pull progress 0..1: the header fades in as it is pulled. */
	public void setProgress(float progress) {
		setAlpha(Math.max(0f, Math.min(1f, progress)));
	}
}
