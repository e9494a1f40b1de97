package com.welrozo.bbs.core.common.ui.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrozo.bbs.R;

/**
 * Loading, error and message overlay laid over a screen's FrameLayout root. The overlay is the
 * last child of that FrameLayout, so it covers the content while shown.
 */
public class LoadingHelper {

	private FrameLayout container;
	private LinearLayout overlay;
	private ProgressBar progressBar;
	private TextView messageText;

	public LoadingHelper(FrameLayout container, LayoutInflater inflater) {
		this.container = container;
		overlay = new LinearLayout(container.getContext());
		overlay.setOrientation(LinearLayout.VERTICAL);
		overlay.setGravity(Gravity.CENTER);
		overlay.setClickable(true);
		progressBar = new ProgressBar(container.getContext());
		messageText = new TextView(container.getContext());
		messageText.setGravity(Gravity.CENTER);
		messageText.setPadding(40, 20, 40, 20);
		overlay.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		overlay.addView(messageText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		overlay.setVisibility(View.GONE);
		container.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		messageText.setVisibility(View.GONE);
		overlay.setOnClickListener(null);
		overlay.setVisibility(View.VISIBLE);
		overlay.bringToFront();
	}

	public void hideLoading() {
		overlay.setVisibility(View.GONE);
	}

	public void show() {
		showLoading();
	}

	public void hide() {
		hideLoading();
	}

	/** A failed request: a tap on the overlay calls the listener (which retries). */
	public void showError(OnClickListener listener) {
		showError(listener, container.getContext().getString(R.string.bbs_loading_error));
	}

	public void showError(OnClickListener listener, String message) {
		showText(message, listener);
	}

	/** No network: a tap on the overlay calls the listener (which retries). */
	public void showRetry(OnClickListener listener) {
		showRetry(listener, container.getContext().getString(R.string.bbs_loading_retry));
	}

	public void showRetry(OnClickListener listener, String message) {
		showText(message, listener);
	}

	public void showMessage(String message) {
		showText(message, null);
	}

	private void showText(String text, final OnClickListener listener) {
		progressBar.setVisibility(View.GONE);
		messageText.setText(text);
		messageText.setVisibility(View.VISIBLE);
		if (listener == null) {
			overlay.setOnClickListener(null);
		} else {
			overlay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoading();
					listener.onClick(v);
				}
			});
		}
		overlay.setVisibility(View.VISIBLE);
		overlay.bringToFront();
	}

	/** Takes the overlay off the screen; the helper is not used afterwards. */
	public void release() {
		overlay.setOnClickListener(null);
		container.removeView(overlay);
	}
}
