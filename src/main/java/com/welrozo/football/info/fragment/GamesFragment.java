/*
 * Lists a team's matches grouped by day and reacts to taps on them. initListView sets the adapter
 * and sends the first request; pull-to-refresh sends it again, and the replies arrive in
 * onDataReceived. A follow tap is handed to NotifyOpenHelper together with this fragment.
 */
package com.welrozo.football.info.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.base.core.util.NotifyOpenHelper;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.FollowItem;
import com.welrozo.football.fragment.GamesListFragment;
import com.welrozo.football.home.adapter.MatchListAdapter;
import com.welrozo.football.home.model.GameListResponse;
import com.welrozo.football.home.request.FollowPageLauncher;
import com.welrozo.football.info.sender.TeamInfoSender;
import com.welrozo.football.match.detail.GameMatch;
import com.welrozo.football.match.detail.ScoreboardEntity;
import com.welrozo.football.match.liveroom.activity.LiveRoomActivity;

import java.util.ArrayList;

/**
 * 球队页的赛程：按天分组列出球队（参数 tid）的比赛，可关注比赛，点一场比赛进直播间，下拉重新加载。
 */
public class GamesFragment extends GamesListFragment {

	private int teamId;
	private MatchListAdapter matchAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Without arguments teamId stays 0, and the request then sends 0.
			teamId = getArguments().getInt("tid");
		}
	}

	@Override
	public void initListView() {
		// The adapter is built before the first request, so the replies of loadGames find it set.
		matchAdapter = new MatchListAdapter(getActivity(), new ViewClickListener());
		listView.setAdapter(matchAdapter);
		listView.setOnItemClickListener(new ItemClickListener());
		loadGames();
	}

	@Override
	public void onPullRefresh() {
		loadGames();
	}

	private void loadGames() {
		TeamInfoSender.requestTeamMatches((SocketRoomActivity) getActivity(), "", teamId, new UiThreadCallback());
	}

	@Override
	public void onDataReceived(Object data, int what) {
		if (data instanceof GameListResponse) {
			ArrayList<GameMatch> days = ((GameListResponse) data).blockList;
			// A reply without blocks is treated as an empty schedule: the spinners stop and the
			// empty view shows.
			if (days == null) {
				days = new ArrayList<GameMatch>();
			}
			progressWheel.stopSpinning();
			listView.stopRefreshAndLoad();
			emptyView.setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
			matchAdapter.setMatchDays(days);
		} else if (matchAdapter != null) {
			// The follow list came back: redraw the follow icons from it.
			matchAdapter.reloadFollow();
		}
	}

	@Override
	public void onViewClick(View v) {
		if (v.getId() == R.id.img_follow) {
			NotifyOpenHelper.getInstance().follow((ScoreboardEntity) v.getTag(), this,
					(SocketRoomActivity) getActivity());
		}
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		ScoreboardEntity match = matchAdapter.getMatchAt(position);
		// A null match from getMatchAt makes the tap do nothing.
		if (match != null) {
			Intent intent = new Intent(getActivity(), LiveRoomActivity.class);
			intent.putExtra("gid", match.gameId);
			intent.putExtra("lid", match.leagueId);
			startActivity(intent);
		}
	}

	/** 关注请求失败：把这场比赛的关注状态改回去。 */
	public void revertFollow(FollowItem item) {
		// Any state above 0 becomes 0 and every other state becomes 1; for example, 1 gives 0, and
		// both 0 and -1 give 1.
		item.followState = item.followState > 0 ? (byte) 0 : (byte) 1;
		matchAdapter.notifyDataSetChanged();
	}

	/** 关注请求成功：重新取关注列表，各行的关注图标随之刷新。 */
	public void updateFollow(FollowItem item) {
		// The item is not used here. The whole follow list is fetched instead, and its reply
		// reaches onDataReceived, where reloadFollow redraws every row.
		FollowPageLauncher.loadFollowList((SocketRoomActivity) getActivity(), new UiThreadCallback());
	}
}
