/*
 * A concrete FixedDanmakuBase view with no behavior beyond forwarding the Context.
 */
package com.welrozo.football.match.liveroom.danmaku;

import android.content.Context;

public class SpecialDanmakuView extends FixedDanmakuBase {
	public SpecialDanmakuView(Context context) {
		super(context);
	}
}
