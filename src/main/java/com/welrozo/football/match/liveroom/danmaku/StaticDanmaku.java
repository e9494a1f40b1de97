/*
 * An item with type code -1 that is never sticky and whose duration is Integer.MIN_VALUE widened
 * to long.
 */
package com.welrozo.football.match.liveroom.danmaku;

public class StaticDanmaku extends DanmakuItem {
	
	@Override
	public int getType() {
		return -1;
	}

	@Override
	public boolean isSticky() {
		return false;
	}

	@Override
	public long getDuration() {
		return -2147483648L;
	}

}
