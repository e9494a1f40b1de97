package com.welrozo.bbs.core.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welrozo.framework.android.ui.colorUi.ColorViewPager;
import com.welrozo.framework.android.util.LogUtil;

public class CustomViewPager extends ColorViewPager
{
	private static final String logTag = CustomViewPager.class.getSimpleName();
	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private boolean canScroll = true;

	/**
	 * When false, touch events are no longer intercepted.
	 * @param can
	 */
	public void setCanScroll(boolean can) {
		this.canScroll = can;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// When scrolling is off, children get every touch and the pager never starts a drag.
		if(canScroll){
		try
		{
			return super.onInterceptTouchEvent(event);
		}
		catch (IllegalArgumentException e)
		{
			LogUtil.log(logTag, "IllegalArgumentException false");
			e.printStackTrace();
			return false;
		}
		}
		else{
			return false;
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The superclass still handles the event so paging works, and its result is reported
		// only while scrolling is enabled.
		try
		{
			if (super.onTouchEvent(event))
			{
				return canScroll;
			}
		}
		catch (IllegalArgumentException e){
			return false;
		}
		return false;
	}

}
