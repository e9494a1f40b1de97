/*
 * Bridges the greenrobot EventBus to screens and dialogs through one shared singleton. The post
 * helpers fill in event objects (login result, picture viewer, favor, report, exam prompt) and
 * publish them on the default bus. Once registerObserver has run, onEvent(BaseEvent) receives bus
 * events and turns each known type into an activity launch, a dialog or a share action. Login uses
 * shared state: a BBSLoginWithTypeEvent pushes its callback onto loginCallbacks before the auth
 * screen opens, and a later postLoginEvent either pops that callback into the LoginEvent or
 * discards every pending one.
 */
package com.base.core.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import events.bus.core.BaseEvent;
import de.greenrobot.event.EventBus;
import events.bus.core.model.LoginCallback;
import events.bus.core.model.LoginEvent;
import events.bus.core.model.OpenFavorEvent;
import events.bus.core.model.OpenPictureViewerEvent;
import events.bus.core.model.OpenWebUrlEvent;

import com.base.logic.component.authority.AuthorityDialog;
import com.base.logic.component.report.ReportDialog;
import com.base.logic.component.share.ShareManager;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.module.connect.event.AdvertisementEvent;
import com.welrozo.bbs.core.module.connect.event.AttentionEvent;
import com.welrozo.bbs.core.module.connect.event.AuthorityEvent;
import com.welrozo.bbs.core.module.connect.event.BBSGetAdmirationPayListEvent;
import com.welrozo.bbs.core.module.connect.event.BBSGetUserAdmirationListEvent;
import com.welrozo.bbs.core.module.connect.event.BBSLoginWithTypeEvent;
import com.welrozo.bbs.core.module.connect.event.BBSOpenBrowser;
import com.welrozo.bbs.core.module.connect.event.BBSOpenNativeImageCollectionEvent;
import com.welrozo.bbs.core.module.connect.event.BBSSchemaEvent;
import com.welrozo.bbs.core.module.connect.event.BBSSearchEvent;
import com.welrozo.bbs.core.module.connect.event.BBSSetNickEvent;
import com.welrozo.bbs.core.module.connect.event.BBSShareEvent;
import com.welrozo.bbs.core.module.connect.event.BBSShareFavorEvent;
import com.welrozo.bbs.core.module.connect.event.ReportEvent;
import com.welrozo.bbs.core.module.group.controller.GroupThreadsListController;
import com.welrozo.bbs.core.module.group.ui.activity.GroupNewThreadActivity;
import com.welrozo.bbs.core.module.group.ui.cache.ThreadsSingleViewCache;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.account.activity.FloatingAuthActivity;
import com.welrozo.football.account.activity.MyFavorActivity;
import com.welrozo.football.account.activity.PhoneInputActivity;
import com.welrozo.football.account.activity.WebViewLauncher;
import com.welrozo.football.detail.activity.AdmirationListActivity;
import com.welrozo.football.detail.activity.AdmirationPayIconActivity;
import com.welrozo.football.detail.activity.NewsNativeAtlasActivity;
import com.welrozo.football.h5.SchemeHandler;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.home.activity.HupuHomeActivity;
import com.welrozo.football.search.activity.ClassifySearchRecyclerActivity;
import com.welrozo.framework.android.bridge.JsBridge;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class HuPuEventBusController {

	/**
	 * Stack of pending login callbacks, used newest first because push and pop both work at the
	 * head. Example: login requests A then B push A and B; a success pops B; A stays queued until
	 * another success pops it or a failure clears the stack.
	 */
	private LinkedList<LoginCallback> loginCallbacks = new LinkedList<LoginCallback>();

	private static HuPuEventBusController instance;

	public static HuPuEventBusController getInstance() {
		// The outer check skips the lock once the instance exists. The inner check stops two
		// threads that both saw null from each creating an instance.
		if (instance == null)
			synchronized (HuPuEventBusController.class) {
				if (instance == null)
					instance = new HuPuEventBusController();
			}
		return instance;
	}

	/**
	 * 注册事件总线
	 */
	public void registerObserver() {
		// EventBus finds the onEvent method on this object, so nothing reaches onEvent until this
		// is called; pair it with unregisterObserver.
		EventBus.getDefault().register(this);
	}

	/**
	 * 注销事件总线
	 */
	public void unregisterObserver() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 发送事件
	 * 
	 * @param event
	 */
	public void postEvent(BaseEvent event) {
		// The bus delivers to subscribers of the event's class and its superclasses. Because
		// onEvent accepts BaseEvent, events posted here also come back to this controller, e.g.
		// the AuthorityEvent from postExam and the ReportEvent from postReport.
		EventBus.getDefault().post(event);
	}

	/**
	 * 发送通知是否登录
	 */
	public void postLoginEvent(int type, String message) {
		LoginEvent event = new LoginEvent();
		event.code = type;
		event.message = message;
		// Code 0 is the success path: it hands the most recent pending callback to the event. Any
		// other code drops all pending callbacks, so none of them will ever run.
		if (type == 0) {
			// The size check matters because pop on an empty LinkedList throws
			// NoSuchElementException; with nothing pending, the event is posted without a
			// callback.
			if (loginCallbacks != null && loginCallbacks.size() > 0) {
				event.callback = loginCallbacks.pop();
			}
		} else {
			if (loginCallbacks != null)
				loginCallbacks.clear();
		}
		postEvent(event);
	}

	/**
	 * 图片浏览
	 * 
	 * @param imageUrls
	 * @param pos
	 */
	public void postOpenPictureViewer(List<String> imageUrls, int pos) {
		OpenPictureViewerEvent openImage = new OpenPictureViewerEvent();
		openImage.urls = imageUrls;
		openImage.position = pos;
		postEvent(openImage);
	}

	/**
	 * 收藏
	 * 
	 * @param id
	 * @param act
	 */
	public void postBBSFavor(String id, BaseActivity act) {
		BBSShareFavorEvent event = new BBSShareFavorEvent();
		event.act = act;
		event.id = id;
		postEvent(event);
	}

	/**
	 * 举报
	 * 
	 * @param typeid
	 * @param fid
	 * @param type
	 * @param act
	 */
	public void postReport(String typeid, String fid, String type,
			BaseActivity act) {
		ReportEvent event = new ReportEvent();
		event.act = act;
		event.typeid = typeid;
		// The same typeid value is written to both typeid and id; fid and type are copied as
		// given.
		event.id = typeid;
		event.fid = fid;
		event.type = type;
		postEvent(event);
	}

	/**
	 * 提示考试
	 * 
	 * @param content
	 * @param url
	 * @param right_btn_title
	 * @param left_btn_title
	 * @param from
	 * @param act
	 */
	public void postExam(String content, String url, String right_btn_title,
			String left_btn_title, int from, BaseActivity act) {
		// The event posted here is picked up by the AuthorityEvent branch of onEvent below, which
		// shows a dialog only if act is non-null.
		AuthorityEvent authorityEvent = new AuthorityEvent();
		authorityEvent.act = act;
		authorityEvent.content = content;
		authorityEvent.from = from;
		authorityEvent.url = url;
		authorityEvent.left_btn_title = left_btn_title;
		authorityEvent.right_btn_title = right_btn_title;
		postEvent(authorityEvent);
	}

	/**
	 * Dispatches on the event's runtime class through an instanceof chain, where the first
	 * matching branch wins. An event that matches no branch is ignored.
	 */
	public void onEvent(BaseEvent event) {
		if (event instanceof BBSGetUserAdmirationListEvent) {
			BBSGetUserAdmirationListEvent admirationListEvent = (BBSGetUserAdmirationListEvent) event;
			AdmirationListActivity.launchWithPid(admirationListEvent.act, null, null,
					admirationListEvent.pid, admirationListEvent.tid, admirationListEvent.userNum, admirationListEvent.nickName,
					"bbs");
			// 赏金
		} else if (event instanceof BBSGetAdmirationPayListEvent) {
			BBSGetAdmirationPayListEvent payListEvent = (BBSGetAdmirationPayListEvent) event;
			AdmirationPayIconActivity.launchForResult(payListEvent.act,
					payListEvent.typeName, null, payListEvent.typeId, payListEvent.fid,
					payListEvent.pid, payListEvent.nickName, "bbs",
					JsBridge.INIT_VALUE_A);
		} else if (event instanceof BBSLoginWithTypeEvent) {
			BBSLoginWithTypeEvent loginEvent = (BBSLoginWithTypeEvent) event;
			if (loginCallbacks != null) {
				// The callback is pushed before the auth screen starts, so that postLoginEvent,
				// called when login finishes, can pop it.
				loginCallbacks.push(((BBSLoginWithTypeEvent) event).callback);
			}
			// An application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed
			// to start an activity from it.
			Intent intent = new Intent(HuPuApp.getAppContext(), FloatingAuthActivity.class);
			intent.putExtra("key_content_type", loginEvent.type);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			HuPuApp.getAppContext().startActivity(intent);
		} else if (event instanceof BBSOpenNativeImageCollectionEvent) {
			BBSOpenNativeImageCollectionEvent imageCollectionEvent = (BBSOpenNativeImageCollectionEvent) event;
			// Copies the event's fields under the atlas screen's names: curCanSelectPicNum becomes
			// maxCount, isPreview becomes isNative and currentPos becomes initialPosition.
			NewsNativeAtlasActivity.NativeAtlasData data = new NewsNativeAtlasActivity.NativeAtlasData();
			data.paths = imageCollectionEvent.images;
			data.maxCount = imageCollectionEvent.curCanSelectPicNum;
			data.isNative = imageCollectionEvent.isPreview;
			data.initialPosition = imageCollectionEvent.currentPos;
			data.allFiles = imageCollectionEvent.currentFolderAllImages;
			data.isOriginal = imageCollectionEvent.isOrigin;
			NewsNativeAtlasActivity.launch(imageCollectionEvent.act, data);
		} else if (event instanceof BBSOpenBrowser) {
			BBSOpenBrowser browserEvent = (BBSOpenBrowser) event;
			String url = ((BBSOpenBrowser) event).url;
			// This branch starts the web page from the event's own activity, so it needs no
			// NEW_TASK flag and sets no showUrl extra, unlike the OpenWebUrlEvent branch below.
			Intent intent = new Intent(browserEvent.act, WebViewActivity.class);
			intent.putExtra("url", url);
			browserEvent.act.startActivity(intent);
		} else if (event instanceof OpenWebUrlEvent) {
			OpenWebUrlEvent webUrlEvent = (OpenWebUrlEvent) event;
			String url = webUrlEvent.url;
			Intent intent = new Intent(HuPuApp.getAppContext(), WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("showUrl", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			HuPuApp.getAppContext().startActivity(intent);
		} else if (event instanceof OpenFavorEvent) {
			Intent intent = new Intent(HuPuApp.getAppContext(), MyFavorActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("tiezi", 1);
			HuPuApp.getAppContext().startActivity(intent);
		} else if (event instanceof BBSShareEvent) {
			BBSShareEvent shareEvent = (BBSShareEvent) event;
			// The share is built in MODE_GROUP_THREAD mode, and the id is turned into a string by
			// concatenating an empty string.
			new ShareManager().setShareData(shareEvent.act, shareEvent.summary,
					shareEvent.url, shareEvent.web_chat, shareEvent.qzone,
					shareEvent.weibo, shareEvent.webchat_moments, shareEvent.img,
					shareEvent.id + "", shareEvent.isCollect, shareEvent.fid, ShareManager.MODE_GROUP_THREAD,shareEvent.qq);
		} else if (event instanceof BBSSchemaEvent) {
			BBSSchemaEvent schemaEvent = (BBSSchemaEvent) event;
			SchemeHandler.handleUri(schemaEvent.context, schemaEvent.uri);
		} else if (event instanceof BBSSetNickEvent) {
			BBSSetNickEvent nickEvent = (BBSSetNickEvent) event;
			WebViewLauncher.openNickUrl(nickEvent.act);

		} else if (event instanceof BBSSearchEvent) {
			BBSSearchEvent searchEvent = (BBSSearchEvent) event;
			ClassifySearchRecyclerActivity.startFromForum(
					searchEvent.activity, searchEvent.group_id,
					searchEvent.group_name, "");
			// Reports status 0 to the caller right after the search screen launch is requested,
			// not when a search completes.
			searchEvent.callback.OnSearchStatus(0, null);
		} else if (event instanceof AuthorityEvent) {
			// Declared final so the anonymous button listener can read it. When act is null, no
			// dialog is shown and the event has no effect.
			final AuthorityEvent aevent = (AuthorityEvent) event;
			if (aevent.act != null) {
				AuthorityDialog.ButtonClickListener btnListener = new AuthorityDialog.ButtonClickListener() {
					@Override
					public void OnButtonClick(View button, int button_position) {
						// Left button: when from is 1, logs a cancel event whose page depends on
						// thread_type (3 means the board home page, anything else the post home
						// page). If the dialog sits on GroupNewThreadActivity, that screen is then
						// closed.
						if (button_position == AuthorityDialog.BUTTON_LEFT) {
							if (aevent.from == 1) {
								if (((AuthorityEvent) event).thread_type == 3) {
									aevent.act.sendUmeng(
											EventNames.bbsRouteEvent,
											EventNames.boardHomePageEvent,
											EventNames.postExamCancelEvent);
								} else {
									aevent.act.sendUmeng(
											EventNames.bbsRouteEvent,
											EventNames.postHomePageEvent,
											EventNames.replyExamCancelEvent);
								}
							}
							if(aevent.act instanceof GroupNewThreadActivity){
								aevent.act.finish();
							}
						}
						if (button_position == AuthorityDialog.BUTTON_RIGHT) {
							// error_id -62 takes the phone-input route instead of the exam page;
							// the result returns to act with request code 3333.
							if (aevent.error_id == -62) {// 绑定手机号
								Intent intent = new Intent(aevent.act,
										PhoneInputActivity.class);
								intent.putExtra("from", 1);
								aevent.act.startActivityForResult(intent, 3333);
							} else {
								if (aevent.from == 1) {
									if (((AuthorityEvent) event).thread_type == 3) {
										aevent.act.sendUmeng(
												EventNames.bbsRouteEvent,
												EventNames.boardHomePageEvent,
												EventNames.postExamEvent);
									} else {
										aevent.act.sendUmeng(
												EventNames.bbsRouteEvent,
												EventNames.postHomePageEvent,
												EventNames.replyExamEvent);
									}
								}
								// Any other error opens the exam URL through the offline-capable
								// web view, tagged "exam", after the same from == 1 analytics
								// split as the left button.
								WebViewActivity.startWithOffline(aevent.url,
										true, true, true, "exam");
							}
						}
					}
				};
				// The event itself is handed to the dialog, which takes its text and button titles
				// from it; hastitle decides whether a title is shown.
				AuthorityDialog.display(aevent.act, aevent, aevent.hastitle,
						true, btnListener);
			}
		} else if (event instanceof ReportEvent) {// 举报
			final ReportEvent reportEvent = (ReportEvent) event;
			// Reporting needs a stored "tk" token. If it is missing or empty, the login screen
			// opens with content type 0 and the report is not shown, so the user must start it
			// again after logging in.
			String tk = PrefsUtil.getString("tk", null);
			if (TextUtils.isEmpty(tk)) {
				Intent intent = new Intent(HuPuApp.getAppContext(), FloatingAuthActivity.class);
				intent.putExtra("key_content_type", 0);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				HuPuApp.getAppContext().startActivity(intent);
			} else {
				new ReportDialog(reportEvent).show();
			}
		} else if (event instanceof AttentionEvent) {// 关注
			final AttentionEvent aevent = (AttentionEvent) event;
			if (aevent.act != null) {
				AuthorityDialog.ButtonClickListener btnListener = new AuthorityDialog.ButtonClickListener() {
					@Override
					public void OnButtonClick(View button, int button_position) {
						// Right button with from == 2 follows every group id in fids. optInt
						// yields 0 for non-numeric entries, so "[12,\"x\"]" requests groups 12 and
						// 0. If fids isn't valid JSON, the constructor throws, the catch takes it
						// and no group is followed.
						if (button_position == AuthorityDialog.BUTTON_RIGHT) {
							if (aevent.from == 2) {
								if (!TextUtils.isEmpty(aevent.fids)) {
									try {
										JSONArray fidArray = new JSONArray(
												aevent.fids);
										if (fidArray != null
												&& fidArray.length() > 0) {
											for (int i = 0; i < fidArray.length(); i++) {
												int fid = fidArray.optInt(i);
												toAttentionGroup(aevent.act,
														fid);
											}
										}
									} catch (Exception e) {
									}
									if (aevent.act instanceof HupuHomeActivity) {
										HupuHomeActivity homeActivity =(HupuHomeActivity) aevent.act;
									}
								}
							}
						} else if (button_position == AuthorityDialog.BUTTON_LEFT) {
							if (aevent.from == 2) {
								
							}
						}
					}
				};
				// Button titles are set here on every display, overriding any titles the sender
				// put on the event.
				aevent.left_btn_title = "取消";
				aevent.right_btn_title = "一键关注";
				AuthorityDialog.display(aevent.act, aevent, aevent.hastitle, true,
						btnListener);
			}
		} else if (event instanceof AdvertisementEvent) { // 广告
			AdvertisementEvent adEvent = (AdvertisementEvent) event;
			// An advertisement opens only when its url is non-empty.
			if (adEvent != null && !TextUtils.isEmpty(adEvent.url)) {
				WebViewActivity.start(adEvent.url, true, false);
			}
		}
	}

	/**
	 * Wraps the group id in a fresh ThreadsSingleViewCache and returns whatever addAttentionGroup
	 * returns. The callback shows a toast on act when the follow request succeeds or fails.
	 */
	public boolean toAttentionGroup(final BaseActivity act, int groupId) {
		ThreadsSingleViewCache vcache = new ThreadsSingleViewCache();
		vcache.groupId = groupId;
		return GroupThreadsListController.addAttentionGroup(act, vcache,
				new UiCallback() {
					@Override
					public void onSuccess(int cacheId) {
						super.onSuccess(cacheId);
						// The toast is skipped when act is null, so a follow started without an
						// activity finishes with no visible feedback.
						if (act != null && act instanceof BaseActivity) {
							act.showToast("关注成功", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFailure(int code, Object obj,
							Throwable throwable) {
						super.onFailure(code, obj, throwable);
						if (act != null && act instanceof BaseActivity) {
							act.showToast(msg, Toast.LENGTH_SHORT);
						}
					}
				});
	}

}
