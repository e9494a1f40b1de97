/*
 * Feeds a PlayerStatisticList to the ArbTableAdapter table. Rows are indexed into the home list
 * and columns into the away list. The titles are the stat names from keysMap, preceded by the
 * inherited title or subtitle. Cell text is read by position from each player's mapDatas.
 * onViewAttached opens a player's page or re-sorts the lists. The chosen sort index stays in
 * selectedTab so that the fragment can reapply it to new data.
 */
package com.welrozo.football.match.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.base.logic.component.widget.arbScroller.ArbTableAdapter;
import com.base.logic.component.widget.arbScroller.ArbitrarilyScrollView;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.info.activity.PlayerInfoActivity;
import com.welrozo.football.match.detail.PlayerStatisticEntity;
import com.welrozo.football.match.detail.PlayerStatisticList;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 封装基于Table的ScrollerView模型
 * 
 */
class StatisticsAdapter extends ArbTableAdapter<PlayerStatisticList> {

	/**
	 * Set on construction and whenever a header-section cell with a positive sortIndex is handled.
	 * The fragment reads it back to sort each new list the same way.
	 */
	int selectedTab = 1;
	PlayerStatisticList data;
	Activity activity;
	String teamKey;
	/**
	 * headerCount and rowCount both hold the stat-key count plus one for the name column, so 5
	 * keys give 6.
	 */
	int headerCount;
	int rowCount;

	/**
	 * These point to the current home and away lists after every sort or rebind; getCellText reads
	 * players from them.
	 */
	ArrayList<PlayerStatisticEntity> homePlayers;
	ArrayList<PlayerStatisticEntity> awayPlayers;

	/**
	 * Sorts by tab 1 before reading any sizes. The list, both team lists and keysMap are all
	 * dereferenced, so none may be null; the fragment checks this before it constructs the
	 * adapter.
	 */
	public StatisticsAdapter(Activity act, PlayerStatisticList statisticsData,
			String teamKey) {
		activity = act;
		data = statisticsData;
		data.sortBy(selectedTab);
		this.teamKey = teamKey;

		// The inherited cellWidth and cellHeight are what getRowCount and getColumnCount return.
		cellWidth = data.homeList.size(); // row count
		cellHeight = data.awayList.size(); // column count
		rowCount = headerCount = data.keysMap.size() + 1;

		homePlayers = data.homeList;
		awayPlayers = data.awayList;
	}

	/**
	 * Stores the new data without sorting it, since the caller sorts first, and recomputes the
	 * same cached sizes and lists as the constructor.
	 */
	@Override
	public void bindData(PlayerStatisticList newData) {
		data = newData;
		cellWidth = data.homeList.size(); // row count
		cellHeight = data.awayList.size(); // column count
		rowCount = headerCount = data.keysMap.size() + 1;

		homePlayers = data.homeList;
		awayPlayers = data.awayList;
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	/**
	 * Puts the inherited title first, followed by the keysMap values in iteration order, so values
	 * [G, A] give [title, G, A].
	 */
	@Override
	public String[] getColumnTitles() {
		// move "data" fields into column title
		Collection<String> vals = data.keysMap.values();
		String[] strs = new String[vals.size() + 1];
		strs[0] = title;
		String[] src = new String[vals.size()];
		vals.toArray(src);
		for (int i = 0; i < src.length; ++i) {
			strs[i + 1] = src[i];
		}
		return strs;
	}

	/**
	 * Same layout as getColumnTitles, but with subtitle in the first slot.
	 */
	@Override
	public String[] getRowTitles() {
		Collection<String> vals = data.keysMap.values();
		String[] strs = new String[vals.size() + 1];
		strs[0] = subtitle;
		String[] src = new String[vals.size()];
		vals.toArray(src);
		for (int i = 0; i < src.length; ++i) {
			strs[i + 1] = src[i];
		}

		return strs;
	}

	@Override
	public int getRowCount() {
		return cellWidth;
	}

	@Override
	public int getColumnWidth(int col) {
		return headerCount;
	}

	@Override
	public int getColumnCount() {
		return cellHeight;
	}

	@Override
	public int getRowHeight(int row) {
		int size = data.keysMap.size();

		return rowCount;
	}

	@Override
	public Object getRowData(int row) {
		return (data.homeList.get(row));
	}

	@Override
	public String getCellText(int row, int col) {
		return getCellText(true, row, col);
	}

	@Override
	public Object getColumnData(int col) {
		return (data.awayList.get(col));
	}

	@Override
	public String getCellLabel(int row, int col) {
		return getCellText(false, row, col);
	}

	@Override
	public boolean canSelectCell(int rc, int row, int col) {
		return false;
	}

	/**
	 * rc 0 reads the home list and rc 1 the away list, both indexed by row; any other rc returns
	 * null.
	 */
	@Override
	public Object getCellData(int rc, int row, int col) {
		// return null if not exists
		PlayerStatisticEntity player = null;
		if (rc == 0)
			player = data.homeList.get(row);
		else if (rc == 1)
			player = data.awayList.get(row);
		return player;
	}

	/**
	 * Reads the cell's CellTag. A PlayerStatisticEntity with a positive playerId opens
	 * PlayerInfoActivity with request code 17. A header-section cell with a positive sortIndex
	 * re-sorts the data, remembers that tab and recomputes the cached sizes and lists before
	 * syncFooter.
	 */
	@Override
	public void onViewAttached(View cell) {
		ArbitrarilyScrollView.CellTag tag = (ArbitrarilyScrollView.CellTag) cell.getTag();
		if (tag != null) {
			Object d = tag.data;
			if (d != null && d instanceof PlayerStatisticEntity) {
				PlayerStatisticEntity player = (PlayerStatisticEntity) d;
				try {
					int pid = player.playerId;
					if (pid > 0) {
						Intent intent = new Intent(activity,
								PlayerInfoActivity.class);
						intent.putExtra("pid", pid);
						activity.startActivityForResult(intent,
								17);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			if (tag.sortIndex > 0 && tag.section == 0) {
				if (activity instanceof SocketRoomActivity) {
				}
				data.sortBy(tag.sortIndex);
				selectedTab = tag.sortIndex;
				cellWidth = data.homeList.size(); // row count
				cellHeight = data.awayList.size(); // column count
				rowCount = headerCount = data.keysMap.size() + 1;
				homePlayers = data.homeList;
				awayPlayers = data.awayList;
				syncFooter();
			}
		}
	}

	/**
	 * true reads homePlayers and false reads awayPlayers, both by row. Column 0 is the player
	 * name, and column k is value k-1 of mapDatas. That value sits under its title only if
	 * mapDatas iterates in the same order as keysMap.
	 */
	private String getCellText(boolean hasData, int row, int col) {
		PlayerStatisticEntity player;
		if (hasData) {
			player = homePlayers.get(row);
		} else {
			player = awayPlayers.get(row);
		}
		Collection<String> vals = player.mapDatas.values();
		String[] strs = new String[vals.size()];
		vals.toArray(strs);

		if (col == 0) {
			return player.playerName;
		} else {
			return strs[col - 1];
		}
	}

}
