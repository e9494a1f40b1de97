/*
 * Shows a live match's event list under a header chart that compares home and away values taken
 * from diffOfThirty. onCreateView builds the header and adapter, marks the view as created and
 * applies the entity given to the constructor. After that, setMatchInfo fills in team names, the
 * event list and the chart, or shows an empty hint that depends on the game status when both are
 * missing. Tapping an event that carries a player id opens that player's page, and the header's
 * prompt opens an explanation dialog. On resume and pause the fragment calls into the hosting
 * LiveRoomActivity's refresh handling.
 */
package com.welrozo.football.match.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.logic.component.widget.ComparisonChart;
import com.welrozo.football.R;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.info.activity.PlayerInfoActivity;
import com.welrozo.football.match.adapter.LiveEventAdapter;
import com.welrozo.football.match.detail.DiffOfThirtyEntity;
import com.welrozo.football.match.detail.FootEventsEntity;
import com.welrozo.football.match.liveroom.activity.LiveRoomActivity;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.PrefsUtil;

/**
 * Description: 赛事事件
 */
@SuppressLint("ValidFragment")
public class MatchEventFragment extends BaseWebFragment implements OnClickListener {
	private static final String MIME_TYPE = "text/html";
	private static final String ENCODING = "utf-8";

	private LiveEventAdapter eventAdapter;

	ListView listView;

	private View compareHeader;

	/**
	 * This field is static, so the last comparison data is shared by all instances and outlives
	 * any one view; clearCompareData resets it.
	 */
	private static DiffOfThirtyEntity compareData;
	private ComparisonChart comparisonChart;
	private TextView hostName;
	private TextView hostValue;
	private TextView guestName;
	private TextView guestValue;

	private FootEventsEntity matchInfo;

	/**
	 * The system recreates fragments through this no-argument constructor; an instance made this
	 * way has no matchInfo until setMatchInfo is called after the view exists.
	 */
	public MatchEventFragment() {
	}

	public MatchEventFragment(FootEventsEntity matchInfo) {
		this.matchInfo = matchInfo;
	}

	private Activity hostActivity;
	TextView emptyView;

	/**
	 * Guards setMatchInfo, because the views and the adapter exist only after onCreateView sets
	 * this flag.
	 */
	boolean viewCreated = false;

	public boolean resumed = false;

	private View promptView;

	ProgressWheel progressWheel;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hostActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_football_event, container, false);
		emptyView = (TextView) view.findViewById(R.id.nodata_for_football_event);
		progressWheel = (ProgressWheel) view.findViewById(R.id.probar_footballevent);
		progressWheel.spin();
		listView = (ListView) view.findViewById(R.id.list_football_statistic);
		// Inflated with a null parent, so its own layout params are dropped. The AbsListView
		// params set below give it full width and a fixed height, which a list header needs.
		compareHeader = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_football_event_compare, null);
		// INVISIBLE keeps the header's space until setMatchInfo decides to show or hide it.
		compareHeader.setVisibility(View.INVISIBLE);
		promptView = compareHeader.findViewById(R.id.prompt);
		promptView.setOnClickListener(this);
		compareHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(getActivity(), 85.0F)));
		hostName = (TextView) compareHeader.findViewById(R.id.host_name);
		hostValue = (TextView) compareHeader.findViewById(R.id.host_txt);
		guestName = (TextView) compareHeader.findViewById(R.id.guest_name);
		guestValue = (TextView) compareHeader.findViewById(R.id.guest_txt);
		comparisonChart = (ComparisonChart) compareHeader.findViewById(R.id.footchat);
		if (compareData == null)
			compareData = new DiffOfThirtyEntity();
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		listView.addHeaderView(compareHeader);
		eventAdapter = new LiveEventAdapter(hostActivity, new PlayerClickListener());
		listView.setAdapter(eventAdapter);
		viewCreated = true;
		// Applies the constructor's entity; nothing happens if that entity was null.
		setMatchInfo(matchInfo);
		return view;
	}

	public class PlayerClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag holds the player id as text. A null or empty tag gives 0, and 0 opens
			// nothing; a non-numeric tag makes parseInt throw NumberFormatException.
			int pid;
			if (v.getTag() == null || "".equals(v.getTag().toString()))
				pid = 0;
			else
				pid = Integer.parseInt(v.getTag().toString());
			if (pid != 0)
				PlayerInfoActivity.start(activity, pid, false);
		}

	}

	public void setMatchInfo(FootEventsEntity matchInfo) {
		// Calls made before onCreateView are dropped without storing the entity, so data must come
		// through the constructor or arrive after the view exists.
		if (matchInfo != null && viewCreated) {
			this.matchInfo = matchInfo;

			if (matchInfo.gameInfo.homeName != null && hostName != null) {
				hostName.setText(matchInfo.gameInfo.homeName);
			}

			if (matchInfo.gameInfo.awayName != null && hostName != null) {
				guestName.setText(matchInfo.gameInfo.awayName);
			}

			if (matchInfo != null) {
				// The empty hint appears only when both the events and the comparison values are
				// missing. If only one of them is present, the part for the missing one is left as
				// it was.
				boolean noEvent = matchInfo.liveDatas == null || matchInfo.liveDatas.size() == 0;
				boolean noDiff = matchInfo.diffOfThirty == null || matchInfo.diffOfThirty.values == null || matchInfo.diffOfThirty.values.size() == 0;
				if (noEvent && noDiff) {// 无数据
					showEmptyHint();
				} else {
					if (matchInfo.liveDatas != null && matchInfo.liveDatas.size() > 0) {
						if (emptyView != null) {
							emptyView.setVisibility(View.GONE);
						}
						if (eventAdapter != null) {
							eventAdapter.setItems(matchInfo.liveDatas);
						}
					}
					if (matchInfo.diffOfThirty != null && matchInfo.diffOfThirty.values != null
							&& matchInfo.diffOfThirty.values.size() > 0) {
						compareHeader.setVisibility(View.VISIBLE);
						updateCompareChart(getActivity(), matchInfo.diffOfThirty);
					} else {
						compareHeader.setVisibility(View.GONE);
					}
				}
				// The wheel stops once the data has been handled, whether or not anything was
				// shown.
				if (progressWheel != null)
					progressWheel.stopSpinning();
			}
		}
	}

	private void showEmptyHint() {
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
			// Game statuses 30 and 32 get the no-data tip, and every other status gets the
			// not-started tip. Both texts come from preferences with built-in defaults. This
			// method reads matchInfo, so the field must already be set.
			switch (matchInfo.gameInfo.gameStatus) {
			case 30:
			case 32:
				emptyView.setText(PrefsUtil.getString("livetab_nodata_soccer_tips", "数据君可能掉厕所了"));
				break;
			default:// 所有其他的情况都认为是尚未开始
				emptyView.setText(PrefsUtil.getString("livetab_live_soccer_tips", "比赛还没开始等会再来吧"));
				break;
			}
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Also stores the data in the static field. The main_color_4 theme attribute must point to a
	 * string resource that Color.parseColor accepts, such as "#RRGGBB"; the host and guest colours
	 * are colour resources. The last chart argument is gameTime2 / 60 with integer division, so
	 * 2730 gives 45. Without values, the header is removed from the list instead.
	 */
	public void updateCompareChart(Context activity, DiffOfThirtyEntity compareData) {
		this.compareData = compareData;
		if (comparisonChart != null && compareData != null && compareData.values != null && compareData.values.size() != 0) {
			TypedValue val = new TypedValue();
			activity.getTheme().resolveAttribute(R.attr.main_color_4, val, true);
			String themeColor = activity.getResources().getString(val.resourceId);

			TypedValue h_chart_color = new TypedValue();
			activity.getTheme().resolveAttribute(R.attr.host_chart_color, h_chart_color, true);

			TypedValue v_chart_color = new TypedValue();
			activity.getTheme().resolveAttribute(R.attr.guest_chart_color, v_chart_color, true);

			comparisonChart.setData(false, activity.getResources().getColor(h_chart_color.resourceId), activity.getResources()
					.getColor(v_chart_color.resourceId), Color.parseColor(themeColor), Color.parseColor(themeColor), this.compareData.values,
					matchInfo.gameInfo.gameTime2 / 60);
			comparisonChart.postInvalidate();
			hostValue.setText(compareData.homeTotal);
			guestValue.setText(compareData.awayTotal);
			listView.postInvalidate();
		} else if (listView != null && compareHeader != null) {
			// Removal happens only while the list still has a header view.
			if (listView.getHeaderViewsCount() > 0)
				listView.removeHeaderView(compareHeader);
			listView.postInvalidate();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prompt:
			showCompareDialog();
			break;

		default:
			break;
		}

	}

	/**
	 * Builds a single-button dialog whose left-aligned text comes from the
	 * "livetab_event_soccer_intro" preference, with a built-in default.
	 */
	private void showCompareDialog() {
		DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.SINGLE, "关闭");

		builder.setContent(PrefsUtil.getString("livetab_event_soccer_intro","足球攻入前场30米次数差值图。")).setSingleText("关闭");
		builder.setGravity(Gravity.LEFT);
		DialogFactory.showDialog(getFragmentManager(), builder.build(), null, null);

	}

	/**
	 * The host must be a LiveRoomActivity, or these casts throw ClassCastException. The method
	 * calls cancelRefresh(1), then sends message 0 to the host's refreshHandler, and only then
	 * calls the base onResume.
	 */
	@Override
	public void onResume() {
		resumed = true;
		((LiveRoomActivity) hostActivity).cancelRefresh(1);
		((LiveRoomActivity) hostActivity).refreshHandler.sendEmptyMessage(0);
		super.onResume();
	}

	/**
	 * On pause the method only cancels; the refresh message is sent again on the next resume.
	 */
	@Override
	public void onPause() {
		resumed = false;
		((LiveRoomActivity) hostActivity).cancelRefresh(1);
		super.onPause();
	}

	/**
	 * Resets the static comparison data that all instances share; LineupEventsFragment calls this
	 * when it is destroyed.
	 */
	public void clearCompareData() {
		compareData = null;
	};

}
