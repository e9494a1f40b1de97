package com.welrozo.bbs.core.common.dal.jockeyjs;

import android.os.AsyncTask;

import java.util.Map;

/**
 * A handler whose doPerform runs off the main thread; the listener hears the result on the main
 * thread.
 */
public abstract class JockeyAsyncHandler extends JockeyHandler {

	@Override
	public void perform(final Map<Object, Object> payload, final OnCompletedListener listener) {
		new AsyncTask<Void, Void, Map<Object, Object>>() {
			@Override
			protected Map<Object, Object> doInBackground(Void... params) {
				return doPerform(payload);
			}

			@Override
			protected void onPostExecute(Map<Object, Object> result) {
				completed(listener, result);
			}
		}.execute();
	}
}
