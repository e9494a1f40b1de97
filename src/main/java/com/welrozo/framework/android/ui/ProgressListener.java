/*
 * Progress, finish, failure and cancel callbacks, each tagged with an int listener type.
 */
package com.welrozo.framework.android.ui;

public interface ProgressListener {
	public void notifyLoaded(int listenerType);

	public void notifyFinished(int listenerType);

	public void notifyFailed(int listenerType, Throwable throwable);
	
	public void onCancel(int listenerType);
}
