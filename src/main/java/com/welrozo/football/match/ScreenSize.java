/*
 * Returns the default display's width or height in pixels as a float, read through the window
 * manager service.
 */
package com.welrozo.football.match;

import android.content.Context;
import android.view.WindowManager;

/**
 * 获取手机屏幕尺寸
 */
@SuppressWarnings("deprecation")
public class ScreenSize {

	/**
	 * 获取屏幕
	 * 
	 * @param context
	 *        上下文
	 * @return 宽
	 */
	public static float getScreenWidth(Context context) {
		// A null context yields 0 instead of throwing.
		if (context == null) {
			return 0;
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 获取屏幕
	 * 
	 * @param context
	 *        上下文
	 * @return 高
	 */
	public static float getScreenHeight(Context context) {
		// A null context yields 0, as for the width.
		if (context == null) {
			return 0;
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		return wm.getDefaultDisplay().getHeight();
	}

}
