/*
 * Extends a themed list view with a pull-down refresh header and a pull-up load-more footer, both
 * sized by the user's drag. onTouchEvent turns vertical finger movement, divided by PULL_RATIO,
 * into header height when the first row shows or into footer bottom margin when the last row
 * shows. On release it may start a refresh or a load, then starts a Scroller animation that
 * computeScroll applies frame by frame to whichever view mScrollBack selects. Refresh and
 * load-more callbacks go to an HPXListViewListener, and the caller ends them with stopRefresh or
 * stopLoadMore, which clear the flags so the next pull can fire again. Scroll events arrive
 * through an image-loader pause wrapper and are forwarded to the caller's own listener.
 */
package com.welrozo.bbs.core.common.ui.view.xlistview;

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
import android.widget.Scroller;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.welrozo.framework.android.ui.colorUi.ColorListView;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeUtil;
import com.welrozo.framework.android.ui.view.xlistview.HPXListFooter;
import com.welrozo.framework.android.ui.view.xlistview.HPXListHeader;
import com.welrozo.framework.android.ui.view.xlistview.HPXListViewListener;

public class PullDownTurnPageXListView extends ColorListView implements AbsListView.OnScrollListener {

	private static final String TAG = "PullDownTurnPageXListView";
    private float mLastY = -1;
    /**
     * Header height at which a release starts a refresh and at which the header rests while
     * refreshing; updateHeader lets a drag go one unit past it, to 101, so the READY state, which
     * needs a height above 100, can be reached.
     */
    private int mRefreshThreadhold = 100;
    private boolean mPullRefresh = true;
    /**
     * Set by triggerRefresh and cleared only by stopRefresh; while set, pulls no longer change the
     * header state and hideHeader keeps the header at the threshold instead of hiding it.
     */
    private boolean mRefreshing = false;

    private HeaderRefreshView mHeader;

    /**
     * Set by startLoadMore and cleared by stopLoadMore or by re-enabling pull load; while set, no
     * second load can start.
     */
    private boolean mLoading;
    private boolean mEnablePullLoad;
    private FooterLoadView mFooter;
    /**
     * Copied from onScroll; a last visible position equal to this count minus one means the footer
     * row is on screen.
     */
    private int mTotalItemCount;
    private HPXListViewListener mListener;
    private Scroller mScroller; //used for scroll back
    /**
     * The caller's listener, kept here rather than given to the superclass, whose listener must
     * stay the wrapper that reports to this class.
     */
    private OnScrollListener mScrollListener;
    /**
     * Tells computeScroll whether the shared scroller's value is a header height or a footer
     * margin; since one scroller serves both, starting a new animation replaces any running one.
     */
    private int mScrollBack;
    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;

    private final static int SCROLL_DURATION = 400; // scroll back duration
    /**
     * Footer bottom margin that must be exceeded for the footer to show READY and for a release to
     * start loading.
     */
    private final static int LOAD_TRIGGER_OFFSET = 50;
    private final static float PULL_RATIO = 1.8f; // drag distance is divided by this ratio

    private final static int AUTO_SCROLLBACK_DELAY = 1000;

    // add padding of bottom view
    private int mFooterBottomMargin;
    private boolean mIsFooterReady = false;

    // set when refreshing stopped; the delayed header scroll back runs only then
    private boolean mScrollBackPending = false;

    // is load more enabled, the default value is true.
    private boolean mEnableLoadMore = true;

    // wait refresh.
    private boolean mWaitRefresh = true;

    public PullDownTurnPageXListView(Context context) {
        super(context);
        initView(context);
    }

    public PullDownTurnPageXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullDownTurnPageXListView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // The decelerating interpolator makes the header and footer slow down as they settle.
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false,true,this));
        // init header view
        initHeaderView();

        // init footer view
        mFooter = new FooterLoadView(context);
        if (mFooterBottomMargin > 0) {
            mFooter.setBottomPadding(mFooterBottomMargin);
        }
    }

    public void initHeaderView() {
        if (mHeader == null) {
            mHeader = new HeaderRefreshView(getContext());
        }
        addHeaderView(mHeader);
        // Once layout has run, the header is collapsed to zero height so the list first appears
        // without it.
        mHeader.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mHeader.setHeight(0, mPullRefresh);
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure XListViewFooter is the last footer view, and only add once.
        if (mIsFooterReady == false) {
            // The flag keeps the footer from being added again when the adapter is replaced.
            mIsFooterReady = true;
            addFooterView(mFooter);
        }
        super.setAdapter(adapter);
    }


    /**
     * set refresh theme
     * @param theme
     */
    @Override
    public void setTheme(Resources.Theme theme) {
        super.setTheme(theme);
        if(null!=mFooter)
            ThemeUtil.applyTheme(mFooter, theme);
        if(null!=mHeader)
            ThemeUtil.applyTheme(mHeader, theme);

        // The rows shown take the new theme in place; they stay in the list.
        for (int i = 0; i < getChildCount(); i++) {
            ThemeUtil.applyTheme(getChildAt(i), theme);
        }

        for (int i = 0; i < getHeaderViewsCount(); i++) {
            ThemeUtil.applyTheme(getAdapter().getView(i, null, null), theme);
        }

    }

    /**
     * enable or disable pull refresh feature
     *
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        // Disabling collapses and hides the header; re-enabling only makes it visible again and
        // leaves its height to the next drag.
        mPullRefresh = enable;
        if (!mPullRefresh) { // disable, hide the content
            mHeader.setHeight(0, true);
            mHeader.setVisibility(GONE);
        } else {
            mHeader.setVisibility(VISIBLE);
        }
    }

    /**
     * enable or disable pull up load more feature
     *
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooter.hide();
            mFooter.setOnClickListener(null);
            setFooterDividersEnabled(false);
        } else {
            // Re-enabling clears any pending load, so a load still running in the listener no
            // longer blocks a new one.
            mLoading = false;
            mFooter.show();
            mFooter.setState(HPXListFooter.STATE_NORMAL);
            // both "pull up" and "click" will invoke load more.
            setFooterDividersEnabled(true);
            mFooter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                                       // The click is gated by mEnableLoadMore, so after
                                       // setNoMoreData tapping the footer does nothing until
                                       // resetNoMoreData.
                                       if(mEnableLoadMore){
                                           startLoadMore();
                                       }
                }
            });
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // Does nothing unless a refresh is running, so a second call leaves the header untouched.
        if (mRefreshing == true) {
            mRefreshing = false;
            mHeader.setState(HPXListHeader.STATE_DONE);
            mScrollBackPending = true;
            // The header is set to zero height directly rather than through the scroller.
            mHeader.setHeight(0, true);
        }
    }

    public void setWaitToStopRefresh(boolean wait) {
        mWaitRefresh = wait;
    }
    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        // Does nothing unless a load is running, so the footer keeps a NO_MORE state set after the
        // load ended.
        if (mLoading == true) {
            mLoading = false;
            mFooter.setState(HPXListFooter.STATE_NORMAL);
        }
    }

    private void notifyScrollListener() {
        // Only listeners implementing HeaderScrollListener get this extra call, and they receive
        // the list itself.
        if (mScrollListener instanceof HeaderScrollListener)
            ((HeaderScrollListener) mScrollListener).onListScrolled(this);
    }

    private void updateHeader(float delta) {
        // The header grows by the already scaled drag and is capped at threshold plus one; with
        // threshold 100, a header at 60 and a 90-unit finger move (50 after PULL_RATIO) give 110,
        // capped to 101, so progress becomes 1 and the state READY.
        int height = (int) delta + mHeader.getVisiableHeight();
        if (height > mRefreshThreadhold + 1)
            height = mRefreshThreadhold + 1;
        mHeader.setHeight(height, mPullRefresh);

        mHeader.setProgress(Math.min(mHeader.getVisiableHeight()
                / ((float) mRefreshThreadhold * 1), 1));
        if (mPullRefresh && !mRefreshing) {// 禁用和刷新中就不变
            if (mHeader.getVisiableHeight() > mRefreshThreadhold) {
                mHeader.setState(HPXListHeader.STATE_READY);
            } else {
                mHeader.setState(HPXListHeader.STATE_NORMAL);
            }
        }
        // Pins the list to position 0, the header row, while the header is resized.
        setSelection(0);
    }

    private void resetHeader(boolean touch) {
        int height = mHeader.getVisiableHeight();
        if (height == 0) // not visible.
            return;


        // refreshing and header isn't fully visiable.
        if (mRefreshing && height <= mRefreshThreadhold) {
            return;
        }

        int destHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (mRefreshing && height > mRefreshThreadhold) {
            destHeight = mRefreshThreadhold;
        }
        mScrollBack = SCROLLBACK_HEADER;
        if (touch) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mScrollBackPending) {
                        mScroller.startScroll(0, mRefreshThreadhold, 0,
                                -mRefreshThreadhold, SCROLL_DURATION);
                        invalidate();
                        mScrollBackPending = false;
                    }
                }
            }, AUTO_SCROLLBACK_DELAY);
        } else {
            mScroller.startScroll(0, height, 0, destHeight - height,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    private void updateFooter(float delta) {
        // The margin grows by the scaled drag with no upper bound; a margin of 30 plus a 36-unit
        // upward move (20 after PULL_RATIO) gives 50, still NORMAL, and any margin above 50 shows
        // READY.
        int height = (int) delta + mFooter.getBottomMargin();
        // State changes only while pull load is on, no load is running and setNoMoreData has not
        // been called; the margin is applied in every case.
        if (mEnablePullLoad && !mLoading && mEnableLoadMore) {
            if (height > LOAD_TRIGGER_OFFSET) { // height enough to invoke load
                // more.
                mFooter.setState(HPXListFooter.STATE_READY);
            } else {
                mFooter.setState(HPXListFooter.STATE_NORMAL);
            }
        }
        mFooter.setBottomMargin(height);
    }

    private void resetFooter() {
        int bottomMargin = mFooter.getBottomMargin();
        if (bottomMargin > 0 || mFooter.getState() == HPXListFooter.STATE_READY) {
            mScrollBack = SCROLLBACK_FOOTER;
            // Animates from the current margin down to zero over SCROLL_DURATION.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // mLoading is set before the callback so a listener that finishes at once and calls
        // stopLoadMore leaves the footer back in NORMAL.
        mLoading = true;
        mFooter.setState(HPXListFooter.STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event after a reset only sets the baseline, so its delta is zero.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }

        switch (ev.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Restart delta tracking so a change of pointers does not make the header jump.
                mLastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the delta independent of the list moving under the
                // finger; a downward drag gives a positive delta.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch also runs for upward moves while the header is open, which
                // shrinks it back.
                if (getFirstVisiblePosition() == 0
                        && (mHeader.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeader(deltaY / PULL_RATIO);
                    notifyScrollListener();

                } else if (getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooter.getBottomMargin() > 0 || deltaY < 0)) {

                    // The sign is flipped because an upward pull has a negative delta but must
                    // grow the footer margin.
                    updateFooter(-deltaY / PULL_RATIO);
                }
                break;
            // ACTION_UP, ACTION_CANCEL and other non-pointer actions end the drag here. triggerRefresh
            // must run before hideHeader, because hideHeader reads mRefreshing to decide whether
            // to animate.
            default:
                mLastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    triggerRefresh();
                }
                hideHeader();

                // A release with the last row showing starts a load if the margin passed
                // LOAD_TRIGGER_OFFSET, then animates any margin back to zero.
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    if ((mEnablePullLoad && mFooter.getBottomMargin() > LOAD_TRIGGER_OFFSET
                            && !mLoading && mEnableLoadMore)) {
                        startLoadMore();
                    }
                    if (mFooter.getBottomMargin() > 0)
                        resetFooter();
                }
                break;
        }
        // Every event still reaches the normal list handling, so ordinary scrolling continues
        // alongside the header and footer changes.
        return super.onTouchEvent(ev);
    }

    private void hideHeader() {
        if (mHeader != null) {
            int height = mHeader.getVisiableHeight();
            if (height == 0) // not visible.
                return;

            // refreshing and header isn't fully visiable.
            if (mRefreshing == true && height <= mRefreshThreadhold) {
                return;
            }
            mScrollBack = SCROLLBACK_HEADER;

            // scroll the header to the refresh threshold height while refreshing, else hide it
            int destHeight = mRefreshing ? mRefreshThreadhold : 0;
            mScroller.startScroll(0, height, 0, destHeight - height,
                    SCROLL_DURATION);

            invalidate();
        }
    }

    private void triggerRefresh() {
        // Needs the visible height to reach the threshold (at least 100), one below the strictly
        // greater check for READY; mRefreshing keeps it from firing again until stopRefresh.
        if (mHeader != null && !mRefreshing && mPullRefresh
                && mHeader.getVisiableHeight() >= mRefreshThreadhold) {
            // The flag and state are set before the callback so a listener that calls stopRefresh
            // at once ends with the header reset.
            mRefreshing = true;
            mHeader.setState(HPXListHeader.STATE_REFRESHING);
            if (mListener != null) {
                mListener.onRefresh();
            }
        }
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; each frame writes the current value and postInvalidate
        // asks for the next frame, so the loop ends when the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeader.setHeight(mScroller.getCurrY(), mPullRefresh);
            } else {
                mFooter.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            // Header scroll listeners thus hear every animation frame as well as every drag.
            notifyScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored only; the wrapper set in initView reports to this class, which forwards each
        // event to this listener.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Any scroll state change retracts an open header unless it is resting at the threshold
        // during a refresh.
        hideHeader();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // This count includes the header and footer rows, which is why the footer check compares
        // with count minus one.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        // Reaching the top by a scroll or fling with the header at the threshold also starts a
        // refresh, not only a finger release.
        if (firstVisibleItem == 0) {
            triggerRefresh();
        }
    }

    public void setXListViewListener(HPXListViewListener l) {
        mListener = l;
    }

    public void setNoMoreData() {
        mFooter.setState(HPXListFooter.STATE_NO_MORE);
        // Blocks both pull and click loading until resetNoMoreData.
        mEnableLoadMore = false;

    }

    public void resetNoMoreData() {
        // A load still marked as running stays running; only the no-more gate is lifted.
        mEnableLoadMore = true;
        mFooter.setState(HPXListFooter.STATE_NORMAL);
    }
    /**
     * Scroll listeners implementing this also hear onListScrolled whenever a drag or animation
     * changes the header or footer.
     */
    public interface HeaderScrollListener extends OnScrollListener {
        public void onListScrolled(View headerView);
    }

    public int getHeaderHeight() {
        // Returns 0 when no header exists.
        return mHeader == null ? 0 : mHeader.getVisiableHeight();
    }

}
