/*
 * Wraps the decor view's first child and lets ViewDragHelper drag it from the left, right or
 * bottom edge; by default only the left edge is tracked. The activity finishes once the content is
 * dragged fully out. DragCallback holds the flow: tryCaptureView records trackingEdge, and the
 * clamp and range methods let the content move only away from that edge. onViewPositionChanged
 * turns the offset into scrollPercent and tells the listeners. onViewReleased settles the content
 * back to 0 or off screen, depending on the threshold, and computeScroll drives that settle frame
 * by frame.
 */
package com.welrozo.bbs.core.common.ui.view.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets the user drag it away from a screen edge; dragged past
 * the threshold, the content slides out and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

	/** Edge flags, as ViewDragHelper's: 1 left, 2 right, 8 bottom. */
	public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
	public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
	public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

	/**
	 * The fraction of the width (or the height, for the bottom edge) past which listeners are told
	 * and a release slides the content out.
	 */
	private static final float SCROLL_THRESHOLD = 0.3f;

	public interface SwipeListener {
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouch(int edgePressed);

		void onScrollOverThreshold();
	}

	private final ViewDragHelper dragHelper;
	private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
	private Activity activity;
	private View contentView;
	private boolean enableGesture = true;
	private int trackingEdge;
	private float scrollPercent;
	/**
	 * Makes onScrollOverThreshold fire once per drag; it is reset each time an edge touch is
	 * captured.
	 */
	private boolean overThresholdTold;

	public SwipeBackLayout(Context context) {
		super(context);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		// By default only the left edge starts a drag.
		setEdgeTrackingEnabled(EDGE_LEFT);
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		dragHelper.setEdgeTrackingEnabled(edgeFlags);
	}

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	public void addSwipeListener(SwipeListener listener) {
		listeners.add(listener);
	}

	public void removeSwipeListener(SwipeListener listener) {
		listeners.remove(listener);
	}

	/** Moves the activity's content into this layout. */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		// Moves the decor view's first child, which holds the window content, into this layout and
		// adds this layout to the decor. After this, touches on the content pass through
		// onInterceptTouchEvent, which is why the content must already be set before the call.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		addView(decorChild);
		contentView = decorChild;
		decor.addView(this);
	}

	/** Slides the content out to the right and finishes the activity. */
	public void scrollToFinishActivity() {
		if (contentView == null) {
			return;
		}
		// Setting the left edge makes the clamping treat this slide as a swipe to the right.
		trackingEdge = EDGE_LEFT;
		// Slides contentView to left = width; onViewPositionChanged then reaches 100% and finishes
		// the activity.
		dragHelper.smoothSlideViewTo(contentView, getWidth(), 0);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With the gesture disabled, touches always go to the children.
		return enableGesture && dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enableGesture) {
			return super.onTouchEvent(event);
		}
		dragHelper.processTouchEvent(event);
		// Claims the whole gesture so ViewDragHelper sees every move and up event.
		return true;
	}

	@Override
	public void computeScroll() {
		// Advances a settle started by onViewReleased or scrollToFinishActivity, and asks for
		// another frame until the settle ends.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Edges are checked in the order left, right, bottom. The first one touched becomes
			// trackingEdge and is reported to the listeners even when the touched view is not the
			// content; in that case nothing is captured.
			for (int edge : new int[] { EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM }) {
				if (dragHelper.isEdgeTouched(edge, pointerId)) {
					trackingEdge = edge;
					overThresholdTold = false;
					for (SwipeListener listener : listeners) {
						listener.onEdgeTouch(edge);
					}
					return child == contentView;
				}
			}
			return false;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if (trackingEdge == EDGE_LEFT) {
				// From the left edge the content moves only to the right, 0..width; from the right
				// edge only to the left, -width..0; from the bottom it does not move sideways.
				return Math.min(child.getWidth(), Math.max(left, 0));
			} else if (trackingEdge == EDGE_RIGHT) {
				return Math.min(0, Math.max(left, -child.getWidth()));
			}
			return 0;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// Only a bottom-edge drag moves vertically, and only upward, -height..0.
			return trackingEdge == EDGE_BOTTOM ? Math.min(0, Math.max(top, -child.getHeight())) : 0;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A non-zero range lets ViewDragHelper start a drag on that axis, so 1 and 0 pick the
			// axis by edge.
			return trackingEdge == EDGE_BOTTOM ? 0 : 1;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return trackingEdge == EDGE_BOTTOM ? 1 : 0;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// Example: content 1080 wide dragged to left 540 gives 0.5; from the right edge, left
			// -540 also gives 0.5.
			scrollPercent = trackingEdge == EDGE_BOTTOM ? Math.abs(top / (float) changedView.getHeight())
					: Math.abs(left / (float) changedView.getWidth());
			if (scrollPercent >= SCROLL_THRESHOLD && !overThresholdTold) {
				overThresholdTold = true;
				for (SwipeListener listener : listeners) {
					listener.onScrollOverThreshold();
				}
			}
			// Reached only after a full slide. The isFinishing check keeps later position changes
			// from calling finish again, and the zero transition means no window animation plays
			// after the slide.
			if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// The test is strictly greater: content 1080 wide released at 324 (exactly 0.3)
			// springs back, although onScrollOverThreshold, which uses >=, has already fired.
			boolean finish = scrollPercent > SCROLL_THRESHOLD;
			int left = 0, top = 0;
			if (finish && trackingEdge == EDGE_LEFT) {
				left = releasedChild.getWidth();
			} else if (finish && trackingEdge == EDGE_RIGHT) {
				left = -releasedChild.getWidth();
			} else if (finish && trackingEdge == EDGE_BOTTOM) {
				top = -releasedChild.getHeight();
			}
			// Settles to 0,0 when the drag is not finishing; otherwise off screen, where
			// onViewPositionChanged finishes the activity.
			dragHelper.settleCapturedViewAt(left, top);
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			// state is ViewDragHelper's idle, dragging or settling state; scrollPercent is the
			// last offset computed.
			for (SwipeListener listener : listeners) {
				listener.onScrollStateChange(state, scrollPercent);
			}
		}
	}
}
