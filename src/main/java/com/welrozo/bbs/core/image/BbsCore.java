package com.welrozo.bbs.core.image;

import android.app.Application;
import android.content.Context;

import com.welrozo.bbs.core.common.dal.image.BBSImageLoader;
import com.welrozo.bbs.core.common.dal.image.impl.UniversalImageLoader;
import com.welrozo.bbs.core.module.connect.service.ConnectService;
import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.bbs.core.module.msgcenter.app.NoticeStates;
import com.welrozo.bbs.core.module.setting.app.SettingConstants;
import com.welrozo.bbs.core.module.setting.service.SettingService;
import com.welrozo.framework.android.util.NetworkUtil;

import java.util.concurrent.Executor;

/**
 * Global state of the forum: the application context, the image loaders, the display modes and
 * the session's cookie and client id. BBSConnectController.init calls initialize once at start.
 */
public class BbsCore {
	public static Context context;
	public static Context mainContext;
	public static BBSImageLoader imageLoader;
	public static BBSImageLoader HeadIconLoader;
	/**
	 * Simple mode (SettingConstants.TYPE_SIMPLY_ALLTIME): lists hide user names.
	 */
	public static boolean nightMode;
	/**
	 * Debug mode: test hosts for BBSRes.BADGES_URL and GroupConstants, the home screen's debug
	 * button, a shorter read history.
	 */
	public static boolean noPic;
	/**
	 * True while any forum activity is showing.
	 */
	public static boolean enabled;
	public static int settingMode;

	public static void initialize(Application application, Executor httpTaskExecutor, Executor imageLoaderTaskExecutor) {
		context = application;
		mainContext = application;
		imageLoader = UniversalImageLoader.getInstance(imageLoaderTaskExecutor);
		HeadIconLoader = imageLoader;
		settingMode = SettingService.getInstance().getSimpleMode();
		applySettingMode(settingMode);
	}

	public static void applySettingMode(int mode) {
		nightMode = mode == SettingConstants.TYPE_SIMPLY_ALLTIME;
	}

	public static void setClientId(String clientId) {
		new ConnectService().saveClientId(clientId);
		BBSRes.setClient(clientId);
	}

	public static void setCookie(String cookie) {
		new ConnectService().saveCookie(cookie);
	}

	public static String getCookie2() {
		return new ConnectService().getCookie();
	}

	public static boolean isWifi() {
		return NetworkUtil.isWifi(context);
	}

	/**
	 * Images come only from the disk cache when the "load images" setting is off and the device is
	 * not on Wi-Fi.
	 */
	public static boolean isNoPicMode() {
		return !SettingService.getInstance().getIsNoPic() && !isWifi();
	}

	/**
	 * A new session starts with the first forum activity: the last one's notice state is dropped.
	 */
	public static void clearSession() {
		NoticeStates.hasNewMsg = false;
		NoticeStates.noticeNum = 0;
		NoticeStates.noticeMsg = null;
	}

	/**
	 * The last forum activity is gone: pending image loads stop and the memory cache is freed.
	 */
	public static void releaseResources() {
		if (imageLoader != null) {
			imageLoader.cancelDownload();
			imageLoader.clearMemoryCache();
		}
	}
}
