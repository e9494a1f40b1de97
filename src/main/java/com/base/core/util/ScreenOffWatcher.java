/*
 * Calls ScreenOffListener whenever the screen-off broadcast arrives while the receiver is
 * registered. setListener builds the receiver, so start and stop do nothing before it is called.
 * stop unregisters the receiver and also clears the listener, so setListener must run again before
 * callbacks resume.
 */
package com.base.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenOffWatcher {
	private static final String TAG = "LockScreenWatcher";

	private Context context;
	private IntentFilter filter;
	private ScreenOffListener listener;
	private ScreenOffReceiver receiver;

	public ScreenOffWatcher(Context context) {
		this.context = context;
		filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
	}

	public void setListener(ScreenOffListener listener) {
		this.listener = listener;
		this.receiver = new ScreenOffReceiver();
	}

	public void start() {
		if (receiver != null) {
			context.registerReceiver(receiver, filter);
		}
	}

	public void stop() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			listener = null;
		}
	}

	private class ScreenOffReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& Intent.ACTION_SCREEN_OFF.equals(intent
							.getAction())) {
				// The listener is null after stop, so a late broadcast is dropped.
				if (listener != null) {
					listener.onScreenOff();
				}
			}
		}
	}

	public interface ScreenOffListener {
		public void onScreenOff();
	}

}
