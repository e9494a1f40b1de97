/*
 * Base for event handlers: perform runs doPerform on the payload, then hands the result to
 * completed, which does nothing when the listener is null.
 */
package com.welrozo.bbs.core.common.dal.jockeyjs;

import java.util.Map;

public abstract class JockeyHandler {
	/**
	 * Runs with no listener, so the result of doPerform is discarded.
	 */
	public void perform(Map<Object, Object> payload) {
		perform(payload, null);
	}

	public void perform(Map<Object, Object> payload, OnCompletedListener listener) {
		completed(listener, doPerform(payload));
	}

	protected abstract Map<Object, Object> doPerform(Map<Object, Object> payload);

	protected void completed(OnCompletedListener listener, Map<Object, Object> payload) {
		if (listener != null) {
			listener.onCompleted(payload);
		}
	}

	public interface OnCompletedListener {
		public void onCompleted(Map<Object, Object> payload);
	}
}
