/*
 * Draws a translucent dark circle that grows from the last touch-down point over ten frames about
 * 16 ms apart, then clears it and calls the listener. onTouchEvent records the point, performClick
 * starts the ripple, and dispatchDraw draws it over the children and steps the frame. The complete
 * runnable ends the ripple once the frames' time has passed.
 */
package com.welrozo.bbs.core.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout that answers a tap with a ripple spreading from the touch point, and calls its
 * listener when the ripple has filled the layout.
 */
public class RippleView extends RelativeLayout {

	public interface OnRippleCompleteListener {
		void onComplete(RippleView rippleView);
	}

	private static final int FRAMES = 10;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnRippleCompleteListener onCompletionListener;
	private float x, y;
	/**
	 * -1 means no ripple is running; 0..FRAMES-1 is the frame dispatchDraw draws next.
	 */
	private int frame = -1;

	public RippleView(Context context) {
		super(context);
		init();
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		// Clickable, so a tap reaches performClick even when no click listener is set.
		setClickable(true);
		paint.setColor(Color.argb(60, 0, 0, 0));
	}

	public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
		this.onCompletionListener = listener;
	}

	private final Runnable complete = new Runnable() {
		@Override
		public void run() {
			// Reset before the listener runs, so a tap made from the listener can start a new
			// ripple.
			frame = -1;
			invalidate();
			if (onCompletionListener != null) {
				onCompletionListener.onComplete(RippleView.this);
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
			y = event.getY();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		// A tap during a running ripple does not restart it, though super.performClick still runs
		// for it.
		if (frame < 0) {
			frame = 0;
			invalidate();
			// The end is timed by the clock, at 10 * 16 = 160 ms, not by counting draws, so the
			// listener runs even when frames are drawn late.
			postDelayed(complete, FRAMES * 16);
		}
		return handled;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (frame < 0) {
			return;
		}
		// The radius grows linearly up to the larger side: in a 300 x 200 view, frame 0 gives 30
		// and frame 9 gives 300.
		float radius = Math.max(getWidth(), getHeight()) * (frame + 1) / (float) FRAMES;
		canvas.drawCircle(x, y, radius, paint);
		// The last frame stays on screen until complete sets frame back to -1.
		if (frame + 1 < FRAMES) {
			frame++;
			postInvalidateDelayed(16);
		}
	}
}
