/*
 * List view with pull-to-refresh at the top and load-more at the bottom. onTouchEvent turns finger
 * movement into a header height or a footer bottom margin, damped by PULL_RESISTANCE. On release
 * it decides whether to call onRefresh or onLoadMore and starts a Scroller, which computeScroll
 * then applies frame by frame to the header or the footer depending on scrollTarget. onScroll also
 * starts loading automatically near the end of the list. The isRefreshing and isLoadingMore flags
 * stay set until the caller invokes stopRefresh or stopLoadMore.
 */
package com.welrozo.framework.android.ui.view.xlistview;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.welrozo.framework.R;
import com.welrozo.framework.android.ui.colorUi.ColorListView;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeUtil;

public class HPXListView extends ColorListView implements AbsListView.OnScrollListener {
	/**
	 * -1 means there is no reference point yet; the next event's raw Y becomes the baseline.
	 */
	private float lastY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private HPXListViewListener xListViewListener;

	public HPXListHeader headerView;
	private RelativeLayout headerContent;
    private int bottomPadding;

	// measured height of the header view, taken on first layout
	private int headerMeasuredHeight;
	private boolean pullRefreshEnabled = true; // 是否可以下拉刷新

	private boolean isRefreshing = false; // is refreshing.
	/**
	 * Set by stopRefresh and consumed by the delayed runnable in resetHeader, so the header
	 * scrolls away only once.
	 */
	private boolean stopRefreshPending = false; // 是否已停止刷新，等待隐藏headerview

	public HPXListFooter footerView;
	private boolean pullLoadEnabled; // 是否可以上拉翻页
	private boolean isLoadingMore; // is loading more?
	private int footerBaseHeight;
	private boolean footerAdded = false;
    private boolean autoLoadEnabled = true;
	private boolean showNoMoreMessage = false;

	/**
	 * This is the total count from onScroll, which includes header and footer rows, so
	 * lastItemCount - 1 is the footer's position.
	 */
	private int lastItemCount;
    /**
     * 0 makes computeScroll drive the header height, and 1 makes it drive the footer margin.
     */
    private int scrollTarget;

    private boolean waitToStopRefresh = true;
    /**
     * scrollview 最小刷新距离。
     */
	private int minScrollRefreshDistance = 80;

	private static final int SCROLL_DURATION_MS = 400; // scroll back duration
	private static final int FOOTER_PULL_THRESHOLD = 50; // 底栏上拉达到此值将触发加载更多
	private static final String TAG = "XListView";
	private static final float PULL_RESISTANCE = 1.8f; // 下拉阻尼
    private static final int SCROLL_DELAY_MS = 1000;
	int headerHeight;

	public HPXListView(Context context) {
		super(context);
        initView(context);
	}

	public HPXListView(Context context, AttributeSet attrs) {
		super(context,attrs);
        initView(context);
	}

	public HPXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * init
	 */
	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The image loader pauses during flings but not during slow scrolls. This class stays the
		// listener underneath, so onScroll and onScrollStateChanged still run.
		super.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, this));

		initHeader();

		footerView = new HPXListFooter(context);

        if(bottomPadding > 0){
            footerView.setBottomMargin(bottomPadding);
        }
	}

    public void setBottomPadding(int padding){
        bottomPadding = padding;
        // Zero or negative values leave the footer padding unchanged.
        if(bottomPadding > 0){
            footerView.setPadding(0, 0, 0, bottomPadding);
        }
    }


	public void initHeader(){

		headerView = new HPXListHeader(getContext());
		headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);

		addHeaderView(headerView);
		// The listener removes itself, so the measured height is taken once, after which the
		// header is collapsed to zero height.
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 获取headerView高度
				headerMeasuredHeight = headerView.getMeasuredHeight();
				headerView.setVisiableHeight(0);
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setTheme(Resources.Theme theme) {
		super.setTheme(theme);
		if (footerView != null) {
			ThemeUtil.applyTheme(footerView, theme);
		}
		if (headerView != null) {
			ThemeUtil.applyTheme(headerView, theme);
		}
		for (int i = 0; i < getChildCount(); i++) {
			ThemeUtil.applyTheme(getChildAt(i), theme);
		}
		for (int i = 0; i < getHeaderViewsCount(); i++) {
			ThemeUtil.applyTheme(getAdapter().getView(i, null, null), theme);
		}
	}

	/**
	 * enable or disable pull down refresh feature.
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) { // disable, hide the content
			// INVISIBLE hides the content but keeps its space. Dragging still resizes the header,
			// while updateHeader and the release branch stop changing its state or starting a
			// refresh.
			headerContent.setVisibility(INVISIBLE);
		}
        else {
			headerContent.setVisibility(VISIBLE);
		}
	}

	public void setMinScrollRefreshDistance(int minScrollRefreshDistance){
		this.minScrollRefreshDistance = minScrollRefreshDistance;
	}
	/**
	 * 主动触发下拉刷新
	 */
	public void startRefresh(){
		// Because headerHeight is cached, changing minScrollRefreshDistance after the first call
		// has no effect here.
		if(headerHeight==0){
			// The cast applies to the product, so a density of 2.75 gives 2.75 * 80 = 220 px. The
			// value is computed once and then reused.
			headerHeight = (int) (getContext().getResources().getDisplayMetrics().density * minScrollRefreshDistance);
		}
		// This shows the header without calling onRefresh, unlike setRefreshing(true), so the
		// caller must start its own load.
		headerView.setVisibility(VISIBLE);
		headerView.setVisiableHeight(headerHeight);
		headerView.setState(HPXListHeader.STATE_REFRESHING);
		isRefreshing = true;
	}

	/**
	 * enable or disable pull up load more feature.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.collapseFooter();
			footerView.setOnClickListener(null);
			setFooterDividersEnabled(false);
		} else {
			// The flag is cleared so a load interrupted by disabling does not block new ones.
			isLoadingMore = false;
			footerView.expandFooter();
			footerView.setState(HPXListFooter.STATE_NORMAL);

			setFooterDividersEnabled(true);

			// both "pull up" and "click" will invoke load more.
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
                    // After setNoMoreData, autoLoadEnabled is false, so taps on the footer do
                    // nothing until resetNoMoreData.
                    if(autoLoadEnabled)
                        startLoadMore();
				}
			});
		}
	}

	/**
	 * 与setPullLoadEnable相同；禁用时animation为true则保留底栏并显示提示文字，否则收起底栏
     */
    public void setPullLoadEnableAnimated(boolean enable, boolean animation) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.setFullyShown(animation);
            footerView.setOnClickListener(null);
            setFooterDividersEnabled(false);
        } else {
            isLoadingMore = false;
            footerView.expandFooter();
            footerView.setState(HPXListFooter.STATE_NORMAL);

            setFooterDividersEnabled(true);

            // both "pull up" and "click" will invoke load more.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(autoLoadEnabled)
                        startLoadMore();
                }
            });
        }
    }

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		if (isRefreshing) {
			// isRefreshing is cleared before resetHeader, so its refreshing branches are skipped
			// and the header scrolls to 0.
			isRefreshing = false;
			headerView.setState(HPXListHeader.STATE_DONE);
            stopRefreshPending = true;
			// With waiting on, the DONE header stays put for SCROLL_DELAY_MS and then scrolls from
			// headerMeasuredHeight to 0. Without it, the header scrolls at once from its current
			// height.
			resetHeader(waitToStopRefresh);
		}
	}

	public void setWaitToStopRefresh(boolean waitToStopRefresh) {
		this.waitToStopRefresh = waitToStopRefresh;
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (isLoadingMore) {
			isLoadingMore = false;
			footerView.setState(HPXListFooter.STATE_NORMAL);
		}
	}

	private void notifyOnXScroll() {
        // Only listeners that implement OnListScrollListener are told about header and footer
        // resizes.
        if (scrollListener instanceof OnListScrollListener) {
            ((OnListScrollListener) scrollListener).onListScrolled(this);
        }
    }

	private void updateHeader(float deltaY) {
		// The delta is added to the height from the last layout. For example, a 36 px finger move
		// divided by 1.8 grows the header by 20 px.
		headerView.setVisiableHeight((int) deltaY
                + headerView.getVisiableHeight());
		if (pullRefreshEnabled && !isRefreshing) { // 未处于刷新状态，更新header状态
			if (headerView.getVisiableHeight() > headerMeasuredHeight) {
				headerView.setState(HPXListHeader.STATE_READY);
			} else {
				headerView.setState(HPXListHeader.STATE_NORMAL);
			}
		}
		// Keeps the list pinned to the top so the pull resizes the header instead of scrolling
		// rows.
		setSelection(0); // scroll to top each time
	}

	private void resetHeader(boolean stopdelay) {
		// get the displays of visiable height
		int visiableHeight = headerView.getVisiableHeight();

		if(visiableHeight == 0){
			return;
		}
		// refreshing but header not shown completely, leave it as it is
		if (isRefreshing && visiableHeight <= headerMeasuredHeight) {
			return;
		}

		// default: scroll back to dismiss header.
		int finalHeight = 0;
		// is refreshing, just scroll back to show all the height.
		//刷新时松手时，header显示完整时说明正在刷新
		if (isRefreshing && visiableHeight > headerMeasuredHeight) {
			// Example: with a measured height of 200, a refresh released at 260 animates back to
			// 200, while a non-refreshing release at 260 animates to 0.
			finalHeight = headerMeasuredHeight;
		}

        scrollTarget = 0;
		if(stopdelay){
			Handler delay = new Handler();
			delay.postDelayed(new Runnable() {
				@Override
				public void run() {
					// If the flag has already been cleared, the stale runnable does nothing.
					if (stopRefreshPending) {
						scroller.startScroll(0, headerMeasuredHeight, 0,
								-headerMeasuredHeight, SCROLL_DURATION_MS);
						invalidate();
						stopRefreshPending = false;
					}
				}
			}, SCROLL_DELAY_MS);
		}else {
			scroller.startScroll(0, visiableHeight, 0, finalHeight - visiableHeight,
					SCROLL_DURATION_MS);
			invalidate();
		}
	}

	/**
	 * 由于容器为linearLayout，由于padding对其他使用者的距离影响，暂时改位margin实现view的拉伸
	 *
	 * @param deltaY 拉动距离
	 */
	private void updateFooter(float deltaY) {
		// The margin grows as the finger moves up. For example, 40 + 15 = 55 exceeds
		// FOOTER_PULL_THRESHOLD, so the footer becomes READY.
		int bottomMargin = footerView.getBottomMargin() + (int) deltaY;
		if (pullLoadEnabled && !isLoadingMore && autoLoadEnabled) {
			if (bottomMargin > FOOTER_PULL_THRESHOLD) {
				footerView.setState(HPXListFooter.STATE_READY);
			} else {
				footerView.setState(HPXListFooter.STATE_NORMAL);
			}
		}
		// A negative result is ignored by setBottomMargin, so the margin stops at its last value.
		footerView.setBottomMargin(bottomMargin);
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		// A READY footer is also reset, and startScroll with a zero distance simply ends at 0.
		if (bottomMargin > 0
				|| footerView.getState() == HPXListFooter.STATE_READY) {
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION_MS);
			invalidate();
		}
	}

	private void startLoadMore() {
		// The flag is set before the callback so that onScroll and touch release cannot start a
		// second load while this one runs.
		isLoadingMore = true;
		footerView.setState(HPXListFooter.STATE_LOADING);

		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// A gesture whose first event is not ACTION_DOWN, such as one following a pointer change,
		// takes its baseline here and yields a delta of 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// Changing the finger count resets the baseline so the switch in raw Y does not make
			// the header or footer jump.
			lastY = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();

			// Position 0 is the header row. It grows while it is already open or while the finger
			// moves down, and it shrinks on an upward move only until it is closed.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeader(deltaY / PULL_RESISTANCE);
				notifyOnXScroll();
			} else if (getLastVisiblePosition() == lastItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) { // last
																			// item,
																			// already
																			// pulled
																			// up
																			// or
																			// want
																			// to
																			// pull
																			// up.
                // 使用阻尼系数(PULL_RESISTANCE = 1.8f) 阻尼越大，拉得动力越小
                updateFooter(-deltaY / PULL_RESISTANCE);
            }
			break;
		// This branch covers ACTION_UP and ACTION_CANCEL, so a cancelled gesture can still start
		// a refresh.
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled
						&& headerView.getVisiableHeight() > headerMeasuredHeight) {
					isRefreshing = true;
					headerView.setState(HPXListHeader.STATE_REFRESHING);
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				resetHeader(false);
			}
            if (pullLoadEnabled && !isLoadingMore && autoLoadEnabled
                    && footerView.getState() == HPXListFooter.STATE_READY) {
                startLoadMore();
            }
            // The footer snaps back only when the list is within 5 rows of its end.
            if (getLastVisiblePosition() >= lastItemCount - 5
                    && footerView.getBottomMargin() > 0) {
                resetFooterHeight();
            }
			break;
		}
		// Events always reach the base class, so normal list scrolling continues alongside the
		// pull handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Runs on each frame while the Scroller is active. scrollTarget is shared by both
		// animations, so whichever started last receives the values.
		if (scroller.computeScrollOffset()) {
            if(scrollTarget == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            }else {
                footerView.setBottomMargin(scroller.getCurrY());
            }

			postInvalidate();
			notifyOnXScroll();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the caller's listener, leaving the listener installed in initView in place
		// so onScroll can forward to it.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		lastItemCount = totalItemCount;

        //加载更多
        if (firstVisibleItem >= 10 && firstVisibleItem >= totalItemCount - 11) {
            if (pullLoadEnabled && !isLoadingMore && autoLoadEnabled) {
                startLoadMore();
            }
        }
        // Once auto-load is off and showNoMoreMessage is set, scrolling near the end still loads.
        // For example, with 12 rows this happens when the first visible row is 7 or later.
        if(showNoMoreMessage && !autoLoadEnabled){
            if (pullLoadEnabled && !isLoadingMore && firstVisibleItem >= 2 && firstVisibleItem >= totalItemCount - 5) {
                startLoadMore();
            }
        }

		// proxy the scroll message
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	/**
	 * scroll listener that is also notified while header/footer scroll back.
	 */
	public interface OnListScrollListener extends OnScrollListener {
		/**
		 * Called from computeScroll and touch moves while the header or footer changes size.
		 */
		public void onListScrolled(View view);
	}

	public void setXListViewListener(HPXListViewListener l) {
		xListViewListener = l;
	}

	// 手动触发刷新
	public void setRefreshing(boolean needCallBack) {
		// Opens the header to the measured full height at once, without animation.
		headerView.setVisiableHeight(headerMeasuredHeight);
		isRefreshing = true;
		headerView.setState(HPXListHeader.STATE_REFRESHING);
		if (xListViewListener != null && needCallBack) {
			xListViewListener.onRefresh();
		}
	}

	public void setShowNoMoreMessage(boolean show){
		showNoMoreMessage = show;
	}

	/**
	 * 通知listview没有更多数据，此时listview不再自动触发加载更多事件
	 */
	public void setNoMoreData(){
		// Besides showing the hint, this turns off footer clicks, the pull-to-READY transition and
		// the first auto-load check in onScroll.
		footerView.setState(HPXListFooter.STATE_NO_MORE);
        autoLoadEnabled = false;
	}

	/**
	 * 通知listview重新启动加载翻页
	 */
	public void resetNoMoreData(){
		autoLoadEnabled = true;
		footerView.setState(HPXListFooter.STATE_NORMAL);
	}

	public void resetHeaderBackground() {
		headerView.setHeaderBackground();
	}

	public boolean isRefreshing(){
		return isRefreshing;
	}

	public boolean isLoadingMoreState(){
		return isLoadingMore;
	}
}
