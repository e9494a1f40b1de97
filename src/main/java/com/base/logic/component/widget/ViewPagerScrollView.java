/*
 * Scroll view that reports its vertical offset to a listener. It uses the same touch reporting and
 * 5 ms post-release polling as ObservableScrollView. It also declines to intercept gestures whose
 * summed horizontal movement exceeds their vertical movement, so child views receive those swipes.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.base.core.util.AppLogger;

/**
 * 自定义观察ScrollView
 * 
 * 
 */
public class ViewPagerScrollView extends ScrollView {

	private OnScrollListener scrollListener;

	private int lastScrollY;
	/**
	 * Last touch point, used to measure the size of each move step.
	 */
	private float lastTouchX = 0;
	private float lastTouchY = 0;
	/**
	 * Distance travelled along each axis since ACTION_DOWN. Absolute values are added, so
	 * back-and-forth motion still accumulates.
	 */
	private float totalDeltaX;
	private float totalDeltaY;

	public boolean getValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	boolean valid;

	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int scrollY = getScrollY();
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				scrollHandler.sendMessageDelayed(
						scrollHandler.obtainMessage(), 5);
			}
			if (scrollListener != null) {
				scrollListener.onScroll(scrollY);
			}
		}
	};

	/**
	 * @param context
	 */
	public ViewPagerScrollView(Context context) {
		this(context, null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		AppLogger.error("ViewPagerScrollView", "onInterceptTouchEvent"+event.getAction());
		float x = 0f;
		float y = 0f;
		switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // 记录手指按下的位置
                totalDeltaY = 0;
                // Both totals and the start point are reset on each new press, so every gesture is
                // judged on its own.
                totalDeltaX = 0;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:{
                // 横向滑动为主时不拦截，交给子View处理
				x = event.getX();
				y = event.getY();
				// Example: moves of (10, 3) and then (-8, 2) give totalDeltaX 18 and totalDeltaY
				// 5, so the gesture counts as horizontal.
				totalDeltaX += Math.abs(x - lastTouchX);
				totalDeltaY += Math.abs(y - lastTouchY);
				lastTouchX = x;
				lastTouchY = y;
				// Ties and vertical-leaning motion are not caught here. They fall through to
				// ScrollView's own interception logic.
				if(totalDeltaX>totalDeltaY){
					return false;
				}
            }
			// The MOVE case reaches here when the motion is not mostly horizontal, and this case
			// only breaks.
			default:
				break;
		}
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		getScrollY();
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public ViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ViewPagerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		AppLogger.error("ViewPagerScrollView", "onTouchEvent"+ev.getAction());
		if (scrollListener != null) {
			lastScrollY = getScrollY();
			scrollListener.onScroll(lastScrollY);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Lifting the finger starts the polling chain that keeps reporting the offset during a
			// fling.
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 滚动监听器
	 * 
	 * 
	 */
	public interface OnScrollListener {
		public void onScroll(int scrollY);
	}


}
