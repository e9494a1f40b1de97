/*
 * An item with type code 2 whose duration is the time field set through setTime.
 */
package com.welrozo.football.match.liveroom.danmaku;

public class ScrollDanmaku extends DanmakuItem {
	
	@Override
	public int getType() {
		return 2;
	}

	@Override
	public long getDuration() {
		return time;
	}

}
