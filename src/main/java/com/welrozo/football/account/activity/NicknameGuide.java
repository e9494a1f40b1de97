/*
 * Opens the nickname page through WebViewLauncher and keeps no state.
 */
package com.welrozo.football.account.activity;

import android.app.Activity;

/**
 * 昵称引导: 昵称为空或为自动生成的用户名时, 引导用户去设置昵称
 */
public class NicknameGuide {

	public static void show(Activity activity) {
		WebViewLauncher.openNickUrl(activity);
	}
}
