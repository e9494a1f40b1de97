/*
 * Shows per-player match statistics in a two-axis scrolling table bound to a StatisticsAdapter, or
 * a status tip when the data is incomplete. Data can come from the constructor, which onCreateView
 * applies, or later from setStatistics. The table needs both team lists to be non-empty and
 * keysMap to be present. The root view is built once and reused across view recreation. applyTheme
 * styles the table and then binds the adapter. The adapter keeps the chosen sort tab, and
 * setStatistics reapplies it to each new list. onResume and onPause signal the host
 * LiveRoomActivity with codes 4 and 6.
 */
package com.welrozo.football.match.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.logic.component.widget.arbScroller.ArbitrarilyScrollView;
import com.welrozo.football.R;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.match.detail.PlayerStatisticList;
import com.welrozo.football.match.liveroom.activity.LiveRoomActivity;
import com.welrozo.framework.android.util.DensityUtil;
import com.welrozo.framework.android.util.DisplayUtil;
import com.welrozo.framework.android.util.PrefsUtil;

public class PlayerStatisticFragment extends BaseWebFragment {

	/**
	 * StatisticsAdapter passes the same literal 17 to startActivityForResult when it opens a
	 * player.
	 */
	public static final int PLAYER_INFO_REQUEST_CODE = 17;
	ArbitrarilyScrollView statsList;
	StatisticsAdapter statsAdapter;
	public TextView defaultText;	
	int horizontalPadding;
	int verticalPadding;
	PlayerStatisticList statisticsData;
	public boolean resumed = false;
	/**
	 * Being static, this field outlives any single fragment; onDestroy sets it back to null.
	 */
	public static PlayerStatisticList.SortIndex cachedStats;
	/**
	 * Set to true only when bindAdapter gets as far as setting the adapter. While it is false,
	 * setStatistics retries binding with each new list.
	 */
	boolean adapterReady = false;
	private Activity hostActivity;
	/**
	 * Passed unchanged to each StatisticsAdapter this fragment creates.
	 */
	public String teamKey;

	/**
	 * onCreateView applies the data and key given here. With the no-argument constructor
	 * statisticsData stays null, so the first view shows no table until setStatistics supplies
	 * data.
	 */
	public PlayerStatisticFragment(PlayerStatisticList statisticsData,
			String teamKey) {
		this.statisticsData = statisticsData;
		this.teamKey = teamKey;
	}

	public PlayerStatisticFragment() {
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hostActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		horizontalPadding = DensityUtil.dpToPx(getActivity(), 20);
		verticalPadding = DensityUtil.dpToPx(getActivity(), 20);
		// rootView is inflated and configured only once. Later calls reuse it, first detaching it
		// from its old parent, because a View can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_football_player_statistic, container,
					false);
			defaultText = (TextView) rootView
			.findViewById(R.id.default_text);
			statsList = (ArbitrarilyScrollView) rootView
					.findViewById(R.id.data_list);

			// With a missing or empty side, or no column keys, the table is hidden. The tip is only
			// set when the data carries non-empty tips.
			if (statisticsData == null
					|| statisticsData.keysMap == null
					|| statisticsData.homeList == null
					|| statisticsData.awayList == null
					|| statisticsData.homeList.size() == 0
					|| statisticsData.awayList.size() == 0) {
				if(statisticsData!=null && !TextUtils.isEmpty(statisticsData.tips)){
					showDefaultText();
				}
				
				statsList.setVisibility(View.GONE);
			} else {
				statsList.setVisibility(View.VISIBLE);
				defaultText.setVisibility(View.GONE);

			}
			// applyTheme ends by calling bindAdapter, so the adapter is bound here when the data
			// is complete.
			applyTheme();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	/**
	 * Statuses 30 and 32 use the same key and fallback text; any other status uses a different
	 * key. Nothing changes when defaultText or gameInfo is null.
	 */
	private void showDefaultText(){
		if(defaultText!=null && statisticsData != null && statisticsData.gameInfo != null){
			defaultText.setVisibility(View.VISIBLE);
			switch (statisticsData.gameInfo.gameStatus) {
			case 30:
				defaultText.setText(PrefsUtil.getString("livetab_nodata_soccer_tips", "数据君可能掉厕所了"));
				break;
			case 32:
				defaultText.setText(PrefsUtil.getString("livetab_nodata_soccer_tips", "数据君可能掉厕所了"));
				break;
			default:
				defaultText.setText(PrefsUtil.getString("livetab_live_soccer_tips", "比赛还没开始等会再来吧"));
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		// Clearing the static field stops the last sort index from staying around after this
		// fragment is gone.
		cachedStats = null;
		super.onDestroy();
	}

	/**
	 * One TypedValue serves every lookup, so each resourceId is copied into a local before the
	 * next resolveAttribute overwrites it. Each color attribute must resolve to a color resource,
	 * since getColor with id 0 throws Resources.NotFoundException. Needs the fragment to be
	 * attached.
	 */
	private void applyTheme() {
		statsList.setVerticalHeaderPadding(DisplayUtil.dpToPx(getActivity(), 8.0F));
		TypedValue resValue = new TypedValue();
		getActivity().getTheme().resolveAttribute(R.attr.game_bg_statistics_background1,
				resValue, true);
		int titleBgRes = resValue.resourceId;
		getActivity().getTheme().resolveAttribute(
				R.attr.game_bg_statistics_football_title_cor, resValue, true);
		int cellBgRes = resValue.resourceId;
		getActivity().getTheme().resolveAttribute(R.attr.game_bg_statistics_divider1,
				resValue, true);
		int dividerRes = resValue.resourceId;
		statsList.setCellStyles(cellBgRes, titleBgRes, cellBgRes, titleBgRes,
				-1, -1, dividerRes);

		getActivity().getTheme().resolveAttribute(
				R.attr.game_football_player_sort_home_cor, resValue, true);
		int sortHomeColor = getActivity().getResources().getColor(resValue.resourceId);
	
		getActivity().getTheme().resolveAttribute(
				R.attr.game_football_player_sort_away_cor, resValue, true);
		int sortAwayColor = getActivity().getResources().getColor(resValue.resourceId);

		getActivity().getTheme().resolveAttribute(
				R.attr.game_football_player_sort_arrow, resValue, true);
		int sortArrowRes = resValue.resourceId;
		statsList.setSortStyles(0, 0, sortHomeColor, sortAwayColor,
				sortArrowRes, sortArrowRes);

		getActivity().getTheme().resolveAttribute(R.attr.main_color_5, resValue, true);
		int textColor = getActivity().getResources().getColor(resValue.resourceId);

		getActivity().getTheme().resolveAttribute(R.attr.main_color_1, resValue, true);
		int dataColor1 = getActivity().getResources().getColor(resValue.resourceId);

		getActivity().getTheme().resolveAttribute(R.attr.main_color_4, resValue, true);
		int dataColor2 = getActivity().getResources().getColor(resValue.resourceId);

		getActivity().getTheme().resolveAttribute(
				R.attr.game_football_sort_txt_cor, resValue, true);
		int sortTxtColor = getActivity().getResources().getColor(resValue.resourceId);

		statsList.setTextColors(dataColor2, textColor, dataColor1,
				sortTxtColor);
		statsList.setScrollEnabled(true, true);
		statsList.setHeaderEnabled(true);

		bindAdapter();
	}

	/**
	 * Uses the same completeness test as onCreateView and returns early without setting
	 * adapterReady. gameInfo is read unchecked, so complete lists also need it. The cell sizes are
	 * given in dp and converted to pixels before they reach the adapter.
	 */
	private void bindAdapter() {
		if (statisticsData == null || statisticsData.homeList == null
				|| statisticsData.awayList == null || statisticsData.keysMap == null
				|| statisticsData.homeList.size() <= 0
				|| statisticsData.awayList.size() <= 0) {
			return;
		}
		statsAdapter = new StatisticsAdapter(getActivity(), statisticsData, teamKey);
		String titleHome = statisticsData.gameInfo.homeName;
		String titleAway = statisticsData.gameInfo.awayName;
		statsAdapter.setTitles(titleHome, titleAway);
		int firstWidth = DisplayUtil.dpToPx(getActivity(), 34.0F);
		int firstHeigth = DisplayUtil.dpToPx(getActivity(), 36.0F);
		int secondWidth = DisplayUtil.dpToPx(getActivity(), 100.0F);
		int secondHeigth = DisplayUtil.dpToPx(getActivity(), 36.0F);
		int otherWidth = DisplayUtil.dpToPx(getActivity(), 34.0F);
		int otherHeigth = DisplayUtil.dpToPx(getActivity(), 23.0F);
		int titleWidth = DisplayUtil.dpToPx(getActivity(), 100.0F);
		int titlePaddingLeft = DisplayUtil.dpToPx(getActivity(), 23.0F);
		int titleTextPad = DisplayUtil.dpToPx(getActivity(), 10.0F); 
		statsAdapter.setLayoutSizes(firstWidth, firstHeigth, secondWidth,
				secondHeigth, otherWidth, otherHeigth, titleWidth,
				titlePaddingLeft, titleTextPad);

		statsList.setAdapter(statsAdapter);
		adapterReady = true;
	}

	/**
	 * A null list, or one with either side empty or no column keys, hides the table and shows the
	 * tip. Otherwise the adapter is bound if needed. The new data is then sorted by the tab the user
	 * last chose, so the order survives refreshes.
	 */
	public void setStatistics(PlayerStatisticList list) {

		statisticsData = list;

		if (statisticsData != null) {
			boolean hasHome = (statisticsData.homeList == null || statisticsData.homeList
					.size() <= 0) ? false : true;
			boolean hasAway = (statisticsData.awayList == null || statisticsData.awayList
					.size() <= 0) ? false : true;

			// Binds on the first complete list; for incomplete data, bindAdapter's own guard
			// returns without binding.
			if (adapterReady == false) {
				bindAdapter();
			}

			if (hasHome && hasAway && statisticsData.keysMap != null) {
				// statsAdapter is non-null here, because these conditions are the same ones
				// bindAdapter checks before it creates the adapter.
				statisticsData.sortBy(statsAdapter.getSelectedTab());
				statsAdapter.bindData(statisticsData);

				statsAdapter.syncFooter();
				statsAdapter.syncHeader();

				statsList.setVisibility(View.VISIBLE);
				
				defaultText.setVisibility(View.GONE);
				return;

			}
		}

		// Reached for a null list or an incomplete one. Unlike onCreateView, this shows the tip
		// without checking the tips field. statsList is used directly, so this expects
		// onCreateView to have run.
		statsList.setVisibility(View.GONE);
		showDefaultText();
	}

	@Override
	public void onResume() {
		// Code 4 is cancelled but message 6 is sent; onPause cancels code 4 as well. Both casts
		// require the host to be a LiveRoomActivity.
		resumed = true;
		((LiveRoomActivity) hostActivity).cancelRefresh(4);
		((LiveRoomActivity) hostActivity).refreshHandler
				.sendEmptyMessage(6);
		super.onResume();
	}

	@Override
	public void onPause() {
		resumed = false;
		((LiveRoomActivity) hostActivity).cancelRefresh(4);
		super.onPause();
	}

}
