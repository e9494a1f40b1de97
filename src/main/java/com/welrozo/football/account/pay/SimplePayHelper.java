/*
 * Its listener only defers to DefaultCallback, so order replies never reach PayCallback; outcomes
 * come only from the inherited SDK and activity-result paths.
 */
package com.welrozo.football.account.pay;

import android.app.Activity;

import com.base.logic.component.callback.DefaultCallback;

/**
 * 
 *         不处理请求结果的支付帮助类
 */
public class SimplePayHelper extends PayHelper {

	public SimplePayHelper(Activity activity, PayCallback callback, String token) {
		super(activity, callback, token);
		payListener = new DefaultCallback() {
			@Override
			public void onSuccess(int methodId, Object obj) {
				super.onSuccess(methodId, obj);
			}
		};
	}
}
