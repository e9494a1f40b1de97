/*
 * Builds a white, centred text bar on the style's background colour, and show adds it across the
 * top of the activity's content frame. The bar removes itself when tapped or after three seconds,
 * whichever comes first. make only builds the bar, so nothing appears until show is called.
 */
package com.welrozo.bbs.core.common.ui.view.notice;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A one-line bar laid over the top of the screen for a few seconds, telling of a new message.
 */
public class NoticeBar {

	private static final long DURATION_MS = 3000;
	private final Activity activity;
	private final TextView barView;

	private NoticeBar(Activity activity, String text, NoticeBarStyle style) {
		this.activity = activity;
		barView = new TextView(activity);
		barView.setText(text);
		barView.setTextColor(Color.WHITE);
		barView.setGravity(Gravity.CENTER);
		// 10dp of padding turned into pixels, for example 20 px at density 2.
		int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
		barView.setPadding(padding, padding, padding, padding);
		barView.setBackgroundColor(style.backgroundColor);
	}

	public static NoticeBar make(Activity activity, String text, NoticeBarStyle style) {
		return new NoticeBar(activity, text, style);
	}

	public void show() {
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// With no content frame, show does nothing.
		if (content == null) {
			return;
		}
		content.addView(barView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		barView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				content.removeView(barView);
			}
		});
		barView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// This also runs when a tap has already removed the bar; removeView then finds no
				// such child and changes nothing.
				content.removeView(barView);
			}
		}, DURATION_MS);
	}
}
