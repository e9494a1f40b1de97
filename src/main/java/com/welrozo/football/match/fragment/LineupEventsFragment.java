/*
 * Hosts a two-page pager inside a match screen, with lineup at position 0 and match events at
 * position 1. The root view is inflated once and reused. setupPager builds both child fragments
 * from whatever lineupInfo and matchInfo are stored when it runs. Later data arrives through
 * setMatchInfo and setLineupInfo, which forward it to the existing child or, when no pages exist
 * yet, build the pager. currentTab records the selected page so that setupPager can restore it.
 */
package com.welrozo.football.match.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrozo.football.R;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.match.adapter.MatchPagerAdapter;
import com.welrozo.football.match.detail.FootEventsEntity;
import com.welrozo.football.match.entity.MatchInfoEntity;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

public class LineupEventsFragment extends BaseWebFragment {
	public static final byte TAB_LINEUP = 0;
	public static final byte TAB_EVENT = 1;

	ViewPager viewPager;

	MatchPagerAdapter pagerAdapter;

	private ArrayList<BaseWebFragment> fragments;
	private ArrayList<String> titles;

	private PagerSlidingTabStrip tabStrip;

	private ProgressWheel progressWheel;

	private FootEventsEntity matchInfo;

	private MatchInfoEntity lineupInfo;

	private MatchEventFragment eventFragment;

	private LineupFragment lineupFragment;

	private static int initialTab = TAB_LINEUP;

	private View rootView;

	/**
	 * Index of the selected page. Page swipes and setCurrentTab update it, and setupPager applies
	 * it.
	 */
	public int currentTab = initialTab;

	private void initViews(View view) {
		progressWheel.setVisibility(View.VISIBLE);
		fragments = new ArrayList<BaseWebFragment>();
		titles = new ArrayList<String>();
		viewPager = (ViewPager) view.findViewById(R.id.wanglei_view_pager);
	}

	@Override
	public void onPause() {
		super.onPause();
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// MatchEventFragment keeps its comparison data in a static field, so that data is reset
		// here when this container is destroyed.
		if (eventFragment != null)
			eventFragment.clearCompareData();
	};

	private void initTabStrip(View view) {
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.page_indicator);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across onCreateView calls, so the pager and its children are built
		// once per fragment instance and later calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_football_outs, container, false);
			progressWheel = (ProgressWheel) rootView.findViewById(R.id.probar);
			initTabStrip(rootView);
			initViews(rootView);
			initContent();
		}
		return rootView;
	}

	public void initContent() {
		setupPager();
		FragmentActivity activity = (FragmentActivity) this.activity;
	}

	private void setupPager() {
		// Both lists are cleared before refilling, so repeated calls keep exactly two pages with
		// matching titles. Positions 0 and 1 must stay in line with TAB_LINEUP and TAB_EVENT.
		fragments.clear();
		titles.clear();
		lineupFragment = new LineupFragment(lineupInfo);
		eventFragment = new MatchEventFragment(matchInfo);
		fragments.add(lineupFragment);
		titles.add("阵容");
		fragments.add(eventFragment);
		titles.add("事件");

		// The child fragment manager ties the pages to this fragment's lifecycle rather than the
		// activity's.
		pagerAdapter = new MatchPagerAdapter(getChildFragmentManager(), fragments, titles);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(0);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new LineupEventsPageListener());
		progressWheel.stopSpinning();
		viewPager.setCurrentItem(currentTab, true);
	}

	class LineupEventsPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Positions other than 0 and 1 leave currentTab unchanged.
			switch (position) {
			case 0:
				currentTab = TAB_LINEUP;
				break;
			case 1:
				currentTab = TAB_EVENT;
				break;
			}
		}
	}

	/**
	 * Before the view exists, only the field is set, and setupPager selects that page later.
	 */
	public void setCurrentTab(int position) {
		currentTab = position;
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * A null entity is ignored. The fragments list is created in onCreateView, so this method must
	 * be called after the view exists. When pages exist, only the event page is updated; otherwise
	 * the pager is built from the stored data.
	 */
	public void setMatchInfo(FootEventsEntity entity, String roundName) {
		if (entity != null) {
			this.matchInfo = entity;
			if (fragments.size() > 0) {
				if (eventFragment != null) {
					eventFragment.setMatchInfo(entity);
				}
			} else {
				setupPager();
			}
		}
	}

	/**
	 * Follows the same rules as setMatchInfo but updates only the lineup page.
	 */
	public void setLineupInfo(MatchInfoEntity lineupInfo, String roundName) {
		if (lineupInfo != null) {
			this.lineupInfo = lineupInfo;
			if (fragments.size() > 0) {
				if (lineupFragment != null) {
					lineupFragment.setLineupData(lineupInfo);
				}
			} else {
				setupPager();
			}
		}
	}

	/**
	 * Besides the base error handling, stops the spinner so it does not keep running after a
	 * failed request.
	 */
	@Override
	public void onError2(Throwable e, int stringCallback) {
		super.onError2(e, stringCallback);
		if (progressWheel != null)
			progressWheel.stopSpinning();
	}
}
