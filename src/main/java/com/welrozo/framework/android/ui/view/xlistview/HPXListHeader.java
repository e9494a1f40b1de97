/*
 * Pull-down header that is revealed by setting the height of one inflated container directly. It
 * has three fade refresh views, and setState keeps exactly one of them visible for the current
 * state. Gravity is bottom, so the content stays pinned to the lower edge while the height grows.
 * The owning list reads the height back to decide when a pull has gone far enough.
 */
package com.welrozo.framework.android.ui.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welrozo.framework.R;
import com.welrozo.framework.android.ui.widget.HPFadeRefreshView;

public class HPXListHeader extends LinearLayout {

	private LinearLayout container;
	private HPFadeRefreshView normalProgress;
    private HPFadeRefreshView readyProgress;
    private HPFadeRefreshView refreshingProgress;

	public HPXListHeader(Context context) {
		super(context);
		initView(context);
	}

	public HPXListHeader(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	public final static int STATE_DONE = 3;

	private int state = STATE_NORMAL;

	public void setState(int state) {
		// Repeating the current state is a no-op, which avoids redundant visibility changes on
		// every drag move.
		if (state == this.state) {
			return;
		}

        // DONE shows the same view as REFRESHING, so the finished spinner stays visible while the
        // header scrolls away.
        if (state == STATE_DONE) {
        	refreshingProgress.setVisibility(View.VISIBLE);
            readyProgress.setVisibility(View.GONE);
            normalProgress.setVisibility(View.GONE);
        } else if (state == STATE_REFRESHING) {
            refreshingProgress.setVisibility(View.VISIBLE);
            readyProgress.setVisibility(View.GONE);
            normalProgress.setVisibility(View.GONE);
        } else if (state == STATE_READY) {
        	readyProgress.setVisibility(View.VISIBLE);
            refreshingProgress.setVisibility(View.GONE);
            normalProgress.setVisibility(View.GONE);
        } else {
        	readyProgress.setVisibility(View.GONE);
            refreshingProgress.setVisibility(View.GONE);
            normalProgress.setVisibility(View.VISIBLE);
        }

		this.state = state;

	}

	public void setVisiableHeight(int height) {
		// Negative heights clamp to 0, so a drag or scroll past the top fully hides the header.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public void setTextVisibility(boolean visible) {
	}

	public int getVisiableHeight() {
		// This is the height from the last layout pass, not the value most recently passed to
		// setVisiableHeight.
		return container.getHeight();
	}

	public void setHeaderBackground() {
		container.setBackgroundColor(0x00000001);
	}

	private void initView(Context context) {
		// The int cast truncates after multiplying, for example 2.75 gives 2.75 * 80 = 220
		// px.
		int height = (int) (getContext().getResources().getDisplayMetrics().density * 80);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, height);
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header2, null);
		addView(container, lp);
		// Content is anchored to the bottom edge, so it appears to slide down from the top as the
		// header grows.
		setGravity(Gravity.BOTTOM);

		// These lookups search the header's own subtree, which now includes the inflated
		// container.
		normalProgress = (HPFadeRefreshView) findViewById(R.id.xlistview_header_progressbar1);
        readyProgress = (HPFadeRefreshView) findViewById(R.id.xlistview_header_progressbar2);
        refreshingProgress = (HPFadeRefreshView) findViewById(R.id.xlistview_header_progressbar3);
	}

}
