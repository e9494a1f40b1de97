package com.welrozo.bbs.core.common.ui.drawable;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The round pull-to-refresh spinner (with its arrow) of MaterialHeader, drawn by the support
 * library's CircularProgressDrawable at its 40 dp size.
 */
public class MaterialProgressDrawable extends CircularProgressDrawable {

	private final int size;

	public MaterialProgressDrawable(Context context, View parent) {
		super(context);
		setStyle(CircularProgressDrawable.DEFAULT);
		size = (int) (40 * context.getResources().getDisplayMetrics().density);
	}

	public void showArrow(boolean show) {
		setArrowEnabled(show);
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}
}
