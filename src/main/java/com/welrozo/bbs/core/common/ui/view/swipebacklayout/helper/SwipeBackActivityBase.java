/*
 * The methods a swipe-back activity exposes: its SwipeBackLayout, switching the drag gesture on or
 * off, and sliding itself out.
 */
package com.welrozo.bbs.core.common.ui.view.swipebacklayout.helper;

import com.welrozo.bbs.core.common.ui.view.swipebacklayout.SwipeBackLayout;

/**
 * What a swipe-back screen offers.
 */
public interface SwipeBackActivityBase {

	SwipeBackLayout getSwipeBackLayout();

	void setSwipeBackEnable(boolean enable);

	void scrollToFinishActivity();
}
