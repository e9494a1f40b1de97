/*
 * Sends test requests for search, image upload and mobile-number submission. Each method builds
 * common params, adds its own fields and calls the inherited sendRequest, passing null for the
 * string argument. The file list is null except in the upload. Upload checks one fixed local file
 * and, when it is absent, shows a toast on the main thread instead of sending. The two constants
 * hold search and upload URLs.
 */
package com.welrozo.football.home.test;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.base.core.constants.UrlConfig;
import com.base.core.net.BaseSender;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.http.request.UploadRequestBuilder;
import com.welrozo.framework.android.http.request.UploadRequestBuilder.FileWrapper;
import com.welrozo.framework.android.ui.ResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求测试(搜索，图片上传，手机号相关请求)
 */

public class TestRequests extends BaseSender {

	/**
	 * 搜索
	 * 
	 * @param context
	 * @param keyword
	 *            关键词
	 * @param sort
	 *            排序
	 * @param callback
	 *            ui回调
	 */
	public static void search(SocketRoomActivity context, String keyword,
			String sort, ResponseListener callback) {
		RequestParams params = buildCommonParams(context);
		params.put("keyword", keyword);
		params.put("sort", sort);

		// Both the string argument and the file list are null because search carries only form
		// fields.
		sendRequest(context, 2001, null, params, null, callback, false);
	}

	/**
	 * 仅携带公共参数的请求
	 * 
	 * @param context
	 * @param callback
	 */
	public static void sendBasicRequest(SocketRoomActivity context, ResponseListener callback) {
		RequestParams params = buildCommonParams(context);

		sendRequest(context, 100704, null, params, null, callback, false);
	}

	/**
	 * 图片上传
	 * 
	 * @param activity
	 * @param callback
	 */
	public static void uploadImage(final SocketRoomActivity activity, ResponseListener callback) {
		RequestParams params = buildCommonParams(activity);

		// The list holds at most one file, since only one path is checked.
		List<FileWrapper> files = new ArrayList<UploadRequestBuilder.FileWrapper>();
		File fileLogo = new File(
				"/storage/emulated/0/Android/data/com.welrozo.football/cache/tmp/26013376_byte3MBbyte_6cb8cp4b1qod5y53lx5hv9rbk_hupu_android_w4128h2322.png");
		// Only an existing file is added, under field "files" with name "imgs" and type image/png.
		// A missing file leaves the list empty.
		if (fileLogo.exists()) {
			FileWrapper fileWrapper = new FileWrapper("files", "imgs",
					fileLogo, "image/png");
			files.add(fileWrapper);
		}

		if (files.size() > 0) {
			sendRequest(activity, 111111, null, params, files, callback, false);
		} else {
			// Posting to the main looper lets the toast appear whatever thread called uploadImage,
			// because Android toasts need a looper thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, "文件为空，请修改文件路径",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 提交手机号
	 * 
	 * @param home
	 * @param callback
	 * @param mob
	 */
	public static void sendMobile(SocketRoomActivity home, ResponseListener callback,
			String mob) {
		RequestParams params = buildCommonParams(home);
		params.put("mobile", mob);
		// Only the mobile number is added to the common params; sendMobileCode later repeats it
		// with the code.
		sendRequest(home, 100118, null, params, null, callback, false);
	}

	/**
	 * 提交手机号与验证码
	 * 
	 * @param home
	 * @param callback
	 * @param mob
	 * @param code
	 */
	public static void sendMobileCode(SocketRoomActivity home, ResponseListener callback,
			String mob, String code) {
		RequestParams params = buildCommonParams(home);
		params.put("mobile", mob);
		params.put("code", code);
		// The same number is sent again with the code, under a separate request code.
		sendRequest(home, 100119, null, params, null, callback, false);
	}

	/**
	 * Built once at class initialisation, so a later change to UrlConfig.baseUrl is not reflected.
	 */
	public static final String searchUrl = UrlConfig.baseUrl + "search/all";

	public static final String uploadUrl = "http://bbs-test.mobileapi.example/1/7.0.10/img/Imgup";

}
