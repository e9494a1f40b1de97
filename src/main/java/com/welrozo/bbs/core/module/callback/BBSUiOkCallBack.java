/*
 * No-op ResponseListener: every failure and success callback does nothing and the boolean
 * onFailure returns false, so a subclass overrides only the callbacks it needs.
 */
package com.welrozo.bbs.core.module.callback;

import com.welrozo.framework.android.ui.ResponseListener;

public class BBSUiOkCallBack implements ResponseListener{

	public BBSUiOkCallBack() {
	}

	@Override
	public void onFailure(int reqType, Throwable throwable) {}

	@Override
	public boolean onFailure(int reqType, Object object) {return false;}

	@Override
	public void onFailure(int reqType, Object object, Throwable throwable) {	}

	@Override
	public void onSuccess(int reqType) {}

	@Override
	public void onSuccess(int reqType, Object object) {}

}
