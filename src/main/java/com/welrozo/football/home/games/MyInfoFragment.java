/*
 * Builds the personal-menu tab: it shows login state, user stats, avatar and nickname, drives the
 * red-dot badges and the night-mode switch, and routes menu taps to other screens. onCreateView
 * wires the views, then calls refreshLoginView and refreshRedPoints. onResume repeats that only
 * while the host's "more" tab is current; it also requests user info and the unread feedback
 * count, and otherwise sets refreshPending. The user-info callback stores userInfo and calls
 * refreshUserInfo, which re-renders through refreshLoginView. redPointMap is read by the badge
 * refreshers, checkMessageAction and the click listener; login state is read from the static
 * SocketRoomActivity.mToken.
 */
package com.welrozo.football.home.games;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.base.core.image.ImageLoader;
import com.base.core.util.AppLogger;
import com.base.core.util.RedDotUtil;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.utils.NightModeHelper;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.AccountActivity;
import com.welrozo.football.account.activity.FollowTeamsSetupActivity;
import com.welrozo.football.account.activity.MessageActivity;
import com.welrozo.football.account.activity.MyFavorActivity;
import com.welrozo.football.account.activity.MyHomePageEditActivity;
import com.welrozo.football.account.activity.ReadedActivity;
import com.welrozo.football.account.activity.SetupActivity;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.RedDotEntity;
import com.welrozo.football.data.RedDotSubEntity;
import com.welrozo.football.data.UserInfo;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.h5.activity.CommonWebviewActivity;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.home.activity.HupuHomeActivity;
import com.welrozo.football.home.request.GameDataRequester;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;
import com.welrozo.framework.android.ui.colorUi.ColorToggleButton;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.view.RedDotTextView;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.IndexedMap;
import com.welrozo.framework.android.util.StringUtil;

public class MyInfoFragment extends BaseWebFragment {

	ImageView userIconImg;
	ColorTextView nickNameText;
	ColorTextView joinTimeText;
	private HupuHomeActivity homeActivity;
	
	View rootView;
	UserInfo userInfo;
	MenuClickListener clickListener;

	View msgRedPoint;
	RedDotTextView msgRedPointNumber;
	View myPageRedPoint;
	RedDotTextView myPageRedPointNumber;
	RedDotTextView myPageRedPointText;
	ColorToggleButton nightModeSwitch;
	/**
	 * Taken from the "entrance" argument and sent with the next user-info request, then reset to
	 * -1, so only the first request after creation carries the original value.
	 */
	int entrance = -1;
	
	/**
	 * Badge entries for the "more" page, read under the keys "info" and "message"; null means no
	 * badge is shown. Only initRedPoints replaces it.
	 */
	public IndexedMap redPointMap;
	/**
	 * True when onResume ran while another tab was current and the refresh was skipped; cleared
	 * once a full refresh runs.
	 */
	boolean refreshPending;

	/**
	 * When true, the next checked-change callback only clears this flag and does not apply night
	 * mode; syncNightModeSwitch sets it.
	 */
	public boolean ignoreNightSwitch;
	/**
	 * Written by the feedback callback and read by the handler when it decides whether to show the
	 * settings dot.
	 */
	int unreadFeedbackCount =0;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment. Message
	 * 1 shows the settings dot when unreadFeedbackCount > 0 and sets it to GONE otherwise; other
	 * message codes are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				View settingsRedPoint = rootView
						.findViewById(R.id.iv_set_red_point);

				if (unreadFeedbackCount > 0) {
					settingsRedPoint.setVisibility(View.VISIBLE);
				} else {
					settingsRedPoint.setVisibility(View.GONE);
				}
				break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated with a null parent, so it is not attached here; the fragment
		// manager attaches the returned view.
		rootView = inflater.inflate(R.layout.fragment_myinfo, null);

		clickListener = new MenuClickListener();
		// getArguments() must not be null: the fragment has to be created with an arguments
		// bundle, or this line throws NullPointerException.
		entrance = getArguments().getInt("entrance", -1);
		userIconImg = (ImageView) rootView.findViewById(R.id.user_icon_img);// 用户头像

		nickNameText = (ColorTextView) rootView
				.findViewById(R.id.menu_nick_name);// 用户昵称
		joinTimeText = (ColorTextView) rootView
				.findViewById(R.id.menu_join_time);// 注册时间

		msgRedPoint = rootView.findViewById(R.id.msg_red_point);
		msgRedPointNumber = (RedDotTextView) rootView.findViewById(R.id.msg_red_point_number);
		myPageRedPoint = rootView.findViewById(R.id.mypage_red_point);
		myPageRedPointNumber = (RedDotTextView) rootView.findViewById(R.id.mypage_red_point_number);
		myPageRedPointText = (RedDotTextView) rootView.findViewById(R.id.mypage_red_point_text);
		
		nightModeSwitch = (ColorToggleButton) rootView.findViewById(R.id.switch_night);
		boolean nightMode = PrefsUtil.getBoolean("key_is_night_mode", false);
		// The switch is set from the preference before its listener is registered, so this first
		// setChecked triggers no callback.
		nightModeSwitch.setChecked(nightMode);
		nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!ignoreNightSwitch) {
					// Steps run in this order: refresh tab content, log the event, save the
					// preference, apply night mode, then refresh the tabs.
					homeActivity.refreshTabContent(false);
					if (isChecked) {
						homeActivity.sendUmeng(EventNames.MORE_PAGE, EventNames.NIGHT_MODE,
								EventNames.NIGHT_MODE_ON);
					} else {
						homeActivity.sendUmeng(EventNames.MORE_PAGE, EventNames.NIGHT_MODE,
								EventNames.NIGHT_MODE_OFF);
					}
					PrefsUtil.putBoolean("key_is_night_mode", isChecked);

					NightModeHelper helper = new NightModeHelper();

					helper.applyNightMode(getActivity(), true, false);
					homeActivity.refreshTabs();
				}
				else {
					ignoreNightSwitch = false;
				}
			}
		});

		rootView.findViewById(R.id.menu_name_info).setOnClickListener(
				clickListener);
		rootView.findViewById(R.id.menu_favor).setOnClickListener(clickListener);
		rootView.findViewById(R.id.menu_set).setOnClickListener(clickListener);
		rootView.findViewById(R.id.menu_msg)
				.setOnClickListener(clickListener);
		rootView.findViewById(R.id.menu_already).setOnClickListener(clickListener);
		rootView.findViewById(R.id.layout_my_article).setOnClickListener(clickListener);
		rootView.findViewById(R.id.layout_my_reply).setOnClickListener(clickListener);
		rootView.findViewById(R.id.layout_my_comment).setOnClickListener(clickListener);
		rootView.findViewById(R.id.layout_my_recomment).setOnClickListener(clickListener);
		rootView.findViewById(R.id.layout_follow).setOnClickListener(clickListener);		
		
		// Both refreshes use the view fields assigned above, so they must run after all the
		// findViewById calls.
		refreshLoginView();
		refreshRedPoints();

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity comes from BaseWebFragment. The cast throws ClassCastException if the host is
		// not a HupuHomeActivity.
		homeActivity = (HupuHomeActivity) activity;
		AppLogger.error("HOME", simpleName + " onCreate MyinfoFragment");
		FeedbackAPI.init(HuPuApp.getInstance(), "YOUR_FEEDBACK_APP_KEY");
	}
	

	@Override
	public void onResume() {
		AppLogger.error("HOME", simpleName + " onResume");
		super.onResume();
		// With another tab current, nothing is reloaded; refreshPending records the skip so the
		// host can check isRefreshPending later.
		if (homeActivity.isCurrentTab("more")) {
			refreshLoginView();
			refreshRedPoints();			
			GameDataRequester.loadEntrance(homeActivity, userInfoCallback, entrance);
			entrance = -1;
			// The unread count is stored in a field, and message 1 is posted to the handler, which
			// updates the settings dot. On error the dot keeps its last state.
			FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
				@Override
				public void onSuccess(int unread) {
					unreadFeedbackCount = unread;
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
					AppLogger.error("MyInfoFragment", "success"+unreadFeedbackCount);
				}

				@Override
				public void onError(int code, String des) {

					AppLogger.error("MyInfoFragment", "fail  " + des);
				}
			});
			
			refreshPending = false;
		}
		else {
			refreshPending = true;
		}
		
		
	}

	public boolean isRefreshPending() {
		return refreshPending;
	}
	
	/**
	 * force=false makes initRedPoints only reload the cached map without redrawing, so both badge
	 * refreshers are called here afterwards.
	 */
	public void refreshRedPoints() {
		initRedPoints(false, null);
		refreshMypageRedPoint();
		refreshMsgRedPoint();
	}

	/**
	 * With force=true, result is a server response: a RedDotEntity replaces the map with its subs,
	 * null clears the map, and any other non-null object leaves the map unchanged. Example:
	 * initRedPoints(true, null) empties the map, so the redraw below hides every badge. With
	 * force=false, the map is reloaded through RedDotUtil for "more" and nothing is redrawn.
	 */
	public void initRedPoints(boolean force, Object result) {
		AppLogger.error("HOME", simpleName + " initRedPoint=,fromWeb="+force);
		if (force) {
			if (result != null && result instanceof RedDotEntity) {
				redPointMap = ((RedDotEntity)result).subs;
			}
			else if (result == null) {
				redPointMap = null;
			}
		}
		else {
			redPointMap = RedDotUtil.loadRedDots("more");
		}
		
		if (force) {
			refreshMypageRedPoint();
			refreshMsgRedPoint();
			refreshLoginView();
		}
	}
	
	
	
	/**
	 * All three views are hidden first, so at most one shows. The "info" type selects the view: 1
	 * is a plain dot, 2 a number badge, 3 a text badge, and 0 or any other value shows nothing.
	 * INVISIBLE keeps their layout space.
	 */
	private void refreshMypageRedPoint() {
		myPageRedPoint.setVisibility(View.INVISIBLE);
		myPageRedPointNumber.setVisibility(View.INVISIBLE);
		myPageRedPointText.setVisibility(View.INVISIBLE);
		
		IndexedMap earlyFootRedPointMap = redPointMap;
		if(null != earlyFootRedPointMap){
			RedDotSubEntity subEntity = (RedDotSubEntity) earlyFootRedPointMap.get("info");
			if (subEntity != null) {
				int redDotKind = subEntity.type;
				switch (redDotKind) {
				case 0:
					
					break;
				case 1:
					myPageRedPoint.setVisibility(View.VISIBLE);
					break;
				case 2:
					myPageRedPointNumber.setVisibility(View.VISIBLE);
					StringUtil.bindBadge(homeActivity, myPageRedPointNumber, subEntity.content, true);
					break;
				case 3:
					myPageRedPointText.setVisibility(View.VISIBLE);
					StringUtil.bindBadge(homeActivity, myPageRedPointText, subEntity.content, false);
					break;
				}
			}
		}
	}
	
	/**
	 * Only types 1 (dot) and 2 (number) are handled for "message"; type 3 or any other value
	 * leaves both views hidden.
	 */
	private void refreshMsgRedPoint() {
		msgRedPoint.setVisibility(View.INVISIBLE);
		msgRedPointNumber.setVisibility(View.INVISIBLE);
		
		IndexedMap earlyFootRedPointMap = redPointMap;
		if(null != earlyFootRedPointMap){
			RedDotSubEntity subEntity = (RedDotSubEntity) earlyFootRedPointMap.get("message");
			if (subEntity != null) {
				int redDotKind = subEntity.type;
				switch (redDotKind) {
				case 0:
					
					break;
				case 1:
					msgRedPoint.setVisibility(View.VISIBLE);
					break;
				case 2:
					msgRedPointNumber.setVisibility(View.VISIBLE);
					StringUtil.bindBadge(getActivity(), msgRedPointNumber, subEntity.content, true);
					break;
				}
			}
		}
	}

	/**
	 * 异步请求回调
	 */
	private ResponseListener userInfoCallback = new DefaultCallback() {

		// Only request type 1750 with a non-null result is handled; other types, and null results,
		// change nothing here.
		@Override
		public void onSuccess(int type, Object o) {
			super.onSuccess(type, o);
			if (o != null) {
				switch (type) {
				case 1750:
					userInfo = (UserInfo) o; // 用户信息
					refreshUserInfo();
					
					break;
				}
			}
		}

	};

	/**
	 * 处理网络请求数据
	 */
	public void refreshUserInfo() {
		AppLogger.error("MyInfoFragment", "setHttpDate");

		// mToken is read after checkToken has been given is_login. A null token hides the join
		// time, while a non-null token, even an empty one, shows regTime.
		if (userInfo != null) {
			homeActivity.checkToken(userInfo.is_login);
			if (SocketRoomActivity.mToken == null) {
				joinTimeText.setVisibility(View.GONE);
			} else {
				joinTimeText.setVisibility(View.VISIBLE);
				joinTimeText.setText(userInfo.regTime);
			}
			refreshLoginView();
		}
	}
	
	/**
	 * Returns false after opening the "message" badge URL in WebViewActivity with "hide" set, so
	 * the caller skips MessageActivity. Returns true when there is no map, no "message" entry, or
	 * an empty URL.
	 */
	private boolean checkMessageAction() {
		//点消息时检查一下是否有需要做的action
		IndexedMap earlyFootRedPointMap = redPointMap;
		if(null != earlyFootRedPointMap){
			RedDotSubEntity subEntity = (RedDotSubEntity) earlyFootRedPointMap.get("message");
			if (subEntity != null && !TextUtils.isEmpty(subEntity.url)) {
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("url", subEntity.url);
				intent.putExtra("hide", true);
				startActivity(intent);
				return false;
			}
		}
		return true;
	}

	
	/**
	 * A null or empty token gives the logged-out view: default icon, login prompt, and stats
	 * hidden. When logged in, stats are filled only once userInfo has loaded.
	 */
	private void refreshLoginView() {
		if (TextUtils.isEmpty(SocketRoomActivity.mToken)) {
			joinTimeText.setVisibility(View.GONE);
			rootView.findViewById(R.id.layout_my_article_info).setVisibility(View.GONE);
			nickNameText.setText(R.string.set_login);// 用户昵称
			userIconImg.setImageResource(R.drawable.icon_kanqiu_df_head);// 用户头像
		} else {
			joinTimeText.setVisibility(View.VISIBLE);
			if (userInfo != null) {
				rootView.findViewById(R.id.layout_my_article_info).setVisibility(View.VISIBLE);
				((TextView) rootView.findViewById(R.id.my_article_num)).setText(userInfo.threadsCount);
				((TextView) rootView.findViewById(R.id.my_reply_num)).setText(userInfo.postsCount);
				((TextView) rootView.findViewById(R.id.comment_num)).setText(userInfo.commentCount);
				((TextView) rootView.findViewById(R.id.recommand_num)).setText(userInfo.recommendCount);
			}
			
			// The avatar comes from userInfo if present, otherwise from the stored "headsmall"
			// preference; the default head drawable is passed to the loader in both cases.
			if (userInfo!=null&&!TextUtils.isEmpty(userInfo.avatar)) {
				ImageLoader.loadImage(userIconImg, userInfo.avatar, R.drawable.icon_kanqiu_df_head);				
			}else {
				ImageLoader.loadImage(userIconImg, PrefsUtil.getString("headsmall", ""), R.drawable.icon_kanqiu_df_head);				
			}
			String str = PrefsUtil.getString("nickname",
					getString(R.string.my_userinfo));
			// Because the preference default is already my_userinfo, the username fallback is
			// reached only when an empty string is stored. Example: stored "" and username "abc"
			// shows "abc".
			if (str == null || "".equals(str)) {
				if (userInfo == null || TextUtils.isEmpty(userInfo.username)) {
					str = getString(R.string.my_userinfo);
				} else {
					str = userInfo.username;
				}
			}
			nickNameText.setText(str);
		}
	}

	/**
	 * Same request that onResume sends, but without the current-tab check; it also resets entrance
	 * to -1.
	 */
	public void requestUserInfo() {
		GameDataRequester.loadEntrance(homeActivity, userInfoCallback, entrance);
		entrance = -1;
	}
	
	public void syncNightModeSwitch() {
		// Set before setChecked, and only when the state changes, so the callback it triggers
		// does not apply night mode again.
		boolean nightMode = PrefsUtil.getBoolean("key_is_night_mode", false);
		// Example: the switch is checked and the preference is false, so the flag becomes true.
		// setChecked(false) then fires the callback, which only clears the flag. When both already
		// match, setChecked fires nothing and the flag stays false.
		ignoreNightSwitch = nightModeSwitch.isChecked() != nightMode;
		nightModeSwitch.setChecked(nightMode);
	}
	
	private class MenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_name_info:		
				// Stays true unless the "info" badge has a URL that was just opened. markRead runs
				// whenever an "info" entry exists, with or without a URL.
				boolean directUseDeadline = true;
				IndexedMap earlyFootRedPointMap = redPointMap;
				if(null != earlyFootRedPointMap){
					RedDotSubEntity subEntity = (RedDotSubEntity) earlyFootRedPointMap.get("info");
					if (subEntity != null) {
						if (!TextUtils.isEmpty(subEntity.url)) {
							//点击进入了专题	
							Intent intent = new Intent(activity, WebViewActivity.class);
							intent.putExtra("url", subEntity.url);
							intent.putExtra("hide", true);
							startActivity(intent);
							directUseDeadline = false;
						}
						RedDotUtil.markRead("more", "info", redPointMap, MyInfoFragment.this);
					}
				}
				if (directUseDeadline) { //没有直接点
					// Only a null token counts as logged out here, so an empty token goes to the
					// edit screen.
					if (SocketRoomActivity.mToken != null) {
						homeActivity.sendUmeng(EventNames.MORE_PAGE, EventNames.MENU_CLICK, EventNames.EDIT_HOME_PAGE);
						Intent it = new Intent(homeActivity, MyHomePageEditActivity.class);
						if (userInfo != null && !TextUtils.isEmpty(userInfo.avatar)) {
							it.putExtra("head", userInfo.avatar);
						}
						homeActivity.startActivity(it);
					} else {
						homeActivity.sendUmeng(EventNames.MORE_PAGE, EventNames.MENU_CLICK, EventNames.LOGIN);
						Intent it = new Intent(homeActivity, AccountActivity.class);
						homeActivity.startActivity(it);
					}
				}
				break;
			case R.id.layout_my_article:
				// The four stats rows do nothing until userInfo has loaded.
				if (userInfo != null) {
					homeActivity.sendUmeng(EventNames.MORE_PAGE, EventNames.MENU_CLICK, EventNames.MY_ARTICLES);
					Intent it = new Intent(homeActivity, CommonWebviewActivity.class);
					it.putExtra("wbUrl", userInfo.bbsMsgUrl);
					startActivity(it);
				}
				break;
			case R.id.layout_my_reply:
				if (userInfo != null) {
					homeActivity.sendUmeng(EventNames.MORE_PAGE, EventNames.MENU_CLICK, EventNames.MY_REPLIES);
					Intent it = new Intent(homeActivity, CommonWebviewActivity.class);
					it.putExtra("wbUrl", userInfo.bbsPostUrl);
					startActivity(it);
				}
				break;
			case R.id.layout_my_comment:
				if (userInfo != null) {
					homeActivity.sendUmeng(EventNames.MORE_PAGE, EventNames.MENU_CLICK, EventNames.MY_COMMENTS);
					Intent it = new Intent(homeActivity, CommonWebviewActivity.class);
					it.putExtra("wbUrl", userInfo.newsCommentUrl);
					startActivity(it);
				}
				break;
			case R.id.layout_my_recomment:
				if (userInfo != null) {
					homeActivity.sendUmeng(EventNames.MORE_PAGE, EventNames.MENU_CLICK, EventNames.MY_RECOMMENDS);
					Intent it = new Intent(homeActivity, CommonWebviewActivity.class);
					it.putExtra("wbUrl", userInfo.bbsRecommendUrl);
					startActivity(it);
				}
				break;
			case R.id.menu_msg:
				//消息
				homeActivity.sendUmeng(EventNames.MORE_PAGE, EventNames.MENU_CLICK, EventNames.MESSAGES);
				// Logged out (null or empty token) shows the login dialog, and the break skips the
				// message screen.
				if (TextUtils.isEmpty(SocketRoomActivity.mToken)) {
					DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(
							DialogType.CUSTOMER, "dialog_tag_myfavor_login");
					DialogFactory.showDialog(homeActivity.getSupportFragmentManager(),
							builder.build(), null, homeActivity);
					break;
				}			

				if (checkMessageAction()) {
					Intent it = new Intent(homeActivity, MessageActivity.class);
					homeActivity.startActivity(it);
				}
				break;
			case R.id.menu_favor:
				//喜欢
				homeActivity.sendUmeng(EventNames.MORE_PAGE, EventNames.MENU_CLICK, EventNames.FAVORITES);
				if (SocketRoomActivity.mToken == null) {
					DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(
							DialogType.CUSTOMER, "dialog_tag_myfavor_login");
					DialogFactory.showDialog(homeActivity.getSupportFragmentManager(),
							builder.build(), null, homeActivity);
				} else {
					Intent it = new Intent(homeActivity, MyFavorActivity.class);
					homeActivity.startActivity(it);
				}
				break;
			case R.id.menu_already:
				//已读
				homeActivity.sendUmeng(EventNames.MORE_PAGE, EventNames.MENU_CLICK, EventNames.READ_HISTORY);
				Intent it = new Intent(homeActivity, ReadedActivity.class);
				homeActivity.startActivity(it);
				break;
			case R.id.layout_follow:
				//关注
				Intent intent = new Intent(activity, FollowTeamsSetupActivity.class);
				// Started from the fragment with request code 10, so the result is delivered to
				// this fragment's onActivityResult.
				startActivityForResult(intent, 10);
				break;
			case R.id.menu_set:
				//设置
				homeActivity.sendUmeng(EventNames.MORE_PAGE, EventNames.MENU_CLICK, EventNames.SETTINGS);
				Intent set = new Intent(homeActivity, SetupActivity.class);
				// 将用户信息 传递到 设置界面
				if (userInfo != null && !TextUtils.isEmpty(userInfo.avatar)) {
					set.putExtra("header", userInfo.avatar);
				}

				// Started from the host activity with request code 2, so the result goes to the
				// activity, not to this fragment.
				homeActivity.startActivityForResult(set, 2);
				break;
			}
		}
	}

}
