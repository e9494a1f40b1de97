package com.welrozo.bbs.core.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.welrozo.bbs.R;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeManager;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeMode;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeUtil;
import com.welrozo.framework.android.util.PrefsUtil;

/**
 * Applies the night-mode setting ("key_is_night_mode") to a screen.
 */
public class NightModeHelper {

	/**
	 * Stores the theme, re-themes the activity's views and, when notify is set, sends
	 * "night_notify" so that the other screens re-theme when they come back. The dialog flag is
	 * set by a settings dialog, which re-themes its own views afterwards.
	 */
	public void applyNightMode(Activity activity, boolean notify, boolean fromDialog) {
		boolean night = PrefsUtil.getBoolean("key_is_night_mode", false);
		ThemeManager.setCurrentTheme(night ? ThemeMode.NIGHT : ThemeMode.NORMAL);
		activity.setTheme(night ? R.style.App_mode_night : R.style.App_mode_normal);
		ThemeUtil.refreshTheme(activity.getWindow().getDecorView(), activity.getTheme());
		if (notify) {
			LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("night_notify"));
		}
	}

	public void apply(Activity activity, boolean notify, boolean fromDialog) {
		applyNightMode(activity, notify, fromDialog);
	}
}
