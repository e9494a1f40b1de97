/*
 * Implements ResponseListener with empty bodies, so subclasses override only the callbacks they
 * need. The failure callback that takes a response returns false.
 */
package com.base.logic.component.callback;

public class DefaultCallback implements com.welrozo.framework.android.ui.ResponseListener {

	private String value = "";

	public DefaultCallback() {
	}

	@Override
	public boolean onFailure(int requestType, Object response) {
		return false;
	}

	@Override
	public void onSuccess(int requestType) {

	}

	@Override
	public void onFailure(int requestType, Throwable ex) {

	}

	@Override
	public void onFailure(int requestType, Object response, Throwable ex) {

	}

	@Override
	public void onSuccess(int requestType, Object response) {
	}

}
