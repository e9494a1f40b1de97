/*
 * Installs its own OnScrollListener on a ListView and forwards state changes to an optional
 * listener given through setScrollListener. Downward scrolling is detected in two ways: within the
 * same first item, by the first child's top moving up more than a dimension-resource threshold,
 * and across items, by the first visible index growing. An idle state brings the view back, and
 * show and hide each reuse one animator after cancelling the opposite one.
 */
package com.welrozo.bbs.core.common.ui.interaction;

import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.welrozo.bbs.R;
import com.welrozo.bbs.core.image.BbsCore;

// Fades the given view out while the list scrolls down and back in once scrolling stops.
public class ScrollFabController {
	private boolean fabVisible = true;
	/**
	 * lastFirstVisible and lastFirstChildTop hold the previous scroll position between onScroll
	 * calls.
	 */
	private int lastFirstVisible;
	private int scrollThreshold;
	private ObjectAnimator showAnimator;
	private ObjectAnimator hideAnimator;
	private AbsListView.OnScrollListener scrollListener;
	private static OvershootInterpolator interpolator = new OvershootInterpolator();
	private int lastFirstChildTop;

	/**
	 * Replaces any OnScrollListener already on listView; pass one to setScrollListener to keep
	 * receiving state changes.
	 */
	public void attachToListView(ListView listView, final ViewGroup fab) {
		this.scrollThreshold = BbsCore.context.getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(ScrollFabController.this.scrollListener != null) {
					ScrollFabController.this.scrollListener.onScrollStateChanged(view, scrollState);
				}

				if(scrollState == SCROLL_STATE_IDLE && !ScrollFabController.this.fabVisible) {
					ScrollFabController.this.show(fab);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(totalItemCount != 0) {
					if(ScrollFabController.this.isSameFirstVisible(firstVisibleItem)) {
						int newFirstChildTop = ScrollFabController.this.getFirstChildTop(view);
						// Example: with a threshold of 20 px, a top moving from 0 to -30 hides the
						// view, while 0 to -15, or 0 to 30 when scrolling up, does not.
						if(Math.abs(ScrollFabController.this.lastFirstChildTop - newFirstChildTop) > ScrollFabController.this.scrollThreshold && ScrollFabController.this.lastFirstChildTop > newFirstChildTop && ScrollFabController.this.fabVisible) {
							ScrollFabController.this.hide(fab);
						}

						ScrollFabController.this.lastFirstChildTop = newFirstChildTop;
					} else {
						if(firstVisibleItem > ScrollFabController.this.lastFirstVisible && ScrollFabController.this.fabVisible) {
							ScrollFabController.this.hide(fab);
						}

						// The baseline top is reset when the first item changes, because a
						// different child's top cannot be compared with the old one.
						ScrollFabController.this.lastFirstChildTop = ScrollFabController.this.getFirstChildTop(view);
						ScrollFabController.this.lastFirstVisible = firstVisibleItem;
					}

				}
			}
		});
	}

	private boolean isSameFirstVisible(int newFirstVisibleItem) {
		return newFirstVisibleItem == this.lastFirstVisible;
	}

	private int getFirstChildTop(AbsListView view) {
		return view == null?0:(view.getChildAt(0) == null?0:view.getChildAt(0).getTop());
	}

	public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void show(ViewGroup fabIconView) {
		if(this.hideAnimator != null) {
			this.hideAnimator.cancel();
		}

		if(this.showAnimator == null) {
			// The animator is bound to the first view passed in; later calls animate that same
			// view.
			this.showAnimator = ObjectAnimator.ofFloat(fabIconView, "alpha", new float[]{0.0F, 1.0F});
			this.showAnimator.setInterpolator(interpolator);
			this.showAnimator.setDuration(1500L);
		} else {
			this.showAnimator.cancel();
		}

		this.showAnimator.start();
		this.fabVisible = true;
	}

	public void hide(ViewGroup fabIconView) {
		if(this.showAnimator != null) {
			this.showAnimator.cancel();
		}

		if(this.hideAnimator == null) {
			this.hideAnimator = ObjectAnimator.ofFloat(fabIconView, "alpha", new float[]{1.0F, 0.0F});
			this.hideAnimator.setInterpolator(interpolator);
			this.hideAnimator.setDuration(1500L);
		} else {
			this.hideAnimator.cancel();
		}

		this.hideAnimator.start();
		this.fabVisible = false;
	}
}
