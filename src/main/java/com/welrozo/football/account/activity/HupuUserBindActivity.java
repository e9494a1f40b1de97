/*
 * Sign-in stand-in: the account service is not rebuilt here, so this screen answers "not signed in"
 * (RESULT_CANCELED) and closes.
 */
package com.welrozo.football.account.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 绑定账号提示
 */
public class HupuUserBindActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
