/*
 * Hosts a login prompt dialog and finishes the activity as soon as that prompt is resolved.
 * onCreate reads an integer content type from the intent, with 0 as the default, and maps it to a
 * dialog tag. It then asks DialogFactory to show a CUSTOMER dialog, passing this activity as the
 * dialog callback. getCustomerView builds an AuthDialog for the known tags, usually taking the
 * message from saved preferences with a string resource as fallback. Dialog cancel or click, login
 * success or failure, failure code 100800 from loginCallback, and certain activity results all end
 * in finish().
 */
package com.welrozo.football.account.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.welrozo.football.R;
import com.welrozo.football.account.dialog.AuthDialog;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.dialog.CustomerViewProvider;
import com.welrozo.framework.android.ui.dialog.DialogCallback;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel.DialogBuilder;
import com.welrozo.framework.android.util.PrefsUtil;
import com.base.logic.component.callback.DefaultCallback;

public class FloatingAuthActivity extends SocketRoomActivity implements
		CustomerViewProvider, DialogCallback {
	/**
	 * Intent extra read in onCreate; values 0 through 6 each pick a dialog tag, and a missing
	 * extra counts as 0.
	 */
	public static final String KEY_CONTENT_TYPE = "key_content_type";

	private static final String TAG_AUTH_DIALOG = "tag_auth_dialog";
	private static final String TAG_AUTH_BBS_MESSAGE_DIALOG = "tag_auth_bbs_message_dialog";
	private static final String TAG_AUTH_POST_DIALOG = "tag_auth_post_dialog";
	private static final String TAG_AUTH_BBS_DETAIL_DIALOG = "tag_auth_bbs_detail_dialog";
	private static final String TAG_AUTH_BBS_ATTENTION_DIALOG = "tag_auth_bbs_attention_dialog";

	/**
	 * Server responses for this screen are routed to loginCallback.
	 */
	@Override
	public ResponseListener getServerInterface() {
		return getLoginCallback();
	}

	private int contentType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			contentType = getIntent().getIntExtra(KEY_CONTENT_TYPE, 0);
		}

		// Example: contentType 3 gives TAG_AUTH_POST_DIALOG, and 5 gives
		// TAG_AUTH_BBS_DETAIL_DIALOG. Types 2 and 4 use literal tags that getCustomerView does not
		// match, so those dialogs come from super.getCustomerView.
		DialogBuilder builder = contentType == 5 ? new DialogBuilder(
				DialogType.CUSTOMER, TAG_AUTH_BBS_DETAIL_DIALOG)
				: contentType == 0 ? new DialogBuilder(DialogType.CUSTOMER,
						TAG_AUTH_DIALOG) : contentType == 1 ? new DialogBuilder(
						DialogType.CUSTOMER, TAG_AUTH_BBS_MESSAGE_DIALOG)
						: contentType == 2 ? new DialogBuilder(
								DialogType.CUSTOMER, "dialog_tag_myfavor_login")
								: contentType == 3 ? new DialogBuilder(
										DialogType.CUSTOMER,
										TAG_AUTH_POST_DIALOG)
										: contentType == 4 ? new DialogBuilder(
												DialogType.CUSTOMER,
												"dialog_tag_recommend_login")
												: contentType == 6 ? new DialogBuilder(
														DialogType.CUSTOMER,
														TAG_AUTH_BBS_ATTENTION_DIALOG)
														: null;

		DialogFactory.showDialog(getSupportFragmentManager(), builder.build(),
				null, this);
		// Passing 0 for both animations removes the activity's opening transition, so only the
		// dialog appears.
		overridePendingTransition(0, 0);
	}

	/**
	 * Success simply defers to DefaultCallback. In both onFailure overloads only code 100800 is
	 * acted on, and it goes through onLoginFail, which finishes the activity.
	 */
	private DefaultCallback loginCallback = new DefaultCallback() {
		@Override
		public void onSuccess(int what, Object msg) {
			super.onSuccess(what, msg);
		}

		@Override
		public void onFailure(int what, Throwable throwable) {
			super.onFailure(what, throwable);

			switch (what) {
			case 100800:
				FloatingAuthActivity.this.onLoginFail();
				break;
			default:
				break;
			}
		}

		@Override
		public void onFailure(int what, Object object, Throwable throwable) {
			super.onFailure(what, object, throwable);

			switch (what) {
			case 100800:
				FloatingAuthActivity.this.onLoginFail();
				break;
			default:
				break;
			}
		}
	};

	public DefaultCallback getLoginCallback() {
		return loginCallback;
	}

	/**
	 * Holds the most recently built AuthDialog; each matched tag in getCustomerView replaces it.
	 */
	private Dialog authDialog;

	@Override
	public Dialog getCustomerView(String tagName) {
		// The first three tags are compared ignoring case and the last two exactly. Example:
		// TAG_AUTH_POST_DIALOG shows the "casino_post_login_alert" preference, or
		// R.string.bbs_post_login_alert if that preference is unset. Unmatched tags fall through
		// to super.getCustomerView.
		if (TAG_AUTH_DIALOG.equalsIgnoreCase(tagName)) {
			authDialog = new AuthDialog(this, this, "请登录后操作");
			return authDialog;
		} else if (TAG_AUTH_BBS_MESSAGE_DIALOG.equalsIgnoreCase(tagName)) {
			authDialog = new AuthDialog(this, this,
					PrefsUtil.getString("bbs_message_login_alert",
							getString(R.string.bbs_message_login_tips)));
			return authDialog;
		} else if (TAG_AUTH_POST_DIALOG.equalsIgnoreCase(tagName)) {
			authDialog = new AuthDialog(this, this,
					PrefsUtil.getString("casino_post_login_alert",
							getString(R.string.bbs_post_login_alert)));
			return authDialog;
		} else if (TAG_AUTH_BBS_DETAIL_DIALOG.equals(tagName)) {
			authDialog = new AuthDialog(this, this,
					PrefsUtil.getString("casino_comment_login_alert",
							getString(R.string.bbs_detail_login_alert)));
			return authDialog;
		} else if (TAG_AUTH_BBS_ATTENTION_DIALOG.equals(tagName)) {
			authDialog = new AuthDialog(this, this,
					PrefsUtil.getString("webviewLoginAlert", "请登录后操作"));
			return authDialog;
		}
		return super.getCustomerView(tagName);
	}

	@Override
	public void onLoginSuccess() {
		super.onLoginSuccess();
		finish();
	}

	@Override
	public void onLoginFail() {
		super.onLoginFail();
		finish();
	}

	@Override
	public void onDialogCancel(String tag) {
		// Calls the superclass login-fail handling directly rather than this class's onLoginFail
		// override, then finishes.
		super.onLoginFail();
		finish();
	}

	@Override
	public void onDialogClick(String tag) {
		// Any dialog click closes the activity without reporting login success or failure from
		// here.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Close once a login or register screen returns
		if ((resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK)
				&& (3333 == requestCode || 6688 == requestCode)) {
			finish();
		}

		// Request 11101 closes the activity only on RESULT_CANCELED; any other result code leaves
		// it open.
		if (requestCode == 11101) {
			if (resultCode == Activity.RESULT_CANCELED) {
				finish();
			}
		}
	}

}
