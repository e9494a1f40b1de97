/*
 * Pull-to-refresh style header that draws one MaterialProgressDrawable, centred horizontally and
 * scaled by the scale field. setProgress drives the arrow, trim, alpha and rotation while pulling.
 * startSpinner and stopSpinner run the drawable's own animation, and hideAnimation, when run,
 * shrinks and fades it by lowering scale each frame. The drawable calls back through
 * invalidateDrawable, which redraws this view, and the height is always the drawable's intrinsic
 * height plus vertical padding.
 */
package com.welrozo.bbs.core.common.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.welrozo.bbs.core.common.ui.drawable.MaterialProgressDrawable;

/**
 * The Material header view.
 */
public class MaterialHeader extends View {

	private MaterialProgressDrawable progressDrawable;
	private float scale = 1f;
	/**
	 * Raw value last given to setProgress, kept unclamped for getProgress.
	 */
	private float progress;

	public MaterialHeader(Context context) {
		super(context);
		init();
	}

	public MaterialHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		progressDrawable = new MaterialProgressDrawable(getContext(), this);
		progressDrawable.setBackgroundColor(Color.WHITE);
		progressDrawable.setCallback(this);
		hideAnimation.setDuration(200);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	@Override
	public void invalidateDrawable(Drawable dr) {
		// Only the progress drawable triggers a plain redraw; other drawables go to the View
		// default.
		if (dr == progressDrawable) {
			invalidate();
		} else {
			super.invalidateDrawable(dr);
		}
	}

	public void setColorSchemeColors(int[] colorSchemeColors) {
		progressDrawable.setColorSchemeColors(colorSchemeColors);
		invalidate();
	}

	@Override
	public void setBackgroundColor(int color) {
		// Only a ShapeDrawable background is recoloured; otherwise the call has no effect, and the
		// superclass is not called.
		if (getBackground() instanceof ShapeDrawable) {
			final Resources res = getResources();
			((ShapeDrawable)getBackground()).getPaint().setColor(color);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is forced exactly: a 40 px drawable with 8 px top and bottom padding gives 56
		// px, while the width follows the parent's spec.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				progressDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom(),
				MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int size = progressDrawable.getIntrinsicHeight();
		// Bounds start at the origin; onDraw supplies the on-screen offset through translate.
		progressDrawable.setBounds(0, 0, size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int saveCount = canvas.save();
		Rect bounds = progressDrawable.getBounds();
		int transX = getPaddingLeft()
				+ (getMeasuredWidth() - progressDrawable.getIntrinsicWidth()) / 2;

		canvas.translate(transX, getPaddingTop());
		// Scaling about the bounds centre keeps the shrinking spinner centred in place.
		canvas.scale(scale, scale, bounds.exactCenterX(), bounds.exactCenterY());

		progressDrawable.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	/**
	 * Resets the scale and stops the spinner.
	 */
	public void reset() {
		scale = 1;
		progressDrawable.stop();
	}

	Animation hideAnimation = new Animation() {
		@Override
		public void applyTransformation(float interpolatedTime, Transformation t) {
			// Runs from 1 down to 0 over the 200 ms duration, so at the halfway point alpha is
			// 127.
			scale = 1 - interpolatedTime;

			progressDrawable.setAlpha((int)(255 * scale));
			invalidate();
		}
	};

	public void hide() {
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (progressDrawable != null) {
			// Hiding the view also stops the spinner; making it visible again does not restart it.
			if (visibility != View.VISIBLE) {
				progressDrawable.stop();
			}
			progressDrawable.setVisible(visibility == View.VISIBLE, false);
		}
	}

	/**
	 * Manually start the spinner.
	 */
	public void startSpinner() {
		progressDrawable.setAlpha(255);
		progressDrawable.start();
	}

	/**
	 * Manually stop the spinner.
	 */
	public void stopSpinner() {
		progressDrawable.stop();
	}

	/**
	 * Updates the spinner for the given progress; values above 1 are clamped.
	 */
	public void setProgress(float percent) {
		progress = percent;
		// Example: percent 0.5 gives alpha 127, trim end 0.4, arrow scale 0.5 and rotation (-0.25
		// + 0.2 + 1) × 0.5 = 0.475; percent 1.5 acts as 1.
		final float progress = Math.min(1f, percent);
		progressDrawable.setAlpha((int) (0xFF * progress));

		progressDrawable.showArrow(true);

		// First 80% of animation.
		progressDrawable.setStartEndTrim(0, Math.min(0.8f, progress * 0.8f));
		progressDrawable.setArrowScale(Math.min(1f, progress));
		float rotation = (-0.25f + 0.4f * progress + progress * 2) * 0.5f;//get rotation
		progressDrawable.setProgressRotation(rotation);
		invalidate();
	}

	/**
	 * @return returns the current progress
	 */
	public float getProgress() {
		return progress;
	}
}
