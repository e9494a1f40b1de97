/*
 * Counts clicks in static fields and calls DoubleClickCallback when a second click follows the
 * first by under 1000 ms; otherwise the click is forwarded to an optional delegate.
 */
package com.welrozo.bbs.core.common.ui.interaction;

import android.view.View;

// Two clicks within a second trigger the callback; the first click of each pair is passed on to the delegate.
public class DoubleClickListener implements View.OnClickListener {
	/**
	 * Static, so the count and times are shared by every DoubleClickListener instance, across all
	 * views.
	 */
	private static int clickCount;
	private static long firstClickTime;
	private static long secondClickTime;
	private DoubleClickCallback doubleClickCallback;
	private View.OnClickListener delegate;

	public DoubleClickListener(DoubleClickCallback doubleClickCallback) {
		this.doubleClickCallback = doubleClickCallback;
	}

	public DoubleClickListener(DoubleClickCallback doubleClickCallback, View.OnClickListener delegate) {
		this.doubleClickCallback = doubleClickCallback;
		this.delegate = delegate;
	}

	@Override
	public void onClick(View v) {
		++clickCount;
		if(clickCount == 1) {
			firstClickTime = System.currentTimeMillis();
		} else if(clickCount == 2) {
			secondClickTime = System.currentTimeMillis();
			// Example: clicks at 0 and 600 ms fire the callback and reset; clicks at 0 and 1400 ms
			// keep 1400 as the new first click and pass the click to the delegate.
			if(secondClickTime - firstClickTime < 1000L) {
				this.doubleClickCallback.onDoubleClick();

				clickCount = 0;
				firstClickTime = 0L;
				secondClickTime = 0L;
				return;
			}

			clickCount = 1;
			firstClickTime = secondClickTime;
			secondClickTime = 0L;
		}

		if(this.delegate != null) {
			this.delegate.onClick(v);
		}

	}

	private boolean isWithinThreshold(long myClickTime) {
		return myClickTime <= 1000L;
	}
}
