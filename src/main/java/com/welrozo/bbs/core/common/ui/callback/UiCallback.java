package com.welrozo.bbs.core.common.ui.callback;

import com.welrozo.framework.android.ui.ResponseListener;

/**
 * What a controller tells its screen: success, or failure with the reason in msg. Screens override
 * the callbacks they need.
 */
public class UiCallback implements ResponseListener {

	/** reason of the last failure, from its Throwable */
	public String msg;

	/** Success with no data: the screen reads the result from its view cache. */
	public void sendSimpleSuccess() {
		onSuccess(0);
	}

	@Override
	public void onSuccess(int cacheId) {
	}

	@Override
	public void onSuccess(int cacheId, Object obj) {
	}

	@Override
	public void onFailure(int cacheId, Object obj, Throwable throwable) {
		msg = throwable != null ? throwable.getMessage() : null;
	}

	@Override
	public boolean onFailure(int cacheId, Object obj) {
		return false;
	}

	@Override
	public void onFailure(int cacheId, Throwable throwable) {
		msg = throwable != null ? throwable.getMessage() : null;
	}
}
