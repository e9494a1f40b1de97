/*
 * Vertical layout that scrolls its header up by at most scrollRange and then leaves vertical drags
 * to the list in the current ViewPager page. After touch slop, onInterceptTouchEvent decides
 * whether a drag belongs to the layout, from the drag direction, isAtTop and the scroll state of
 * the page's list. onTouchEvent then moves the layout with scrollBy and starts an OverScroller
 * fling on release, which computeScroll steps each frame. Every position passes through scrollTo,
 * which clamps it, shows or hides the title parts and recomputes isAtTop. setmTitle must run
 * before the first size change, since sizing reads the title view.
 */
package com.welrozo.bbs.core.common.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.dal.h5.view.HupuWebView;
import com.welrozo.bbs.core.module.group.ui.fragment.GroupBoardDetailFragment;
import com.welrozo.framework.android.ui.colorUi.ColorLinearLayout;
import com.welrozo.framework.android.ui.view.recyclerview.HPRecyclerView;

public class StickyNavLayout extends ColorLinearLayout {

    Context context;
    private View titleBar;
    private View titleView;//标题view
    private View currentScrollView;//当前ViewPager显示的Fragment中的ScrollView
    /**
     * 顶部标题是否消失
     **/
    private boolean isAtTop = false;

    //--------------处理ScrollView 事件分发需要的变量-----------------
    /**
     * 头部可滑动的最大距离
     **/
    public int scrollRange;
    /**
     * 该控件的标题的高度
     **/
    public int titleHeight;

    private float lastTouchY;
    private float lastDeltaY;
    private boolean isDragging;

    private View titleUp;
    private View titleTextView;
    private View titleImageView;
    private ViewPager viewPager;

    //-------------处理Fling需要的参数-------------------

    /**
     * 控制Fling时候的速度
     */
    private VelocityTracker velocityTracker;
    private OverScroller scroller;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setOrientation(LinearLayout.VERTICAL);

        scroller = new OverScroller(context);
        velocityTracker = VelocityTracker.obtain();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleBar = findViewById(R.id.bbs_layout_title_bar);
        titleUp = findViewById(R.id.bbs_layout_title_up);
        View fragment = findViewById(R.id.bbs_view_pager);
        // Inflation fails with a RuntimeException unless the child with id bbs_view_pager is a
        // ViewPager.
        if (!(fragment instanceof ViewPager)) {
            throw new RuntimeException(
                    "id_stickynavlayout_viewpager show used by ViewPager !");
        } else {
            viewPager = (ViewPager) fragment;
        }
    }

    public View getmTitle() {
        return titleView;
    }

    public void setmTitle(View titleView) {
        this.titleView = titleView;
        titleTextView = titleView.findViewById(R.id.txt_title_top);
        titleImageView = titleView.findViewById(R.id.img_title_top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The pager fills the height left under titleUp and the title, which both stay on screen
        // at full collapse, so the list's end is on screen there.
        params.height = getMeasuredHeight() - titleUp.getMeasuredHeight() - titleHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // E.g. a 600 px titleBar and a 120 px title give scrollRange 480, the largest scrollY that
        // scrollTo allows.
        titleHeight = titleView.getMeasuredHeight();
        scrollRange = titleBar.getMeasuredHeight() - titleHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Moves in this method never update lastTouchY, so the slop check measures from
                // this down position.
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;
                getCurrentScrollView();
                if (Math.abs(dy) > touchSlop) {
                    isDragging = true;
                    //如果没有滑出头部，而且是向上滑动事件
                    if (!isAtTop && dy < 0) {
                        // Returning true takes the rest of the gesture from the child, so the
                        // following moves arrive at onTouchEvent.
                        return true;
                    }

                    //如果已滑出头部，但是内部列表已在顶部，而且是向下滑动事件 由本控件接管
                    if (((currentScrollView != null && currentScrollView instanceof HPRecyclerView && currentScrollView.getScrollY() == 0) &&
                            ((currentScrollView instanceof HupuWebView && currentScrollView.getScrollY() == 0) || (currentScrollView instanceof HPRecyclerView && ((LinearLayoutManager) ((HPRecyclerView) currentScrollView).getLayoutManager()).findFirstVisibleItemPosition() == 0 && ((HPRecyclerView) currentScrollView).getChildAt(0).getTop() >= 0 && isAtTop))) && (dy > 0)) {
                        // This case needs an HPRecyclerView with a LinearLayoutManager whose first
                        // visible item is position 0 and whose first child's top is not above the
                        // list, plus a collapsed header and a downward drag.
                        return true;
                    }

                    if (((currentScrollView != null && currentScrollView.getScrollY() == 0) &&
                            ((currentScrollView instanceof HupuWebView && currentScrollView.getScrollY() == 0) || (currentScrollView instanceof ListView && ((ListView) currentScrollView).getFirstVisiblePosition() == 0 && isAtTop))) && (dy > 0)) {
                        // A ListView qualifies when it shows position 0 and the header is
                        // collapsed; a HupuWebView qualifies whenever its scrollY is 0.
                        return true;
                    }
                    //如果头部部分滑出，而且是向下滑动事件
                    if (!isAtTop && (getScrollY() < scrollRange && getScrollY() > 0) && dy > 0) {
                        return true;
                    }
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event feeds the tracker; on down it is cleared and refed, so the velocity covers
        // only this gesture.
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                velocityTracker.clear();
                velocityTracker.addMovement(event);
                lastTouchY = y;
                // Returning true on down keeps the rest of the gesture coming to this view.
                return true;

            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    // Scroll moves opposite to the finger: a finger moving down 30 px lowers
                    // scrollY by 30 and reveals more header.
                    scrollBy(0, (int) -dy);
                    lastTouchY = y;
                }
                // Stored after scrollBy, so the scrollTo run from it sees the previous move's
                // direction when choosing title visibility.
                lastDeltaY = dy;
                break;

            case MotionEvent.ACTION_UP:
                isDragging = false;
                // Velocity is in px per second, capped at the system maximum; it is negated
                // because an upward finger gives a negative velocity and should raise scrollY.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    flingScroll(-velocityY);
                }
                velocityTracker.clear();
                break;

            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void flingScroll(int velocityY) {
        // The fling is bounded to 0..scrollRange; invalidate leads to computeScroll, which moves
        // the layout each frame.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, scrollRange);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {

        if (y < 0) {
            y = 0;
        }

        //头部完全滑出时显示标题
        if (y >= scrollRange && lastDeltaY < 0) {
            titleTextView.setVisibility(VISIBLE);
            titleImageView.setVisibility(VISIBLE);
        }

        //头部未完全滑出时隐藏标题
        if (y < scrollRange && lastDeltaY > 0) {
            titleTextView.setVisibility(GONE);
            titleImageView.setVisibility(GONE);
        }

        if (y > scrollRange) {
            y = scrollRange;
        }

        // Equal positions are skipped, but isAtTop is recomputed on every call; e.g. scrollTo(0,
        // 530) with scrollRange 480 scrolls to 480 and sets isAtTop.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }

        isAtTop = getScrollY() == scrollRange;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void computeScroll() {
        // Each fling step goes through scrollTo for clamping and title updates, and invalidate
        // asks for the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Sets currentScrollView to the list_board_detail view of the current page only when that page
     * is a GroupBoardDetailFragment; otherwise the earlier value stays. instantiateItem fetches
     * the page's fragment, and that fragment's view must already exist.
     */
    private void getCurrentScrollView() {
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter adapter = (FragmentPagerAdapter) pagerAdapter;
            Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, currentItem);
            if (fragment instanceof GroupBoardDetailFragment) {
                currentScrollView = fragment.getView().findViewById(R.id.list_board_detail);
            }
        } else if (pagerAdapter instanceof android.support.v4.app.FragmentStatePagerAdapter) {
            android.support.v4.app.FragmentStatePagerAdapter adapter = (android.support.v4.app.FragmentStatePagerAdapter) pagerAdapter;
            Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, currentItem);
            if (fragment instanceof GroupBoardDetailFragment) {
                currentScrollView = fragment.getView().findViewById(R.id.list_board_detail);
            }
        }
    }

}
