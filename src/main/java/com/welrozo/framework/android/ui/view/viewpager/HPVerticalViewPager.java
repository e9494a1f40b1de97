package com.welrozo.framework.android.ui.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages vertically: touches are handed to the pager with x and y swapped, and each
 * page is drawn shifted down by its offset instead of sideways. While lockedContainer is set, the
 * pager ignores touches.
 */
public class HPVerticalViewPager extends ViewPager {
    protected boolean lockedContainer;

    /** Page-change callbacks; override the ones wanted. */
    public static class OnPageChangeListener extends SimpleOnPageChangeListener {
    }

    public HPVerticalViewPager(Context context) {
        this(context, null);
    }

    public HPVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position <= -1 || position >= 1) {
                    page.setAlpha(0);
                } else {
                    page.setAlpha(1);
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(page.getHeight() * position);
                }
            }
        });
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockedContainer)
            return false;
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockedContainer)
            return false;
        return super.onTouchEvent(swapXY(ev));
    }
}
