/*
 * Scroll view that reports its vertical offset to a single listener. Each touch event passes the
 * current scrollY. After the finger lifts, a handler polls every 5 ms so that fling movement is
 * reported too, and it stops once a poll sees the same offset as the last one.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义观察ScrollView
 *
 *
 */
public class ObservableScrollView extends ScrollView {

	private OnScrollListener scrollListener;

	private int lastScrollY;

	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int scrollY = getScrollY();
			// Polling repeats only while the offset keeps changing. The first unchanged poll
			// reports the offset once more and schedules nothing, which ends the chain.
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
			}
			if (scrollListener != null) {
				scrollListener.onScroll(scrollY);
			}
		}
	};

	/**
	 * @param context
	 */
	public ObservableScrollView(Context context) {
		this(context, null);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public ObservableScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param scrollListener
	 */
	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollListener != null) {
			// lastScrollY is refreshed only when a listener is set. The first poll after release
			// compares against this value.
			lastScrollY = getScrollY();
			scrollListener.onScroll(lastScrollY);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Lifting the finger starts the polling chain that follows any fling.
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
