/*
 * Groups three match-detail pages in a pager: statistics, tactics and player statistics. The
 * statistics and tactics pages both draw on one FootLineupEntity; the players page draws on a
 * PlayerStatisticList plus the match id. The root view is inflated once. setupPager creates the
 * pages from the stored data, and setMatchInfo and setLineupInfo either push new data into those
 * pages or build the pager when none exist. A progress wheel spins from view creation until either
 * setter or onError2 stops it.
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
import com.welrozo.football.match.detail.FootLineupEntity;
import com.welrozo.football.match.detail.PlayerStatisticList;
import com.welrozo.football.match.detail.SoccerMatchDetail;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Description:比赛详情集合
 */
public class MatchDetailFragment extends BaseWebFragment {

	public static final byte TAB_STATS = 0;
	public static final byte TAB_TACTICS = 1;
	public static final byte TAB_PLAYERS = 2;

	ViewPager viewPager;

	MatchPagerAdapter pagerAdapter;

	private ArrayList<BaseWebFragment> fragments;
	private ArrayList<String> titles;

	private PagerSlidingTabStrip tabStrip;

	private ProgressWheel progressWheel;

	private PlayerStatisticList lineupInfo;
	private FootLineupEntity matchInfo;

	private PlayerStatisticFragment playersFragment;

	private StatsFragment statsFragment;

	private TacticsFragment tacticsFragment;

	private static int initialTab = TAB_STATS;
	private boolean firstLoad = true;

	private SoccerMatchDetail teamStats;
	private String matchId;

	/**
	 * Index of the selected page. Swipes and setCurrentTab update it, and setupPager restores it.
	 */
	public int currentTab = initialTab;
	private int savedTab = initialTab;

	private int pendingTab = -1;
	private View rootView;
	private boolean loaded = false;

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
	};

	private void initTabStrip(View view) {
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.page_indicator);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is cached, so the pager is built once per fragment instance.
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
		// setupPager has just stopped the wheel, so it is restarted here and keeps spinning until
		// the first data or error arrives.
		progressWheel.spin();
		FragmentActivity activity = (FragmentActivity) this.activity;
		firstLoad = false;

	}

	private void setupPager() {
		fragments.clear();
		titles.clear();
		// On the first call lineupInfo and matchInfo may still be null. The pages are built
		// anyway, and data that arrives later reaches them through the setters.
		playersFragment = new PlayerStatisticFragment(lineupInfo, matchId);
		statsFragment = new StatsFragment(matchInfo);
		tacticsFragment = new TacticsFragment(matchInfo);
		// Page order statistics, tactics, players must stay in line with TAB_STATS, TAB_TACTICS
		// and TAB_PLAYERS.
		fragments.add(statsFragment);
		titles.add("统计");
		fragments.add(tacticsFragment);
		titles.add("战术");
		fragments.add(playersFragment);
		titles.add("球员");

		pagerAdapter = new MatchPagerAdapter(getChildFragmentManager(), fragments, titles);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 2 keeps both neighbours of any page alive, so all three pages stay created
		// while swiping.
		viewPager.setOffscreenPageLimit(2);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new MatchDetailPageListener());
		progressWheel.stopSpinning();
		viewPager.setCurrentItem(currentTab, true);

	}

	class MatchDetailPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Positions outside 0 to 2 leave currentTab unchanged.
			switch (position) {
			case 0:
				currentTab = TAB_STATS;
				break;
			case 1:
				currentTab = TAB_TACTICS;
				break;
			case 2:
				currentTab = TAB_PLAYERS;
				break;
			}
		}
	}

	/**
	 * Before the view exists, only the field is set, and setupPager applies it.
	 */
	public void setCurrentTab(int position) {
		currentTab = position;
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * Stops the wheel even for null data, which is otherwise ignored. matchId is stored only
	 * together with a non-null list. The fragments list exists only after onCreateView, so this
	 * method needs the view first.
	 */
	public void setLineupInfo(PlayerStatisticList lineupInfo, String matchId) {
		progressWheel.stopSpinning();
		if (lineupInfo != null) {
			this.lineupInfo = lineupInfo;
			this.matchId = matchId;
			if (fragments.size() > 0) {
				if (playersFragment != null) {
					playersFragment.setStatistics(this.lineupInfo);
				}
			} else {
				setupPager();
			}
		}
	}

	/**
	 * The statistics and tactics pages share the same entity, and the statistics page also
	 * receives false as its second argument. Null data only stops the wheel.
	 */
	public void setMatchInfo(FootLineupEntity matchInfo, String matchId) {
		progressWheel.stopSpinning();
		if (matchInfo != null) {
			this.matchInfo = matchInfo;
			if (fragments.size() > 0) {
				if (statsFragment != null) {
					this.statsFragment.setData(matchInfo, false);
				}
				if (tacticsFragment != null) {
					this.tacticsFragment.setData(matchInfo);
				}
			} else {
				setupPager();
			}
		}
	}

	/**
	 * Besides the base error handling, stops the wheel so a failed request does not leave it
	 * spinning.
	 */
	@Override
	public void onError2(Throwable e, int stringCallback) {
		super.onError2(e, stringCallback);
		if (progressWheel != null)
			progressWheel.stopSpinning();
	}
}
