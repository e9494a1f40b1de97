/*
 * Image view that starts its animatable drawable when it becomes shown and stops it when hidden.
 */
package com.welrozo.framework.android.ui.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Pull-to-refresh picture of the list header: an animated drawable runs while the view is shown.
 */
public class HPFadeRefreshView extends ImageView {

	public HPFadeRefreshView(Context context) {
		super(context);
	}

	public HPFadeRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		Drawable drawable = getDrawable();
		// isShown checks this view and every ancestor, so hiding a parent also stops the
		// animation. Drawables that are not Animatable are left alone.
		if (drawable instanceof Animatable) {
			if (isShown())
				((Animatable) drawable).start();
			else
				((Animatable) drawable).stop();
		}
	}
}
