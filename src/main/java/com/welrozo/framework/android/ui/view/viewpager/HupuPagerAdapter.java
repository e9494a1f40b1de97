package com.welrozo.framework.android.ui.view.viewpager;

import android.support.v4.view.PagerAdapter;

/**
 * Pager adapter base of the HPVerticalViewPager pages.
 */
public abstract class HupuPagerAdapter extends PagerAdapter {
}
