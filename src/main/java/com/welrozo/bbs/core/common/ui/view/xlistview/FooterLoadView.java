package com.welrozo.bbs.core.common.ui.view.xlistview;

import android.content.Context;

import com.welrozo.framework.android.ui.view.xlistview.HPXListFooter;

/**
 * Footer of PullDownTurnPageXListView: the framework list footer, shown or hidden whole.
 */
public class FooterLoadView extends HPXListFooter {

	public FooterLoadView(Context context) {
		super(context);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void show() {
		setVisibility(VISIBLE);
	}
}
