package com.welrozo.bbs.core.common.ui.view.notice;

import android.graphics.Color;

/**
 * Look of a NoticeBar: its background colour.
 */
public enum NoticeBarStyle {
	/** A new message arrived. */
	MESSAGE(Color.rgb(0x1f, 0x7a, 0x3d));

	public final int backgroundColor;

	NoticeBarStyle(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
