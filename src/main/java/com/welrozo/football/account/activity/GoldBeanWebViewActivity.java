/*
 * Billing stand-in: the payment service is not rebuilt here, so this screen answers "unpaid"
 * (RESULT_CANCELED) and closes.
 */
package com.welrozo.football.account.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 金豆兑换网页下单
 */
public class GoldBeanWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
