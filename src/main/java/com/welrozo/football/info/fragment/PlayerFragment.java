/*
 * Shows a team's squad in the inherited list. onCreate reads the team id and tag from the
 * arguments, initListView attaches a TeamPlayerAdapter and sends the first request, and a pull
 * refresh sends the same request again. Each reply reaches onDataReceived, which stops the spinner
 * and the refresh, then either hands a TeamData to the adapter or shows the empty view.
 */
package com.welrozo.football.info.fragment;

import android.os.Bundle;
import android.view.View;

import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.fragment.GamesListFragment;
import com.welrozo.football.info.adapter.TeamPlayerAdapter;
import com.welrozo.football.info.model.TeamData;
import com.welrozo.football.info.sender.TeamInfoSender;

/**
 * 球队页的球员：按位置分组列出球队（参数 tid）的阵容，数据来自球队页的 "player" 标签请求，下拉重新加载。
 */
public class PlayerFragment extends GamesListFragment {

	private int teamId;
	private String tag;
	private TeamPlayerAdapter playerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// With no arguments, teamId stays 0 and tag stays null, and both are passed on as they
			// are.
			teamId = getArguments().getInt("tid");
			tag = getArguments().getString("tag");
		}
	}

	@Override
	public void initListView() {
		playerAdapter = new TeamPlayerAdapter(getActivity());
		listView.setAdapter(playerAdapter);
		loadPlayers();
	}

	@Override
	public void onPullRefresh() {
		loadPlayers();
	}

	private void loadPlayers() {
		// The cast throws ClassCastException unless the host activity is a SocketRoomActivity.
		TeamInfoSender.requestTeamNewsByTab((SocketRoomActivity) getActivity(), "player", teamId, new UiThreadCallback());
	}

	@Override
	public void onDataReceived(Object data, int what) {
		progressWheel.stopSpinning();
		listView.stopRefreshAndLoad();
		// Any reply that is not a TeamData, null included, shows the empty view, and the adapter
		// keeps the rows it already had.
		if (data instanceof TeamData) {
			emptyView.setVisibility(View.GONE);
			playerAdapter.setData((TeamData) data, tag, 0);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
}
