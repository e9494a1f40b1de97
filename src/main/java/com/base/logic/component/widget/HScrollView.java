/*
 * Extends HorizontalScrollView to pass its horizontal scroll on in one of two modes. After
 * setNoHeader, each scroll is mirrored to the other views in a shared ScrollSynchronizer;
 * otherwise it goes to the listeners added through addOnScrollListener. An optional pager is told
 * whether it may fling, depending on whether this view is scrolled away from its left edge.
 * Exceptions thrown by the base touch handler are printed, and the event is reported as not
 * handled.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.base.core.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class HScrollView extends HorizontalScrollView {
	ScrollObserver observer;
	private ScrollSynchronizer synchronizer;
	public HupuViewPager pager;
	public boolean noHeader;

	public HScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		AppLogger.error("HScrollView", "HScrollView onTouchEvent");
		boolean handled = false;
		try {
			handled = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
			handled = false;
		}
		return handled;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// While the content is scrolled right (l > 0), the pager gets setbIsCanFling(false); back
		// at the left edge it gets true.
		if(pager!=null){
			if(l>0){
				pager.setbIsCanFling(false);
			}else{
				pager.setbIsCanFling(true);
			}
		}
		// The two modes are exclusive: once noHeader is set, added listeners are no longer
		// notified.
		if (noHeader) {
			if (synchronizer != null) {
				try {
					synchronizer.syncOthers(this, l, t, oldl, oldt);
				} catch (Exception e) {
					AppLogger.error("papa", "error");
				}

			}
		} else {
			if (observer != null) {
				observer.dispatchScrolled(l, t, oldl, oldt);
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void addOnScrollListener(ScrollListener listener) {
		if (observer == null) {
			observer = new ScrollObserver();
		}
		observer.addListener(listener);
	}

	/**
	 * Keeps listeners in insertion order; adding the same listener twice makes it fire twice, and
	 * removing it drops one occurrence.
	 */
	public static class ScrollObserver {
		List<ScrollListener> listeners = new ArrayList<ScrollListener>();

		public void addListener(ScrollListener listener) {
			listeners.add(listener);
		}

		public void removeListener(ScrollListener listener) {
			listeners.remove(listener);
		}

		public void dispatchScrolled(int l, int t, int oldl, int oldt) {
			if (listeners == null || listeners.size() == 0)
				return;
			for (int i = 0; i < listeners.size(); i++) {
				if (listeners.get(i) == null)
					continue;
				listeners.get(i).onScrolled(l, t, oldl, oldt);
			}
		}
	}

	/**
	 * Groups views that share one horizontal position; the syncing flag belongs to each
	 * synchronizer, so one group's propagation does not block another group's.
	 */
	public static class ScrollSynchronizer {
		List<HorizontalScrollView> views;
		private boolean syncing;

		public void addView(HorizontalScrollView view) {
			if (views == null) {
				views = new ArrayList<HorizontalScrollView>();
			}
			views.add(view);
		}

		/**
		 * Scrolls every other registered view to the same position. The origin is skipped by
		 * identity, and a failure on one view does not stop the rest. Calls made from a
		 * target's own onScrollChanged while syncing are ignored.
		 */
		public void syncOthers(View originView, int l, int t, int oldl, int oldt) {
			AppLogger.error("NotifyOnScrollChanged by view", "size="
					+ (views != null ? views.size() : 0));
			if (views == null || views.size() == 0 || syncing)
				return;
			syncing = true;
			try {
			HorizontalScrollView view = null;
			for (int i = 0; i < views.size(); i++) {
				view = views.get(i);
				if (view == null || view == originView)
					continue;
				try {
					view.scrollTo(l, t);
				} catch (Exception e) {

				}
			}
			} finally {
				syncing = false;
			}
		}

		/**
		 * Only the first registered view is smooth-scrolled. The others follow only if that view's
		 * own scroll callback syncs them, as an HScrollView does after setNoHeader with this
		 * synchronizer.
		 */
		public void scrollOthersBy(int dx) {
			AppLogger.error("NotifyOnScrollChanged by view", "size="
					+ (views != null ? views.size() : 0) + ",dx=" + dx);
			if (views == null || views.size() == 0)
				return;
			views.get(0).smoothScrollBy(dx, 0);
		}

		public void clearViews() {
			if (views != null) {
				views.clear();
			}
		}

		public int getViewCount() {
			int count = 0;
			if (views != null) {
				count = views.size();
			}
			return count;
		}
	}

	public interface ScrollListener {
		void onScrolled(int l, int t, int oldl, int oldt);
	}

	/**
	 * Switches this view to sync mode and registers it with the group; calling it twice puts the
	 * view in the list twice.
	 */
	public void setNoHeader(ScrollSynchronizer synchronizer) {
		noHeader = true;
		this.synchronizer = synchronizer;
		synchronizer.addView(this);
	}

	public ScrollObserver getObserver() {
		return observer;
	}

	public void removeOnScrollListener(ScrollListener listener) {
		observer.removeListener(listener);
	}

	public HupuViewPager getmPager() {
		return pager;
	}

	public void setmPager(HupuViewPager pager) {
		this.pager = pager;
	}

}
