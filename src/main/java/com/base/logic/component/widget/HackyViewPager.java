/*
 * Only interception is guarded; onTouchEvent reaches ViewPager unchanged.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图集用的 ViewPager：缩放中的 PhotoView 会让多点触控的拦截抛出 IllegalArgumentException，这里吞掉，不拦截。
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// A swallowed exception counts as not intercepting, so the child keeps the gesture.
			return false;
		}
	}
}
