/*
 * Static helpers that open WebViewActivity with the same extras. hide, fling and hideShare are all
 * set to true, and the url comes either from the "nick_url" preference, which is empty if unset,
 * or from the caller. openNickUrlForResult differs only in starting for a result under the
 * caller's request code.
 */
package com.welrozo.football.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.framework.android.util.PrefsUtil;

public class WebViewLauncher {

	public static void openNickUrl(Context context) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("hideShare", true);
		intent.putExtra("url", PrefsUtil.getString("nick_url",""));
		intent.putExtra("hide", true);
		intent.putExtra("fling", true);
		context.startActivity(intent);
	}
	
	public static void openNickUrlForResult(Activity activity,int requestCode) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", PrefsUtil.getString("nick_url",""));
		intent.putExtra("hide", true);
		intent.putExtra("hideShare", true);
		intent.putExtra("fling", true);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * url is put in the intent as given, with no check for null or empty.
	 */
	public static void openUrl(Context context,String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("hideShare", true);
		intent.putExtra("url", url);
		intent.putExtra("hide", true);
		intent.putExtra("fling", true);
		context.startActivity(intent);
	}
}
