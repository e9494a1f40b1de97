/*
 * Shows three full-screen guide images in a ViewFlipper, moved by horizontal flings that the
 * GestureDetector picks up from onTouchEvent. A left fling goes to the next page, or leaves if
 * already on the last one. A right fling goes back unless on the first page. Leaving, by fling or
 * by tapping the third image, starts LaunchActivity with the scheme extra received at start, if
 * any, and finishes this activity.
 */
package com.welrozo.football.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.base.core.util.AppLogger;
import com.welrozo.football.R;
import com.welrozo.football.activity.LaunchActivity;
import com.welrozo.framework.android.util.UriInfo;

public class GuideActivity extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * Optional value from the starting intent's "scheme" extra; while it is null, LaunchActivity
	 * is started without that extra.
	 */
	private UriInfo scheme;
	private ViewFlipper flipper;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_guide);

		if (getIntent() != null
				&& getIntent().getSerializableExtra("scheme") != null) {
			scheme = (UriInfo) getIntent().getSerializableExtra(
					"scheme");
		}

		flipper = (ViewFlipper) findViewById(R.id.splash);// 引导页
		// Fixed indices 0 to 2 let onFling find the first and last pages. The first page is
		// appended: added at index 0 of the empty flipper, it would move the shown page to 1.
		flipper.addView(createGuideView(R.drawable.bg_guide1));
		flipper.addView(createGuideView(R.drawable.bg_guide2), 1);
		flipper.addView(createGuideView(R.drawable.bg_guide3), 2);
		gestureDetector = new GestureDetector(this);
	}

	private View createGuideView(int drawable) {
		ImageView iv = new ImageView(this);
		iv.setImageResource(drawable);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Only the last image is clickable, and the match is by drawable resource id, so this
		// check must stay in step with the id passed for the third page.
		if (drawable == R.drawable.bg_guide3) {
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					launchMainAndFinish();
				}
			});
		}
		return iv;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	private void launchMainAndFinish() {
		Intent intent = new Intent(this, LaunchActivity.class);
		if (scheme != null) {
			intent.putExtra("scheme", scheme);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Needs more than 10 pixels of horizontal travel. For example, down at x=300 and up at
		// x=250 gives 50, which is above 10, so it counts as a left fling. Vertical movement and
		// velocity are ignored, and differences from -10 to 10 return false.
		if (e1.getX() - e2.getX() > 10) {
			// Compares against child 2 to detect the last page, which relies on exactly three
			// pages sitting at indices 0 to 2.
			if (flipper.getChildAt(2) == flipper.getCurrentView()) {
				launchMainAndFinish();
			} else {
				flipper.setInAnimation(AnimationUtils.loadAnimation(
						this, R.anim.guide_push_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(
						this, R.anim.guide_push_left_out));
				flipper.showNext();
			}
			return true;
		} else if (e1.getX() - e2.getX() < -10) {
			// On the first page a right fling changes nothing, but it still returns true below.
			if (flipper.getChildAt(0) != flipper.getCurrentView()) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(
						this, R.anim.guide_push_right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(
						this, R.anim.guide_push_right_out));
				flipper.showPrevious();
			}
			AppLogger.error("GuideActivity", "<<<<<<<<<<<<<10");
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
