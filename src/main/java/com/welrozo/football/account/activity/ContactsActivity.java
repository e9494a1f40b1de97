/*
 * Shows a support contact screen with two contact numbers loaded from the server and lets the user
 * copy either one to the clipboard. onCreate hides and disables both copy buttons, then starts
 * UserApi.loadMedal with contactListener. When that listener gets a success with flag 207, it
 * fills the text views and stored numbers and reveals the buttons. Copy taps go through
 * treatClickEvent to copyToClipboard, which acts only once a number is stored. The back button,
 * the hardware back key and a right fling all leave through closeActivity.
 */
package com.welrozo.football.account.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.football.account.api.UserApi;
import com.welrozo.football.account.model.ContactInfo;
import com.welrozo.framework.android.ui.activity.BaseActivity.FlingListener;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.ui.ResponseListener;
import com.base.logic.component.callback.DefaultCallback;

public class ContactsActivity extends SocketRoomActivity implements FlingListener {

	Button copyQqButton;
	Button copyWeixinButton;
	TextView qqText;
	TextView weixinText;
	/**
	 * Both numbers stay null until the contact response arrives, so the click handler's null
	 * checks turn an early tap into a no-op.
	 */
	String qqNumber;
	String weixinNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setOnFlingListener(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_contacts);

		qqText = (TextView) findViewById(R.id.txt_qq);
		weixinText = (TextView) findViewById(R.id.txt_weixin);

		copyQqButton = (Button) findViewById(R.id.btn_copy_qq);
		copyWeixinButton = (Button) findViewById(R.id.btn_copy_weixin);

		// Buttons start hidden and disabled so nothing can be copied before contactListener has
		// received contact data.
		copyQqButton.setEnabled(false);
		copyQqButton.setVisibility(View.GONE);
		copyWeixinButton.setEnabled(false);
		copyWeixinButton.setVisibility(View.GONE);

		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.btn_copy_weixin);
		setOnClickListener(R.id.btn_copy_qq);

		UserApi.loadMedal(this, contactListener);
	}

	private ResponseListener contactListener = new DefaultCallback() {

		@Override
		public void onSuccess(int flag, Object transfer) {
			super.onSuccess(flag, transfer);
			// 207: contact info response
			if (flag == 207) {
				copyWeixinButton.setEnabled(true);
				copyQqButton.setEnabled(true);
				ContactInfo info = (ContactInfo) transfer;
				// Only a ContactInfo payload updates the numbers and labels; the buttons are
				// enabled and shown for flag 207 either way, and the null checks in
				// treatClickEvent keep a missing number from being copied.
				if (transfer != null && transfer instanceof ContactInfo) {
					qqNumber = info.qq;
					weixinNumber = info.weixin;
					qqText.setText(qqNumber);
					weixinText.setText(info.weixin);
				}

				copyQqButton.setVisibility(View.VISIBLE);
				copyWeixinButton.setVisibility(View.VISIBLE);
			}
		}

	};

	@SuppressLint("NewApi")
	@Override
	public void treatClickEvent(int id) {
		switch (id) {
		case R.id.btn_back:
			closeActivity();
			break;
		case R.id.btn_copy_qq:
			if (qqNumber != null)
				copyToClipboard(qqNumber, "已成功复制QQ号，现在就去添加QQ号联系客服吧");
			break;
		case R.id.btn_copy_weixin:
			if (weixinNumber != null)
				copyToClipboard(weixinNumber, "已成功复制微信号，现在就去添加微信号联系客服吧");
			break;
		default:
			break;
		}
	}

	/**
	 * Closes on the down event of the back key only, and returns false, so the event is reported
	 * as not consumed.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		if (keycode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			closeActivity();
		}
		return false;
	}

	/**
	 * Uses the deprecated android.text.ClipboardManager, whose setText stores plain text; the
	 * toast hint appears only when there was text to copy.
	 */
	@SuppressWarnings("deprecation")
	void copyToClipboard(String text,String hint) {
		if (text != null) {
			ClipboardManager cM = (ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cM.setText(text);
			ToastUtil.showToast(this, hint);
		}
	}

	/**
	 * Finishes the activity and replaces the default exit transition with the two custom
	 * animations.
	 */
	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.in_form_center,
				R.anim.ft_push_right_out);
	}

	/**
	 * Left flings are deliberately empty; only a right fling closes the screen.
	 */
	@Override
	public void onFlingLeft() {

	}

	@Override
	public void onFlingRight() {
		closeActivity();
	}
}
