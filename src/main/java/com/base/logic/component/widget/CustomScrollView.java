/*
 * A ScrollView that reports each scroll position change to one optional listener, and ignores
 * focus requests from its children.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

/**
 * 可以设置滚动事件
 */
public class CustomScrollView extends ScrollView  {

	private OnScrollChangedListener scrollListener;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomScrollView(Context context) {
		super(context);
	}

	public void setOnScrollListener(OnScrollChangedListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// Called after the parent has updated, with the new horizontal and vertical offsets
			// followed by the old ones.
			scrollListener.onScrollChanged2(l, t, oldl, oldt);
		}
	}

	// 不调用父类实现，避免子 View 获取焦点时自动滚动
	@Override
	public void requestChildFocus(View child, View focused) {
		if (child instanceof WebView) {
		}
	}

	public interface OnScrollChangedListener {
		public void onScrollChanged2(int l, int t, int oldl, int oldt);
	}
}
