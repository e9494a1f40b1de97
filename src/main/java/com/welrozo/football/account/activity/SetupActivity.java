/*
 * Settings screen for the signed-in user: each row opens its own screen, back closes the screen,
 * and logout wipes the stored sign-in and closes with RESULT_OK. Every other way out finishes
 * without setting a result, so the caller sees RESULT_CANCELED. mToken and uid come from
 * SocketRoomActivity and are written here only on logout.
 */
package com.welrozo.football.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;

import com.welrozo.bbs.core.module.connect.controller.BBSConnectController;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.util.PrefsUtil;

/**
 * 设置页面: 账号与安全, 实名认证, 联系客服, 关于, 退出登录。退出登录后以 RESULT_OK 返回, 首页据此刷新
 */
public class SetupActivity extends SocketRoomActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setup);
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.txt_account);
		setOnClickListener(R.id.txt_auth);
		setOnClickListener(R.id.txt_contacts);
		setOnClickListener(R.id.txt_about);
		setOnClickListener(R.id.btn_logout);
		// The logout button is shown only while a token is held, so a signed-out user cannot reach
		// the clearing below.
		findViewById(R.id.btn_logout).setVisibility(mToken == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void treatClickEvent(int id) {
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.txt_account:
			Intent account = new Intent(this, AccountActivity.class);
			account.putExtra("isfromSetup", true);
			startActivity(account);
			break;
		case R.id.txt_auth:
			startActivity(new Intent(this, AuthInfoActivity.class));
			break;
		case R.id.txt_contacts:
			startActivity(new Intent(this, ContactsActivity.class));
			break;
		case R.id.txt_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.btn_logout:
			// 清除登录信息, 与 checkToken 清除的内容相同
			PrefsUtil.putString("bp", "");
			PrefsUtil.putString("tk", null);
			PrefsUtil.putString("hupu_name", "");
			PrefsUtil.putString("nickname", null);
			mToken = null;
			uid = -1;
			// The cookies of the web views and of the forum connection are dropped as well, so
			// pages opened later do not carry the old sign-in.
			CookieManager.getInstance().removeAllCookie();
			BBSConnectController.setCookie(null);
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		// Returning false leaves the key event unconsumed; the screen is already finishing, with
		// no result set.
		return false;
	}
}
