/*
 * Pages a list of Views in a ViewPager. A page's view is added to the container when it is created
 * and removed when it is destroyed, and the view itself serves as the page's key object.
 */
package com.welrozo.football.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
	private List<View> views;
	int count;

	public ViewListPagerAdapter(List<View> views) {
		this.views = views;
		// The count is fixed here, so later changes to the list's size are not reflected by
		// getCount.
		count = (views == null ? 0 : views.size());
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// This works because instantiateItem returns the view itself as the page key.
		return view == o;
	}

	@Override
	public int getItemPosition(Object object) {
		// PagerAdapter's default is POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
		// existing pages.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Nothing is removed for a null or empty list or a position past the end.
		if (views != null) {
			if (views.size() > 0 && position < views.size()) {
				((ViewPager) container).removeView(views.get(position));
			}
		}
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Returns null and adds nothing when the list is null or empty or the position is past its
		// end.
		if (views == null || views.size() <= 0 || position >= views.size()) {
			return null;
		} else {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
	}
}
