/*
 * Lays out both teams' lineups on a fixed grid of 60 cells, each showing a player's number and
 * name. setLineup stores the match data. getPlayer and getView both map a roster position to a
 * cell with the same rule: home position p goes to cell p - 1, and away position p goes to cell 60
 * - p, so the away side fills the grid from the far end. A cell that matches no player is drawn
 * invisible, which keeps the gaps of the formation in place.
 */
package com.welrozo.football.match.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.welrozo.football.R;
import com.welrozo.football.match.entity.LineupPlayer;
import com.welrozo.football.match.entity.MatchInfoEntity;

/**
 * 阵容的文字
 */
public class LineupMapAdapter extends BaseAdapter {
	LayoutInflater inflater;
	MatchInfoEntity lineup;
	private Context context;
	
	public LineupMapAdapter(Context c) {

		inflater = LayoutInflater.from(c);	
		this.context = c;
	}

	/**
	 * A null argument is ignored, so the last lineup that was set stays in use.
	 */
	public void setLineup(MatchInfoEntity mlineup) {
		if (mlineup != null) {
			this.lineup = mlineup;
		}
	}

	@Override
	public int getCount() {
		// Fixed at 60 whatever the rosters hold: 30 cells per team, so each roster position from 1
		// to 30 has a cell on both sides.
		return 60;
	}

	@Override
	public Object getItem(int position) {
		return getPlayer(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// Cells below 30 belong to the home team, the rest to the away team
	public LineupPlayer getPlayer(int pos) {
		// Returns null when no lineup is set or no player maps to this cell; if two players share
		// a position, the first one in the roster wins because of the break.
		LineupPlayer player = null;
		if (lineup == null)
			return player;
		if (pos < 30) {
			for (LineupPlayer p : lineup.homeRoster.players) {
				int _position = p.position - 1;
				if (_position == pos) {
					player = p;
					AppLogger.error("papa", "pos----" + _position + "--------position=" + pos);
					break;
				}
			}
		} else {
			for (LineupPlayer p : lineup.awayRoster.players) {
				// Mirrors the home mapping: away position 1 lands in cell 59 and position 30 in
				// cell 30, so each team's position 1 sits at its own end of the grid.
				int _position = 60 - p.position;
				if (_position == pos) {
					player = p;
					break;
				}
			}
		}
		return player;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		LineupViewHolder holder = null;
		if (v == null) {
			v = inflater.inflate(R.layout.item_lineup_map, null);
			holder = new LineupViewHolder();
			holder.muchPlaceholder = v.findViewById(R.id.lineup_much_placeh);
			holder.smallPlaceholder = v
					.findViewById(R.id.lineup_small_placeh);
			holder.numberText = (TextView) v
					.findViewById(R.id.lineup_player_number);
			holder.nameText = (TextView) v.findViewById(R.id.lineup_player_name);
			v.setTag(holder);
		} else {
			holder = (LineupViewHolder) v.getTag();
		}

		// Both theme attributes are resolved on every call; cells 0 to 29 take the home badge and
		// the rest take the away badge.
		TypedValue tvHomePlayer = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.game_icon_lineup_home_player, tvHomePlayer, true);
		TypedValue tvAwayPlayer = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.game_icon_lineup_away_player, tvAwayPlayer, true);
		holder.numberText.setBackgroundResource(position < 30 ? tvHomePlayer.resourceId : tvAwayPlayer.resourceId);
		
		TypedValue tvNHomeColor = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.game_textcolor_lineup_home_number, tvNHomeColor, true);
		TypedValue tvNAwayColor = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.game_textcolor_lineup_away_number, tvNAwayColor, true);
		// getColor is given the resolved resource id, so these attributes must point at colour
		// resources rather than literal colours.
		holder.numberText.setTextColor(position < 30 ? context.getResources().getColor(tvNHomeColor.resourceId) : context.getResources().getColor(tvNAwayColor.resourceId));

		// A cell without a player stays hidden, also when its view last showed one.
		v.setVisibility(View.INVISIBLE);
		if (position < 30) {
			// Uses the same cell mapping as getPlayer, so the two loops have to change together if
			// the grid layout changes.
			for (LineupPlayer p : lineup.homeRoster.players) {
				int _position = p.position - 1;
				if (_position == position) {
					v.setVisibility(View.VISIBLE);
					holder.numberText.setText("" + p.number);
					holder.nameText.setText(p.name);
					break;
				}
			}
		} else {
			for (LineupPlayer p : lineup.awayRoster.players) {
				
				int _position = 60 - p.position  ;
				if (_position == position) {
					v.setVisibility(View.VISIBLE);
					holder.numberText.setText("" + p.number);
					holder.nameText.setText(p.name);
					break;
				}
			}
		}
		return v;
	}

	/**
	 * Caches the child views of a cell so that recycled views skip the findViewById lookups.
	 */
	class LineupViewHolder {
		View muchPlaceholder;
		View smallPlaceholder;
		TextView numberText;
		TextView nameText;
	}
}
