/*
 * A fixed-duration danmaku item that reports type code 0 and inherits the 4000 duration.
 */
package com.welrozo.football.match.liveroom.danmaku;

public class BottomDanmaku extends FixedDurationDanmaku {
	public BottomDanmaku(){
	}

	@Override
	public int getType() {
		return 0;
	}
}
