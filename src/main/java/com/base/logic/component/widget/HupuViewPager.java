package com.base.logic.component.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (HScrollView does so while it is not at its left edge).
 */
public class HupuViewPager extends ViewPager {

	private boolean bIsCanFling = true;

	public HupuViewPager(Context context) {
		super(context);
	}

	public HupuViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setbIsCanFling(boolean canFling) {
		bIsCanFling = canFling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return bIsCanFling && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return bIsCanFling && super.onTouchEvent(ev);
	}
}
