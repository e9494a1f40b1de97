/*
 * Invoked by DoubleClickListener when two clicks fall within one second.
 */
package com.welrozo.bbs.core.common.ui.interaction;

public interface DoubleClickCallback {
	void onDoubleClick();
}
