/*
 * Base for the app's screens. It keeps global activity and visible-screen counts in step with the
 * lifecycle. While a screen is started it receives notice messages, and once asked it also
 * receives setting-change callbacks. The image loader and statistics pause and resume with the
 * screen. On request, initView builds a title bar over a vertical host that setHupuContentView
 * appends layouts into. It also applies the shared open and close transitions and a full-width
 * dialog window setup, and the isStop flag decides whether an incoming message is shown.
 */
package com.welrozo.bbs.core.common.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.callback.BaseUICallback;
import com.welrozo.bbs.core.common.support.ActivityCounter;
import com.welrozo.bbs.core.common.ui.view.notice.NoticeBar;
import com.welrozo.bbs.core.common.ui.view.notice.NoticeBarStyle;
import com.welrozo.bbs.core.module.msgcenter.controller.NoticeMsgController;
import com.welrozo.bbs.core.module.msgcenter.ui.callbacks.BBSMsgListener;
import com.welrozo.bbs.core.module.setting.controller.SettingChangeController;
import com.welrozo.bbs.core.module.setting.ui.callbacks.SettingChangedListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.util.LogUtil;
import com.welrozo.statistics.HuPuMountInterface;

abstract public class BaseTitleActivity extends BaseActivity implements BaseUICallback {
	/**
	 * Set true when finish or a back press starts closing the screen; reset to false in onCreate.
	 */
	protected boolean isShouldDestroyed;
	protected View titleView;
	protected ImageButton btn_back, btn_add;
	protected TextView txt_title;
	/**
	 * True from the end of onStop until the next onStart; while true, new messages are not shown
	 * and onNewMessageComming returns false.
	 */
	private boolean isStop = false;
	/**
	 * Records that setting callbacks were registered, so onDestroy unregisters them only in that
	 * case.
	 */
	private boolean isRegistSettingChanged = false;
	@SuppressWarnings("unused")
	private boolean isRegistNetworkChanged = false;

	private boolean isSetDefaultHeadView = false; // 默认不显示标题

	/**
	 * Host for the default title bar and content; only created when isSetDefaultHeadView was true
	 * at initView time.
	 */
	private LinearLayout rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Counted before super.onCreate and matched by onActivityRemoved in onDestroy.
		ActivityCounter.onActivityAdded();
		isShouldDestroyed = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// setIsSetDefualtHeadView(true) must be called before initView runs; otherwise no root or
		// title views are built here and the title fields are left for the subclass to bind.
		if (isSetDefaultHeadView) {
			rootView = new LinearLayout(this);
			setContentView(rootView, layoutParamsFF);

			titleView = mInflater.inflate(R.layout.common_title_bar_layout, null);
			btn_back = (ImageButton) titleView.findViewById(R.id.btn_back);
			btn_add = (ImageButton) titleView.findViewById(R.id.btn_add);
			txt_title = (TextView) titleView.findViewById(R.id.txt_title);
			rootView.addView(titleView, layoutParamsFW);
		}
	}

	public void setIsSetDefualtHeadView(boolean isSetDefaultHeadView) {
		this.isSetDefaultHeadView = isSetDefaultHeadView;
	}

	@Override
	public void setHupuContentView(int layoutResId) {
		// Appends below the title bar inside rootView, so it needs the default head view;
		// otherwise rootView is null and addView throws NullPointerException.
		View childView = mInflater.inflate(layoutResId, null);
		rootView.addView(childView);
	}

	protected void setRegistNetworkChanged() {
		isRegistNetworkChanged = true;
	}

	protected void setRegistSettingChanged() {
		isRegistSettingChanged = true;
		// Registration is keyed by TAG, and unRegistSettingChanged removes by that same key.
		SettingChangeController.getInstance().registCallback(TAG, settingChangedListener);
	}

	protected void unRegistSettingChanged() {
		SettingChangeController.getInstance().unRegistCallback(TAG);
	}

	@Override
	protected void onStart() {
		// Pairs with onShowRemoved in onStop, so the count covers screens between start and stop.
		ActivityCounter.onShowAdded();
		isStop = false;
		super.onStart();
		// Registered on every start and removed in onStop, so this screen only gets messages while
		// started.
		toRegisterNoticeMsg();
	}

	protected void toRegisterNoticeMsg() {
		NoticeMsgController.getInstance().registCallback(TAG, msgListener);
	}

	protected void toUnRegisterNoticeMsg() {
		NoticeMsgController.getInstance().unRegistCallback(TAG);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		HuPuMountInterface.onResume(this);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		HuPuMountInterface.onPause(this);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().pause();
	}

	@Override
	protected void onStop() {
		ActivityCounter.onShowRemoved();
		toUnRegisterNoticeMsg();
		super.onStop();
		// Set after super.onStop, so a message arriving during the stop call is still treated as
		// visible.
		isStop = true;
	}

	@Override
	protected void onDestroy() {
		if (isRegistSettingChanged) {
			unRegistSettingChanged();
		}

		ActivityCounter.onActivityRemoved();
		// Runs before super.onDestroy, so subclass overrides of clearCache release their objects
		// while the activity is still intact.
		clearCache();
		super.onDestroy();
	}

	/**
	 * Empty hook that subclasses override to drop adapters, views and listeners on destroy.
	 */
	public void clearCache() {
	}

	protected void setTitleText(String titleString) {
		// txt_title is set only by initView's default path or by a subclass, and must be non-null
		// here.
		txt_title.setText(titleString);
	}

	/**
	 * 新消息的回调
	 *
	 * @param msg
	 */
	public boolean onNewMessageComming(String msg) {
		// Returns true when the message was shown as a notice bar and false while stopped, so the
		// caller can tell whether it was displayed.
		if (!isStop) {
			LogUtil.log(NoticeMsgController.TAG, "===onNewMessageComming===  msg=" + msg + ",isStop=" + isStop + ",activity=" + TAG);
			NoticeBar.make(this, msg, NoticeBarStyle.MESSAGE).show();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onSettingChanged() {
	}

	protected void doStartActivityAnimation() {
		overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
	}

	protected void doFinishActivityAnimation() {
		overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
	}

	/**
	 * Held in a field so the same object is registered; it forwards to the overridable
	 * onSettingChanged.
	 */
	private SettingChangedListener settingChangedListener = new SettingChangedListener() {

		@Override
		public void onSettingChanged() {
			BaseTitleActivity.this.onSettingChanged();
		}

	};

	/**
	 * Forwards to onNewMessageComming, so subclasses can override the handling and its return
	 * value.
	 */
	private BBSMsgListener msgListener = new BBSMsgListener() {

		@Override
		public boolean onNewMessageComming(String msg) {
			return BaseTitleActivity.this.onNewMessageComming(msg);
		}

	};

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		// The transition is set right after starting the activity, which overridePendingTransition
		// requires.
		doStartActivityAnimation();
	}

	/**
	 * 设置dialog的布局及主题
	 *
	 * @param dialog
	 * @param themeResId
	 * @param layoutGravity
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void setDialogLayoutParams(Dialog dialog, @SuppressWarnings("unused") int themeResId, int layoutGravity) {
		// Must run before the dialog's content is set, because Android rejects window features
		// requested afterwards.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		android.view.Window window = dialog.getWindow();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();

		// 修改进入方式和退出方式
		window.setGravity(layoutGravity);
		// Full width, fully opaque and no dimming behind; the caller's gravity, for example
		// Gravity.BOTTOM, places the dialog.
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		lp.alpha = 1.0f; // 透明度
		lp.dimAmount = 0.0f; // 黑暗度

		window.setAttributes(lp);
		window.setWindowAnimations(R.style.anim_popup_dir);
		// A touch outside the window dismisses the dialog.
		dialog.setCanceledOnTouchOutside(true);
	}

	public void showToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	@Override
	public void finish() {
		// Flag set before super.finish, and the close transition applied right after it so it
		// replaces the default exit animation.
		isShouldDestroyed = true;
		super.finish();
		doFinishActivityAnimation();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Marks the screen as closing after the default back handling has run.
		isShouldDestroyed = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
