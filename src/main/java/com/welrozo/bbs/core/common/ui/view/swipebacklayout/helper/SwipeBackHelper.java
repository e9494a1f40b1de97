/*
 * onActivityCreate makes the window background transparent and creates the layout; onPostCreate
 * then moves the activity's content into it. The calls must come in that order, because
 * onPostCreate uses the layout that onActivityCreate created.
 */
package com.welrozo.bbs.core.common.ui.view.swipebacklayout.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.welrozo.bbs.core.common.ui.view.swipebacklayout.SwipeBackLayout;

/**
 * Puts an activity's content into a SwipeBackLayout.
 */
public class SwipeBackHelper {

	private final Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackHelper(Activity activity) {
		this.activity = activity;
	}

	public void onActivityCreate() {
		// A transparent window background lets what lies behind show through while the content is
		// dragged aside.
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		swipeBackLayout = new SwipeBackLayout(activity);
	}

	public void onPostCreate() {
		swipeBackLayout.attachToActivity(activity);
	}

	public View findViewById(int id) {
		// Returns null until onActivityCreate has run.
		return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
