/*
 * A vertical pager for group threads. Its only addition to HPVerticalViewPager is
 * setViewpagerLocked, a public switch for the lockedContainer flag that it inherits.
 */
package com.welrozo.bbs.core.module.group.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welrozo.framework.android.ui.view.viewpager.HPVerticalViewPager;

public class GroupThreadViewPager extends HPVerticalViewPager {

    public GroupThreadViewPager(Context context) {
        super(context);
    }

    public GroupThreadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Writes the inherited lockedContainer field directly; what the lock does is decided in
     * HPVerticalViewPager.
     */
    public void setViewpagerLocked(boolean lock) {
        lockedContainer = lock;
    }
}
