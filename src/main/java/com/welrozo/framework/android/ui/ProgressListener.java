package com.welrozo.framework.android.ui;

/**
 * Only notifyFailed carries a Throwable; onCancel takes a listener type instead.
 */
public interface ProgressListener {
	public void notifyLoaded(int paramInt);

	public void notifyFinished(int paramInt);

	public void notifyFailed(int paramInt, Throwable paramThrowable);
	
	public void onCancel(int listenerType);
}
