/*
 * Draws a download ring: a dark grey circle, a white arc that starts at the top and runs clockwise
 * for the percentage, and the whole percentage as text in the centre. setTextProgress and
 * setAutoAnimation change what onDraw shows. A progress of -1 means there is no percentage yet. In
 * that case onDraw draws only the ring, or, with auto animation on, a quarter arc that moves 10
 * degrees and redraws itself every 30 ms while the view is shown and attached.
 */
package com.welrozo.bbs.core.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Round progress of a picture download: a ring filled to the percentage, with the number in the
 * middle. With auto animation on and no percentage yet, a short arc turns round the ring.
 */
public class CircleProgressBar extends ProgressView {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	/**
	 * -1 means no percentage; setTextProgress always stores a value of 0..100, so any value of 0
	 * or more shows a percentage.
	 */
	private float progress = -1;
	private boolean autoAnimation;
	private int angle;

	public CircleProgressBar(Context context) {
		super(context);
		init();
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(3 * density);
		ringPaint.setColor(Color.DKGRAY);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(3 * density);
		arcPaint.setColor(Color.WHITE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * density);
	}

	/** Percentage 0..100. */
	public void setTextProgress(float progress) {
		// Clamped, so 150 becomes 100 and -5 becomes 0; a clamped value can never be the -1
		// marker.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setAutoAnimation(boolean autoAnimation) {
		this.autoAnimation = autoAnimation;
		// Switching the animation on or off drops any percentage, so the ring goes back to its
		// no-percentage look until the next setTextProgress.
		progress = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = ringPaint.getStrokeWidth();
		// Inset by the stroke width so the stroke, which is centred on the oval's edge, is not cut
		// off at the view's bounds.
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawOval(oval, ringPaint);
		if (progress >= 0) {
			// The sweep is 360 * progress / 100 degrees from -90 (twelve o'clock), so 25% ends at
			// three o'clock.
			canvas.drawArc(oval, -90, 360 * progress / 100, false, arcPaint);
			// The ascent is negative, so taking away half of descent plus ascent moves the
			// baseline down far enough to centre the text vertically.
			float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
			canvas.drawText((int) progress + "%", getWidth() / 2f, y, textPaint);
		} else if (autoAnimation) {
			canvas.drawArc(oval, angle, 90, false, arcPaint);
			angle = (angle + 10) % 360;
			// The self-scheduled redraws stop once the view is hidden or detached; angle keeps its
			// value for the next draw.
			if (isShown() && getWindowToken() != null) {
				postInvalidateDelayed(30);
			}
		}
	}
}
