package com.welrozo.football.match.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.match.adapter.StatsAdapter;
import com.welrozo.football.match.detail.FootLineupEntity;
import com.welrozo.football.match.liveroom.activity.LiveRoomActivity;

/**
 * 统计：the team statistics of the match, one section per group, home value against away value.
 */
public class StatsFragment extends BaseWebFragment {

	private FootLineupEntity data;

	private StatsAdapter adapter;

	public StatsFragment(FootLineupEntity data) {
		this.data = data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(activity);
		adapter = new StatsAdapter(activity);
		listView.setAdapter(adapter);
		if (data != null) {
			adapter.setGroups(data.groups);
		}
		return listView;
	}

	/**
	 * A newer reply replaces the groups shown.
	 */
	public void setData(FootLineupEntity data, boolean clear) {
		this.data = data;
		if (adapter != null) {
			if (clear) {
				adapter.clear();
			}
			adapter.setGroups(data.groups);
		}
	}

	/**
	 * While shown, the host polls the team stats (its refresh code 4); code 3 stops that loop.
	 */
	@Override
	public void onResume() {
		((LiveRoomActivity) activity).cancelRefresh(3);
		((LiveRoomActivity) activity).refreshHandler.sendEmptyMessage(4);
		super.onResume();
	}

	@Override
	public void onPause() {
		((LiveRoomActivity) activity).cancelRefresh(3);
		super.onPause();
	}
}
