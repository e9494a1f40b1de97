package com.welrozo.bbs.core.common.ui.view.swipebacklayout;

import android.app.Activity;
import android.os.Build;

/**
 * Window helpers of the swipe-back screens.
 */
public class SwipeBackUtils {

	/** Makes the window translucent, so the screen below shows while this one is dragged away. */
	public static void convertToTranslucent(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			activity.setTranslucent(true);
		}
	}
}
