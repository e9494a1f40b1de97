/*
 * Shows the about screen: the version label is filled from the app's version name, and the logo
 * and QR images are looked up. The back button, the hardware back key and a rightward fling all
 * close the screen through one routine, which finishes the activity with a slide-right exit
 * animation; a leftward fling does nothing.
 */
package com.welrozo.football.account.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.util.NetworkUtil;

/**
 * 关于页面
 */
public class AboutActivity extends SocketRoomActivity implements BaseActivity.FlingListener {

	/**
	 * 版本号
	 */
	TextView versionText;
	/**
	 * logo
	 */
	ImageView logoImage;
	/**
	 * 二维码
	 */
	ImageView qrCodeImage;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setOnFlingListener(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_set_about);
		setOnClickListener(R.id.btn_back);
		
		versionText  = (TextView) findViewById(R.id.txt_version);
		versionText.setText("版本：" + NetworkUtil.getVersionName(this));
		logoImage = (ImageView) findViewById(R.id.img_logo);
		
		qrCodeImage = (ImageView) findViewById(R.id.img_qr_code);
	}

	@Override
	public void treatClickEvent(int id) {
		switch (id) {
		case R.id.btn_back:
			closeActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			closeActivity();
		}

		// Returns false even after closing, so the key event is reported as not consumed.
		return false;
	}

	@Override
	public void onFlingLeft() {

	}

	@Override
	public void onFlingRight() {
		closeActivity();
	}
	
	private void closeActivity() {
		finish();
		// Called right after finish() so this exit uses these animations instead of the default
		// transition.
		overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
	}

}
