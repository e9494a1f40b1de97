/*
 * A concrete fixed danmaku view whose construction only passes the Context upward.
 */
package com.welrozo.football.match.liveroom.danmaku;

import android.content.Context;

public class FixedDanmakuView extends FixedDanmakuBase {
	public FixedDanmakuView(Context context) {
		super(context);
	}

}
