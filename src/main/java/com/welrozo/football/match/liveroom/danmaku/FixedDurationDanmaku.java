/*
 * Danmaku items whose duration is final at 4000, so subclasses only choose a type code.
 */
package com.welrozo.football.match.liveroom.danmaku;

public abstract class FixedDurationDanmaku extends DanmakuItem {

	@Override
	public final long getDuration() {
		return 4000;
	}
}
