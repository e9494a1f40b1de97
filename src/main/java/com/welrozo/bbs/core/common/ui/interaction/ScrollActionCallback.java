/*
 * Scroll phase callbacks: start, end, idle and upward scrolling.
 */
package com.welrozo.bbs.core.common.ui.interaction;

public interface ScrollActionCallback {
	void onScrollStart();

	void onScrollEnd();

	void onScrollIdle();

	void onScrollUp();
}
