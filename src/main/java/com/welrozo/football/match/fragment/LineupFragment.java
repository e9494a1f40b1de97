/*
 * Shows a football match's lineup: a list header with team names, formations, weather, arena,
 * attendance and referee, a formation view, and a player list filled by FormationAdapter, with
 * home and away buttons. Data can arrive through the constructor before any views exist;
 * onCreateView builds the views and then passes that stored data to setLineupData. setLineupData
 * fills the header and then calls refreshLineup, which binds the adapter and the formation view.
 * One click listener serves the team buttons and the player and coach rows, opening profiles or
 * rebuilding the list. onResume and onPause drive the host LiveRoomActivity's refresh with code 2.
 */
package com.welrozo.football.match.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.logic.component.widget.FormationView;
import com.base.logic.component.widget.HupuPinnedHeaderListView;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.info.activity.PlayerInfoActivity;
import com.welrozo.football.match.adapter.FormationAdapter;
import com.welrozo.football.match.entity.LineupPlayer;
import com.welrozo.football.match.entity.MatchInfoEntity;
import com.welrozo.football.match.entity.OfficialInfo;
import com.welrozo.football.match.liveroom.activity.LiveRoomActivity;
import com.welrozo.framework.android.util.BitmapTransforms;
import com.welrozo.framework.android.util.PrefsUtil;

public class LineupFragment extends BaseWebFragment {

	HupuPinnedHeaderListView lineupList;
	FormationAdapter lineupAdapter;
	private int selectedTeam = 1;// 1=home,2=away
	View headerView;
	private FormationView formationView;
	/**
	 * Decoded in onCreateView only while null, so it is kept when the view is recreated; onDestroy
	 * recycles it and sets it back to null.
	 */
	Bitmap background;
	TextView noDataText;

	private TextView refereeNameText;
	private ImageView weatherImage;

	private TextView homeTeamText;
	private TextView awayTeamText;

	private TextView homeFormationText;
	private TextView awayFormationText;

	Button homeButton;
	Button awayButton;

	private LinearLayout fieldLayout;
	private TextView fieldNameText;
	private TextView fieldNumberText;
	private View transBlock;

	/**
	 * Only refreshLineup reads this, passing it to the formation view, so a change through
	 * setNeedMark shows at the next refresh.
	 */
	private boolean needMark;

	/**
	 * onResume and onPause cast this to LiveRoomActivity, so attaching the fragment to any other
	 * activity type throws ClassCastException there.
	 */
	private Activity hostActivity;

	MatchInfoEntity lineupData;
	/**
	 * True between onResume and onPause.
	 */
	public boolean resumed = false;
	
	/**
	 * onCreateView applies the data stored here. With the no-argument constructor lineupData stays
	 * null, and the header and list keep their inflated state until setLineupData receives data.
	 */
	public LineupFragment(MatchInfoEntity info) {
		this.lineupData = info;
	}

	public LineupFragment() {
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hostActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_football_lineup,
				container, false);
		homeButton = (Button) view.findViewById(R.id.btn_home);
		awayButton = (Button) view.findViewById(R.id.btn_away);
		noDataText = (TextView) view.findViewById(R.id.txt_no_data);
		lineupList = (HupuPinnedHeaderListView) view
				.findViewById(R.id.lineup_list);
		homeButton.setOnClickListener(clickListener);
		awayButton.setOnClickListener(clickListener);
		// The header is inflated with no parent and then attached to the list as a header view
		// further down.
		headerView = LayoutInflater.from(activity).inflate(
				R.layout.item_lineup_header, null);
		// 头部球场，裁判信息
	
		fieldLayout = (LinearLayout) headerView.findViewById(R.id.field_ll);
		fieldNameText = (TextView) headerView.findViewById(R.id.field_name);
		transBlock = headerView.findViewById(R.id.trans_block);
		fieldNumberText = (TextView) headerView.findViewById(R.id.field_number);
		refereeNameText = (TextView) headerView.findViewById(R.id.referee_name);
		
		if (background==null) {
			background= BitmapTransforms.decodeRawResource(activity, R.drawable.bg_lineup);
		}

		homeTeamText = (TextView) headerView.findViewById(R.id.homeTxtTeam);
		awayTeamText = (TextView) headerView.findViewById(R.id.awayTxtTeam);

		homeFormationText = (TextView) headerView
				.findViewById(R.id.homeTxtFormation);
		awayFormationText = (TextView) headerView
				.findViewById(R.id.awayTxtFormation);

		weatherImage = (ImageView) headerView.findViewById(R.id.weather_img);

		lineupList.addHeaderView(headerView);
		
		lineupList.setPinHeaders(false);
		// refreshLineup later fills this first adapter; the team buttons replace it with new
		// instances.
		lineupAdapter = new FormationAdapter(activity, clickListener);
		lineupList.setAdapter(lineupAdapter);
		// Applies any data given to the constructor now that the views exist. A null value changes
		// nothing.
		setLineupData(lineupData);
		return view;
	}

	/**
	 * A null argument is ignored and the previous data is kept. Otherwise the data is stored, the
	 * header labels are filled, and refreshLineup rebinds the list and the formation view.
	 */
	public void setLineupData(MatchInfoEntity lineupData) {

		if (lineupData != null) {
			this.lineupData = lineupData;
			
			// 主队战术
			if (lineupData == null || lineupData.homeRoster == null
					|| TextUtils.isEmpty(lineupData.homeRoster.teamName)) {
				// The label views are null until onCreateView has run, so these checks skip the
				// labels when the views do not exist yet.
				if (homeTeamText != null && homeFormationText != null) {
					homeTeamText.setVisibility(View.GONE);
					homeFormationText.setVisibility(View.GONE);
				}

			} else {
				if (homeTeamText != null && homeFormationText != null) {
					homeTeamText.setVisibility(View.VISIBLE);
					homeFormationText.setVisibility(View.VISIBLE);
					homeTeamText.setText(""+lineupData.homeRoster.teamName);
					homeFormationText.setText(""+lineupData.homeRoster.formation);
				}

			}

			// 客队战术
			if (lineupData == null || lineupData.awayRoster == null
					|| TextUtils.isEmpty(lineupData.awayRoster.teamName)) {
				if (awayTeamText != null && awayFormationText != null) {
					awayTeamText.setVisibility(View.GONE);
					awayFormationText.setVisibility(View.GONE);
				}

			} else {
				if (awayTeamText != null && awayFormationText != null) {
					awayTeamText.setVisibility(View.VISIBLE);
					awayFormationText.setVisibility(View.VISIBLE);
					awayTeamText.setText(""+lineupData.awayRoster.teamName);
					awayFormationText.setText(""+lineupData.awayRoster.formation);
				}

			}

			// updateWeather reads the field rather than the argument, so it has to run after the
			// assignment above.
			updateWeather();

			// From here on the field, referee and spacer views are used without null checks, so
			// this part expects onCreateView to have run.
			if (lineupData != null) {
				String refprefString = HuPuApp.getInstance().getApplicationContext().getResources()
						.getString(R.string.formation_referee_info);

				// 球场和场次
				if (TextUtils.isEmpty(lineupData.arena)
						&& TextUtils.isEmpty(lineupData.attendance)) {
					if (fieldLayout != null) {
						fieldLayout.setVisibility(View.GONE);
					}

				} else {
					if (fieldLayout != null) {
						fieldLayout.setVisibility(View.VISIBLE);
					}
					if (!TextUtils.isEmpty(lineupData.arena)) {
						fieldNameText.setText(lineupData.arena + " ");						
					}

					if (!TextUtils.isEmpty(lineupData.attendance)) {
						fieldNumberText.setText(lineupData.attendance);						
					}

				}

				// 裁判
				if (TextUtils.isEmpty(lineupData.official)) {
					refereeNameText.setVisibility(View.GONE);
				} else {
					refereeNameText.setVisibility(View.VISIBLE);
					// refprefString is a format string taken from resources, and the official's
					// name fills its placeholder.
					refereeNameText.setText(String.format(refprefString,
							lineupData.official));
				}

				// 裁判和球员之间的间隔，裁判、球场任意有一个时显示
				if (fieldLayout.getVisibility() == View.GONE
						&& refereeNameText.getVisibility() == View.GONE) {
					transBlock.setVisibility(View.GONE);
				} else {
					transBlock.setVisibility(View.VISIBLE);
				}

				// refreshLineup does nothing unless homeRoster is present.
				refreshLineup();
			}

		}

	}

	public void setNeedMark(boolean needValue) {
		needMark = needValue;
	}

	/**
	 * Trims and lowercases the weather before matching, so " Partly Cloudy " becomes "partly
	 * cloudy" and resolves the cloudy theme attribute. Empty weather hides the icon, and a null
	 * gameInfo changes nothing.
	 */
	private void updateWeather() {
		if (lineupData != null && lineupData.gameInfo != null) {
			// 天气
			if (!TextUtils.isEmpty(lineupData.gameInfo.weather)
					&& weatherImage != null) {

				String weather = lineupData.gameInfo.weather.trim()
						.toLowerCase();
				TypedValue resValue = new TypedValue();
				Activity activity = getActivity();

				if (activity != null) {
					Resources.Theme theme = activity.getTheme();

					if (TextUtils.equals("sunny", weather)
							|| TextUtils.equals("clear", weather)) {
						theme.resolveAttribute(com.welrozo.football.R.attr.game_weather_sunny,
								resValue, true);
					} else if (TextUtils.equals("cloudy", weather)
							|| TextUtils.equals("partly cloudy", weather)) {
						theme.resolveAttribute(
								com.welrozo.football.R.attr.game_weather_cloudy, resValue, true);
					} else if (TextUtils.equals("snow/hail", weather)) {
						theme.resolveAttribute(
								com.welrozo.football.R.attr.game_weather_snow, resValue, true);
					} else if (TextUtils.equals("rain", weather)
							|| TextUtils.equals("heavy rain", weather)) {
						theme.resolveAttribute(
								com.welrozo.football.R.attr.game_weather_rainy, resValue, true);
					}

					// A weather string that matches none of the cases leaves resourceId at 0, so
					// the icon keeps its previous image and visibility.
					if (resValue.resourceId != 0) {
						weatherImage.setVisibility(View.VISIBLE);
						weatherImage.setImageResource(resValue.resourceId);
					}

				}

			} else {
				if (weatherImage != null) {
					weatherImage.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * The team buttons use this listener, and so does each FormationAdapter it is passed to. Each
	 * click is dispatched on the clicked view's id.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			/** set select bg ***/
			awayButton
					.setBackgroundResource(R.drawable.btn_rank_type_selector);
			homeButton
					.setBackgroundResource(R.drawable.btn_rank_type_selector);

			// Both backgrounds are reset on every click, row clicks included, so only a team
			// button click leaves a button in the down state.
			switch (v.getId()) {
			case R.id.home_layout:
			case R.id.away_layout:
				// The view's tag is cast to LiveupPlayer; a null tag or a pid of 0 opens nothing.
				LineupPlayer player = (LineupPlayer) v.getTag();
				// A pid of 0 means there is no profile to open.
				if (player != null && player.pid != 0) {
					PlayerInfoActivity.start(activity,player.pid, false);
				}

				break;
			case R.id.left_coach_ll:
			case R.id.right_coach_ll:
				OfficialInfo info = (OfficialInfo) v.getTag();
				if (info != null && info.officialId != 0) {
					// Officials pass true to PlayerInfoActivity.start, and players pass false.
					PlayerInfoActivity.start(activity,info.officialId, true);
				}

				break;
			case R.id.btn_home:
				homeButton
						.setBackgroundResource(R.drawable.btn_rank_type_bg_down);
				// Clicking the team that is already selected only restyles its button; the rebuild
				// below runs only when the selection changes.
				if (selectedTeam != 1) {
					selectedTeam = 1;
					
					// formationView is dereferenced here, and so is gameInfo. This needs
					// refreshLineup to have assigned formationView and gameInfo to be non-null.
					if (lineupData != null && lineupData.homeRoster != null
							&& lineupData.homeRoster.positions != null
							&& lineupData.homeRoster.players != null) {
						formationView.setData(lineupData.homeRoster,
								lineupData.awayRoster, "",
								"" + lineupData.gameInfo.homeScore,
								"" + lineupData.gameInfo.awayScore);
						formationView.refresh();

						// A new adapter with the same rosters replaces the current one.
						// refreshListState then decides whether the list or the tip is shown.
						lineupAdapter = new FormationAdapter(activity,
								clickListener);
						lineupAdapter.setData(lineupData.homeCoach,
								lineupData.awayCoach, lineupData.homeRoster,
								lineupData.awayRoster);
						lineupList.setAdapter(lineupAdapter);
						lineupList.setVisibility(View.VISIBLE);
						refreshListState();
					}
				}
				break;
			case R.id.btn_away:
				awayButton
						.setBackgroundResource(R.drawable.btn_rank_type_bg_down);
				if (selectedTeam != 2) {
					selectedTeam = 2;
					
					// This is the same rebuild as the home branch, gated on the away roster's
					// positions and players.
					if (lineupData != null && lineupData.awayRoster != null
							&& lineupData.awayRoster.positions != null
							&& lineupData.awayRoster.players != null) {
						formationView.setData(lineupData.homeRoster,
								lineupData.awayRoster, "",
								"" + lineupData.gameInfo.homeScore,
								"" + lineupData.gameInfo.awayScore);
						formationView.refresh();

						lineupAdapter = new FormationAdapter(activity,
								clickListener);
						lineupAdapter.setData(lineupData.homeCoach,
								lineupData.awayCoach, lineupData.homeRoster,
								lineupData.awayRoster);
						lineupList.setAdapter(lineupAdapter);
						lineupList.setVisibility(View.VISIBLE);

						refreshListState();
					}

				}
				break;	

			}

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycling and nulling the bitmap makes any later onCreateView decode a fresh one.
		BitmapTransforms.recycleBitmap(background);
		background=null;
	
	}

	/**
	 * Visibility follows only the home roster's player list, whichever team is selected. A null or
	 * empty list hides the list and shows the status tip. Expects homeRoster to be non-null.
	 */
	private void refreshListState() {
		
		if (lineupData.homeRoster.players != null&&lineupData.homeRoster.players.size()>0) {
			lineupList.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
		} else {
			lineupList.setVisibility(View.GONE);
			updateEmptyTips();
		}
	}
	
	/**
	 * The tip text is read through PrefsUtil with a key chosen by game status: 30, 32, or any
	 * other value. A null noDataText or gameInfo leaves the tip as it is.
	 */
	private void updateEmptyTips(){
		if(noDataText!=null && lineupData.gameInfo != null){
			noDataText.setVisibility(View.VISIBLE);
			switch (lineupData.gameInfo.gameStatus) {
			case 30:
				noDataText.setText(PrefsUtil.getString("livetab_afterlineup_soccer_tips", "暂无阵容名单"));
				break;
			case 32:
				noDataText.setText(PrefsUtil.getString("livetab_nolineup_soccer_tips", "估计还没从更衣室出来…"));
				break;
			default:
				noDataText.setText(PrefsUtil.getString("livetab_lineup_soccer_tips", "首发名单预计赛前半小时公布，请稍后再来…"));
				break;
			}
		}
	}

	/**
	 * Resets the selection to home, refills the current adapter and binds formationView from the
	 * header. awayRoster and gameInfo are read unchecked, so they must be present whenever
	 * homeRoster is.
	 */
	public void refreshLineup() {
		if(lineupData != null && lineupData.homeRoster != null){			
			awayButton.setText(lineupData.awayRoster.teamName);
			homeButton.setText(lineupData.homeRoster.teamName);
			selectedTeam = 1;
			lineupAdapter.setData(lineupData.homeCoach,
					lineupData.awayCoach, lineupData.homeRoster,
					lineupData.awayRoster);
			lineupAdapter.notifyDataSetChanged();
			// formationView is assigned only here, so the team buttons depend on at least one
			// refresh that had a home roster.
			formationView = (FormationView) headerView.findViewById(R.id.formation);
			formationView.setData(lineupData.homeRoster, lineupData.awayRoster,
					"", "" + lineupData.gameInfo.homeScore, ""
							+ lineupData.gameInfo.awayScore);
			
			formationView.setNeedMark(needMark);
			formationView.setGameStatus(lineupData.gameInfo.gameStatus);
			refreshListState();
		}
		
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

	}

	@Override
	public void onResume() {
		// Code 2 is cancelled on the host and message 2 is then sent to its refreshHandler.
		// onPause cancels the same code without sending anything.
		resumed = true;
		((LiveRoomActivity) hostActivity).cancelRefresh(2);
		((LiveRoomActivity) hostActivity).refreshHandler
				.sendEmptyMessage(2);
		super.onResume();
	}

	@Override
	public void onPause() {
		resumed = false;
		((LiveRoomActivity) hostActivity).cancelRefresh(2);
		super.onPause();
	}
}
