/*
 * Settings screen for a conversation with the user whose uid and nickname come from the intent.
 * onCreate sends one request with uid through MessageApi.deleteMessageUser, and all replies go to
 * the shared callback. Code 802 fills the profile views, 1000012 reports clearing and 1000013
 * reports block toggling. The block switch sends a request on each user change, and
 * ignoreMaskEvent skips the change made when a loaded profile shows the user already blocked.
 * Clearing goes through a confirm dialog, and a successful clear makes the screen finish with
 * RESULT_OK.
 */
package com.welrozo.football.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.R;
import com.welrozo.football.account.api.MessageApi;
import com.welrozo.football.account.model.StringResult;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.UserInfoEntity;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.colorUi.ColorToggleButton;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.welrozo.framework.android.util.ToastUtil;

public class TalkSetActivity extends SocketRoomActivity implements BaseActivity.FlingListener,
		ConfirmDialogListener {

	private final static String CLEAR_DIALOG_TAG = "dialog_msg_clean";

	ColorToggleButton switchMask;
	ProgressWheel pb;
	/**
	 * Set just before the switch is checked from loaded data; the listener resets it on the next
	 * change it receives.
	 */
	boolean ignoreMaskEvent ;

	String uid;
	String nickname;

	private TextView txtNickName;
	private TextView txtJoinTime;
	private TextView txtLoaction;
	TextView txtReputation;

	/**
	 * Last state sent by the switch; picks the block or unblock toast when the reply arrives.
	 */
	boolean isMask;
	/**
	 * Set only after a clear returns "1"; read by finishWithResult.
	 */
	boolean hasClear;

	UserInfoEntity talkInfo;
	/**
	 * Every success branch, including default, and both failure overloads end in pb.stopLoading,
	 * so the wheel stops whatever the outcome.
	 */
	private DefaultCallback callback = new DefaultCallback() {
		@Override
		public void onSuccess(int reqCode, Object o) {
			super.onSuccess(reqCode, o);
			switch (reqCode) {
			// user info
			case 802:
				// Cast without a type check; a null result skips the whole profile update.
				talkInfo = (UserInfoEntity) o;
				if (talkInfo!=null) {
					txtNickName.setText(talkInfo.nickname);
					txtJoinTime.setText(Html.fromHtml(talkInfo.regTime));
					txtLoaction.setText(talkInfo.school);
					ImageLoader.display((ImageView)findViewById(R.id.user_icon_img), talkInfo.header, R.drawable.icon_kanqiu_df_head);
					// Gender 1 and 2 pick an icon from the theme attribute; any other value
					// removes the right-hand drawable.
					if (talkInfo.gender == 1) {
						TypedValue tv = new TypedValue();
						getTheme().resolveAttribute(R.attr.myhome_boy, tv, true);
						txtNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0,tv.resourceId, 0);
					} else if (talkInfo.gender == 2) {
						TypedValue tv = new TypedValue();
						getTheme().resolveAttribute(R.attr.myhome_girl, tv, true);
						txtNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0,tv.resourceId, 0);
					} else {
						txtNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0);
					}
					if (talkInfo.reputation!=null) {
						txtReputation.setVisibility(View.VISIBLE);
						// Reputation 120 with a url shows "声望120 >", and without a url "声望120";
						// the " >" marks it as tappable.
						txtReputation.setText("声望"+talkInfo.reputation.value+(!TextUtils.isEmpty(talkInfo.reputation.url)? " >" :""));
					}
					if (talkInfo.isBlock==1) {
						ignoreMaskEvent = true;
						switchMask.setChecked(true);
					}
					if (talkInfo.isSystem==1) {
						findViewById(R.id.layout_talk_set_report).setVisibility(View.GONE);
					}
				}

				break;
			// clear messages
			case 1000012:
			// block messages
			case 1000013:
				if (o instanceof StringResult) {
					StringResult result = (StringResult) o;
					// Only result "1" counts as success; other values show no toast and leave
					// hasClear unchanged.
					if (result.result.equals("1")) {
						if (reqCode == 1000013) {
							if (isMask) {
								ToastUtil.show(TalkSetActivity.this,"已屏蔽");
							} else {
								ToastUtil.show(TalkSetActivity.this,"已取消屏蔽");
							}
						} else {
							hasClear = true;
							ToastUtil.show(TalkSetActivity.this,"清除成功");
						}
					}
				}
				break;
			default:
				break;
			}
			pb.stopLoading();
		}

		@Override
		public void onFailure(int reqCode, Throwable error) {
			super.onFailure(reqCode, error);
			pb.stopLoading();
		}

		@Override
		public void onFailure(int reqCode, Object data, Throwable error) {
			super.onFailure(reqCode, data, error);
			pb.stopLoading();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setOnFlingListener(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_talk_set);
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.layout_talk_set_clear_msg);
		setOnClickListener(R.id.layout_talk_set_report);
		setOnClickListener(R.id.txt_reputation);
		pb = (ProgressWheel) findViewById(R.id.probar);
		txtReputation = (TextView)findViewById(R.id.txt_reputation);
		txtNickName = (TextView) findViewById(R.id.txt_nick_name);
		txtJoinTime = (TextView) findViewById(R.id.txt_join_time);
		txtLoaction = (TextView) findViewById(R.id.txt_location_school);

		switchMask = (ColorToggleButton) findViewById(R.id.switch_mask);
		switchMask
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton btn,
							boolean checked) {
						// skip the change made when showing the loaded state
						if (ignoreMaskEvent) {
							ignoreMaskEvent = false;
							return;
						}
						// The server takes 1 to block and 0 to unblock.
						int block = checked ? 1 : 0;
						isMask = checked;
						MessageApi.setMessageBlock(TalkSetActivity.this,uid,block, callback);
						pb.startLoading();
					}
				});
		uid = getIntent().getStringExtra("uid");
		nickname = getIntent().getStringExtra("nickname");

		MessageApi.deleteMessageUser(this,uid,callback);
	}

	@Override
	public void treatClickEvent(int vId) {
		// The base class handles the click first, then this switch runs.
		super.treatClickEvent(vId);
		switch (vId) {
		case R.id.btn_back:
			finishWithResult();
			break;
		case R.id.txt_reputation:
			// Opens the reputation page only after profile data has arrived and its url is
			// non-empty.
			if (talkInfo!=null && !TextUtils.isEmpty(talkInfo.reputation.url)) {
				Intent it = new Intent(this,WebViewActivity.class);
				it.putExtra("url", talkInfo.reputation.url);
				it.putExtra("hide", true);
				it.putExtra("fling", true);
				startActivity(it);
			}
			break;
		case R.id.layout_talk_set_clear_msg:
			DialogExchangeModel model = new DialogExchangeModel.DialogBuilder(
					DialogType.EXCUTE, CLEAR_DIALOG_TAG)
					.setTitle(getString(R.string.title_clean))
					.setContent(getString(R.string.talk_set_clear_content))
					.setPositiveText(getString(R.string.talk_set_clear_sure))
					.setNegativeText(getString(R.string.talk_set_clear_cancel))
					.build();
			// This activity is the dialog listener, so the confirm button comes back through
			// onPositiveBtnClick.
			DialogFactory.showDialog(getSupportFragmentManager(),model,null,this);
			break;
		case R.id.layout_talk_set_report:
			Intent it = new Intent(this,TalkReportActivity.class);
			it.putExtra("puid", uid);
			it.putExtra("nickname", nickname);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPositiveBtnClick(String tag) {
		// tag is not checked, so any confirm dialog shown with this listener starts a clear.
		MessageApi.clearMessages(this,uid, callback);
	}

	@Override
	public void onNegtiveBtnClick(String tag) {

	}

	/**
	 * RESULT_OK is set only after a successful clear; otherwise the caller gets the default
	 * result.
	 */
	private void finishWithResult() {
		if (hasClear)
			setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down half of a back press finishes, and returning false leaves the event
		// unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishWithResult();
		}
		return false;
	}

	@Override
	public void onFlingLeft() {

	}

	@Override
	public void onFlingRight() {
		finishWithResult();
	}

}
