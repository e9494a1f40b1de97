/*
 * A plain GridView with two flags that only decide its over-scroll mode. Inflating it from XML
 * forces two columns.
 */
package com.base.logic.component.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 网格视图；下拉刷新和越界回弹由两个开关控制，关闭时就是普通的 GridView。
 */
public class PullToRefreshGridView extends GridView {

	private boolean pullToRefreshEnabled = true;

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This overrides any column count given in the layout XML.
		setNumColumns(2);
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		pullToRefreshEnabled = enabled;
	}

	public void setPullToRefreshOverScrollEnabled(boolean enabled) {
		// The mode is computed from the flags at call time, so call setPullToRefreshEnabled first.
		// Changing that flag later leaves the mode as it is.
		setOverScrollMode(enabled && pullToRefreshEnabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
	}
}
