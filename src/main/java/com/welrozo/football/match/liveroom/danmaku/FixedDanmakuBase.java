/*
 * Abstract DanmakuTextView parent for fixed danmaku views that only forwards the Context.
 */
package com.welrozo.football.match.liveroom.danmaku;

import android.content.Context;

public abstract class FixedDanmakuBase extends DanmakuTextView {

	public FixedDanmakuBase(Context context) {
		super(context);
	}

}
