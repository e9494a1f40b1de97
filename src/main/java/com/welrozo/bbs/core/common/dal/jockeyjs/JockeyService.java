/*
 * Keeps one Jockey for as long as the service lives, so every component that binds through bind
 * shares the same handlers and message ids.
 */
package com.welrozo.bbs.core.common.dal.jockeyjs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service that holds one Jockey for the pages of the app.
 */
public class JockeyService extends Service {
	private final Jockey jockey = JockeyImpl.getDefault();
	private final JockeyBinder binder = new JockeyBinder();

	public class JockeyBinder extends Binder {
		public Jockey getService() {
			return jockey;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public static boolean bind(Context context, ServiceConnection connection) {
		// BIND_AUTO_CREATE creates the service on the first bind. The result tells whether the
		// bind request was accepted.
		return context.bindService(new Intent(context, JockeyService.class), connection, Context.BIND_AUTO_CREATE);
	}

	public static void unbind(Context context, ServiceConnection connection) {
		context.unbindService(connection);
	}
}
