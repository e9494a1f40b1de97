/*
 * Rate-limits calls to BlockApi.loadBlockList, and all three modes share lastRequestTime. Throttle
 * mode loads only after intervalSeconds have passed, once mode loads right away, and repeat mode
 * keeps a self-rescheduling task on a Handler.
 */
package com.base.core.util;

import android.os.Handler;

import com.welrozo.football.account.api.BlockApi;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.ui.ResponseListener;

public class RefreshTimer {
	public int MODE_ONCE = 1;	
	public int MODE_THROTTLE = 2;	
	public int MODE_REPEAT = 3;
	public int intervalSeconds = 30;
	
	public long lastRequestTime = 0;
	public Handler handler;
	public Runnable refreshTask;
	
	public void requestRefresh(int mode,final ResponseListener listener,final SocketRoomActivity activity){
		long nowTime = System.currentTimeMillis();
		if(mode == MODE_THROTTLE){
			long span = nowTime - lastRequestTime;
			// E.g. with an interval of 30, a last request at 5000 ms and now at 20000 ms, the span
			// of 15000 is under 30000, so nothing loads.
			if(lastRequestTime == 0 || span >= intervalSeconds*1000){
				lastRequestTime = nowTime;
				BlockApi.loadBlockList(activity, listener);
			}
		}else if(mode == MODE_ONCE){
			lastRequestTime = nowTime;
			BlockApi.loadBlockList(activity, listener);
		}else if(mode == MODE_REPEAT){
			if(handler == null){
				handler = new Handler();
			}
			if(refreshTask == null){
				// The task is built only once, so it keeps the listener and activity of the first
				// repeat call.
				refreshTask = new Runnable(){
					@Override
					public void run() {
						long now = System.currentTimeMillis();
						long spanMills = now - lastRequestTime;
						if(spanMills >= intervalSeconds*1000){
							lastRequestTime = now;
							BlockApi.loadBlockList(activity, listener);
							handler.postDelayed(refreshTask, intervalSeconds*1000);
						}else{
							// Waits only the remaining time, e.g. 18000 ms when 12000 ms of a
							// 30000 ms interval have passed.
							handler.postDelayed(refreshTask, intervalSeconds*1000 - spanMills);
						}
					}
				};
			}
			handler.postDelayed(refreshTask, 0);
		}
	}
}
