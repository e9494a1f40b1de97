/*
 * A FrameLayout that holds a single ProgressWheel, centred at 40 dp square. showLoading makes the
 * layout visible before the wheel starts spinning. hideLoading stops the spin before hiding the
 * layout with GONE, so it then takes no room in its parent.
 */
package com.welrozo.framework.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.welrozo.framework.android.ui.view.ProgressWheel;

/**
 * Loading indicator: a spinning wheel while loading, gone otherwise.
 */
public class HPLoadingLayout extends FrameLayout {
	private ProgressWheel progressWheel;

	public HPLoadingLayout(Context context) {
		this(context, null);
	}

	public HPLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressWheel = new ProgressWheel(context);
		// 40 dp converted to pixels, so at density 2.0 this is 80 px; the cast truncates any
		// fraction instead of rounding it.
		int size = (int) (40 * context.getResources().getDisplayMetrics().density);
		addView(progressWheel, new LayoutParams(size, size, Gravity.CENTER));
	}

	public void showLoading() {
		setVisibility(VISIBLE);
		progressWheel.spin();
	}

	public void hideLoading() {
		progressWheel.stopSpinning();
		setVisibility(GONE);
	}
}
