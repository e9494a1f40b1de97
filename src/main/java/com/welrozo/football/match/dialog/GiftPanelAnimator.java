/*
 * Shows and hides a LinearLayout with scale animations and hides it automatically 5 seconds after
 * the latest show() through a Handler. The opening and closing flags stop repeated calls from
 * restarting an animation that is already running. show() makes the container visible and spins
 * each child, and hide() sets it GONE only when the close animation ends.
 */
package com.welrozo.football.match.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.welrozo.football.R;

/**
 * 礼物面板动画控制器
 */
public class GiftPanelAnimator {

	public int mode = 0;

	Context context;
	LinearLayout container;
	/**
	 * opening holds from show() until the open animation ends; closing holds from hide() until the
	 * close animation ends.
	 */
	boolean opening;
	boolean closing;
	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so hideTask runs on
	 * that thread.
	 */
	Handler handler = new Handler();

	public GiftPanelAnimator(Context context, LinearLayout container, int mode) {
		this.context = context;
		this.container = container;
		this.mode = mode;
	}

	Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public void hide() {
		if (opening) {
			container.clearAnimation();
		}
		// Removing the pending auto-hide keeps the timer from calling hide() again after a manual
		// hide.
		cancelHide();
		if (closing) {
			return;
		}

		closing = true;
		Animation coloseAnim = AnimationUtils.loadAnimation(context,
				R.anim.gift_scale_close);
		container.startAnimation(coloseAnim);
		coloseAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The container turns GONE only here, so isShowing() stays true while the close
				// animation plays.
				container.setVisibility(View.GONE);
				closing = false;
			}
		});
	}

	public void show() {
		container.clearAnimation();
		// Every show() restarts the 5-second timer, even when it returns early because an open
		// animation is running.
		scheduleHide();
		if (opening) {
			return;
		}
		opening = true;
		container.setVisibility(View.VISIBLE);
		Animation openAnim = AnimationUtils.loadAnimation(context,
				R.anim.gift_scale_open);
		container.startAnimation(openAnim);
		// Each child gets its own rotate animation alongside the container's scale.
		for (int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).startAnimation(
					AnimationUtils.loadAnimation(context,
							R.anim.gift_batch_rotate));
		}

		openAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				opening = false;

			}
		});
	}

	public boolean isShowing() {
		if (container != null && container.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	public void setOpening(boolean opening) {
		// While opening stays true, show() only clears animations and resets the hide timer.
		this.opening = opening;
	}

	public void scheduleHide() {
		cancelHide();
		// The delay is 5000 ms.
		handler.postDelayed(hideTask, 5000);
	}

	private void cancelHide() {
		handler.removeCallbacks(hideTask);
	}

}
