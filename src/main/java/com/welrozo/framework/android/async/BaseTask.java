package com.welrozo.framework.android.async;

import android.os.AsyncTask;

/**
 * A background task: doTask runs off the main thread with the argument given to execute, and
 * onTaskCompleted gets its result on the main thread (onCancelled instead, after a cancel).
 */
public abstract class BaseTask extends AsyncTask<Object, Void, Object> {

	public abstract Object doTask(Object obj);

	public abstract void onTaskCompleted(Object obj);

	@Override
	protected Object doInBackground(Object... params) {
		return doTask(params.length > 0 ? params[0] : null);
	}

	@Override
	protected void onPostExecute(Object result) {
		onTaskCompleted(result);
	}
}
