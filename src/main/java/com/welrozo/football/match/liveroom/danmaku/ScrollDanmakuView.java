/*
 * A concrete DanmakuTextView for scrolling items with nothing beyond the Context constructor.
 */
package com.welrozo.football.match.liveroom.danmaku;

import android.content.Context;

public class ScrollDanmakuView extends DanmakuTextView {
	public ScrollDanmakuView(Context context) {
		super(context);
	}
}
