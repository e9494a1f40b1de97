/*
 * A plain View with the two usual constructors; subclasses such as CircleProgressBar do the
 * drawing.
 */
package com.welrozo.bbs.core.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the picture viewer's progress indicators.
 */
public class ProgressView extends View {

	public ProgressView(Context context) {
		super(context);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
