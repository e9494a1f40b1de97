/*
 * Keeps its own reference to the pager given to setViewPager, so updateTabBadge can rebuild a
 * tab's label from the adapter's page title. updateTabBadge treats the strip's first child as the
 * container of tab views. It does nothing unless the pager, adapter, container and index are all
 * present and the tab view is a TextView.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

/**
 * 消息页的标签栏：在某个标签的标题后显示未读数。
 */
public class MessagePagerSlidingTabStrip extends PagerSlidingTabStrip {

	private ViewPager pager;

	public MessagePagerSlidingTabStrip(Context context) {
		super(context);
	}

	public MessagePagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewPager(ViewPager pager) {
		// Stored before super, so the pager is known when the base class builds the tabs.
		this.pager = pager;
		super.setViewPager(pager);
	}

	/** count 大于 0 时标题显示为 "标题(count)"，否则只显示标题。 */
	public void updateTabBadge(int tab, int count) {
		if (pager == null || pager.getAdapter() == null || getChildCount() == 0) {
			return;
		}
		View tabs = getChildAt(0);
		if (!(tabs instanceof ViewGroup) || tab < 0 || tab >= ((ViewGroup) tabs).getChildCount()) {
			return;
		}
		View tabView = ((ViewGroup) tabs).getChildAt(tab);
		if (tabView instanceof TextView) {
			// The label is rebuilt from the page title on each call rather than appended to, so
			// repeated calls don't stack counts.
			CharSequence title = pager.getAdapter().getPageTitle(tab);
			((TextView) tabView).setText(count > 0 ? title + "(" + count + ")" : title);
		}
	}
}
