/*
 * Watches the system close-dialogs broadcast and calls HomeKeyListener when its reason extra is
 * "homekey" or "recentapps". setListener creates the receiver, so start and stop do nothing until
 * it has been called. start registers the receiver on the given context and stop unregisters it.
 */
package com.base.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher {

	private static final String TAG = "HomeKeyWatcher";

	private Context context;
	private IntentFilter filter;
	private HomeKeyListener listener;
	private HomeKeyReceiver receiver;

	public HomeKeyWatcher(Context context) {
		this.context = context;
		filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setListener(HomeKeyListener listener) {
		this.listener = listener;
		this.receiver = new HomeKeyReceiver();
	}

	public void start() {
		if (receiver != null) {
			context.registerReceiver(receiver, filter);
		}
	}

	public void stop() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	private class HomeKeyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent
							.getAction())) {
				String reason = intent
						.getStringExtra("reason");
				// Other reasons carried by the same broadcast are ignored; a missing extra gives
				// null, which matches neither string.
				if ("homekey"
						.equals(reason)
						|| "recentapps"
								.equals(reason)) {
					if (listener != null)
						listener.onHomeKeyPressed();
				}
			}
		}
	}

	public interface HomeKeyListener {
		public void onHomeKeyPressed();
	}

}
