/*
 * A fixed-duration item that reports type code 1 and inherits the 4000 duration.
 */
package com.welrozo.football.match.liveroom.danmaku;

public class TopDanmaku extends FixedDurationDanmaku {
	public TopDanmaku(){
	}
	@Override
	public int getType() {
		return 1;
	}
}
