/*
 * Turns a box-score JSON response into team match stats, one flat player list and per-column total
 * and percentage rows, and merges a later response into this one. paser reads "result", optionally
 * moves into its "data" object, then fills the key maps, the players, the totals and the
 * percentages, in that order. Players and the total and percentage rows take their stat keys from
 * mapPortrait, so "vertical" must be parsed first. parseTotals sets keysSet, which
 * parsePercentages then reads. merge overlays player stats matched by playerId and replaces row
 * cells with non-empty differing values from the other entity.
 */
package com.welrozo.football.account.entity;

import android.text.TextUtils;

import com.welrozo.football.match.entity.MatchEntity;
import com.welrozo.football.match.entity.PlayerEntity;
import com.welrozo.framework.android.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoxScoreEntity extends BaseResponse implements Serializable {

	public MatchEntity homeEntity;
	public MatchEntity awayEntity;
	public ArrayList<PlayerEntity> listPlayers;
	public LinkedHashMap<String, String> mapGlossary;
	public LinkedHashMap<String, String> mapPortrait;
	/**
	 * Count of home players (starters plus reserves), which is also the index in listPlayers where
	 * away players begin.
	 */
	public int homePlaySize;
	/**
	 * -1 means the scoreboard or its score key was absent.
	 */
	public int scoreHome = -1;
	public int scoreAway = -1;
	public String process;
	public int bId;
	/**
	 * Transient, so Java serialization skips it and it is null after deserialization; mergeTotals
	 * reads the merged entity's copies of these objects.
	 */
	public transient JSONObject homeTotals;
	public transient JSONObject awayTotals;
	/**
	 * One string per mapPortrait key, in key order, with "" where the totals object lacks that
	 * key.
	 */
	public List<String> homeTotalArray;
	public List<String> awayTotalArray;

	/**
	 * Shared between parseTotals, which assigns it, and parsePercentages, which only reads it.
	 */
	public transient Set<String> keysSet = null;
	public transient Iterator<String> keyIt;
	public List<String> homePercentageArray;
	public List<String> awayPercentageArray;
	public transient JSONObject homePercentagesObj;
	public transient JSONObject awayPercentagesObj;
	private LinkedList<String> mKeys;
	/**
	 * Read from the fixed keys "fg", "tp" and "ft", not from mapPortrait; null when the key is
	 * absent.
	 */
	public String homeFg;
	public String homeTp;
	public String homeFt;
	public String awayFg;
	public String awayTp;
	public String awayFt;

	@Override
	public void paser(JSONObject json) throws Exception {
		// getJSONObject throws when "result" is missing, so the whole parse fails.
		JSONObject obj = json.getJSONObject("result");
		if (obj.has("scoreboard")) {
			JSONObject scoreObj = obj.getJSONObject("scoreboard");
			if (scoreObj != null) {
				scoreHome = scoreObj.optInt("home_score", -1);
				scoreAway = scoreObj.optInt("away_score", -1);
				process = scoreObj.optString("process", null);
			}
		}
		// optInt falls back to 0 when "bid" is absent.
		bId = obj.optInt("bid");

		// When "data" exists, every later key is read from it; otherwise it is read from "result"
		// itself.
		if (obj.has("data")) {
			obj = obj.getJSONObject("data");
		}

		if (obj.has("glossary")) {
			mapGlossary = new LinkedHashMap<String, String>();
			paserKeys(obj.getJSONArray("glossary"), mapGlossary);
		}
		if (obj.has("vertical")) {
			mapPortrait = new LinkedHashMap<String, String>();
			paserKeys(obj.getJSONArray("vertical"), mapPortrait);
		}
		JSONObject matchStatsObj = obj.optJSONObject("matchStats");

		if (matchStatsObj != null) {
			if (matchStatsObj.has("home")) {
				homeEntity = new MatchEntity();
				homeEntity.paser(matchStatsObj.optJSONObject("home"));
			}

			if (matchStatsObj.has("away")) {
				awayEntity = new MatchEntity();
				awayEntity.paser(matchStatsObj.optJSONObject("away"));
			}
		}
		// Always created, so it is empty rather than null when no player arrays exist.
		listPlayers = new ArrayList<PlayerEntity>();
		JSONArray homeStartPlayer = obj.optJSONArray("homeStartPlayer");
		if (homeStartPlayer != null) {
			parsePlayers(homeStartPlayer, listPlayers);
		}

		JSONArray homeReservePlayer = obj.optJSONArray("homeReservePlayer");
		if (homeReservePlayer != null) {
			parsePlayers(homeReservePlayer, listPlayers);
		}
		// Taken before any away players are added: 11 starters and 7 reserves give 18, so away
		// players start at index 18.
		homePlaySize = listPlayers.size();

		JSONArray awayStartPlayer = obj.optJSONArray("awayStartPlayer");
		if (awayStartPlayer != null) {
			parsePlayers(awayStartPlayer, listPlayers);
		}
		JSONArray awayReservePlayer = obj.optJSONArray("awayReservePlayer");
		if (awayReservePlayer != null) {
			parsePlayers(awayReservePlayer, listPlayers);
		} 
		// Must precede parsePercentages, which iterates the keysSet assigned here.
		parseTotals(obj);
		parsePercentages(obj);

	}

	public void parsePlayers(JSONArray start, ArrayList<PlayerEntity> list)
			throws Exception {

		Set<String> keys = null;
		// keys stays null when no "vertical" array was parsed and is passed on to parseWithKeys as
		// null.
		if (mapPortrait != null) {
			keys = mapPortrait.keySet();
		}

		if (start != null) {
			int startLength = start.length();
			JSONObject tmp = null;
			PlayerEntity player = null;
			for (int i = 0; i < startLength; i++) {
				// A non-object element throws and stops the loop; players added before it stay in
				// the list.
				tmp = start.getJSONObject(i);
				player = new PlayerEntity();
				player.parseWithKeys(tmp, keys);
				list.add(player);
			}
		}
	}

	public void parseTotals(JSONObject result) {
		homeTotals = result.optJSONObject("homeTotals");
		awayTotals = result.optJSONObject("awayTotals");
		// Both lists are reset on every call and stay empty unless both totals objects and
		// mapPortrait exist.
		homeTotalArray = new ArrayList<String>();
		awayTotalArray = new ArrayList<String>();
		if (homeTotals != null && awayTotals != null) {
			if (mapPortrait != null) {
				keysSet = mapPortrait.keySet();
				if (keysSet != null) {
					keyIt = keysSet.iterator();
					while (keyIt.hasNext()) {
						String key = keyIt.next();
						// optString returns "" for a missing key, so the list length always equals
						// the key count: keys [pts, reb] with only pts=35 give ["35", ""].
						String homeTotal = homeTotals.optString(key);
						homeTotalArray.add(homeTotal);
					}
					// A fresh iterator is needed because the first loop exhausted it.
					keyIt = keysSet.iterator();
					while (keyIt.hasNext()) {
						String key = keyIt.next();
						String awayTotal = awayTotals.optString(key);
						awayTotalArray.add(awayTotal);
					}
				}
			}
		}
	}

	public void parsePercentages(JSONObject result) {
		homePercentageArray = new ArrayList<String>();
		awayPercentageArray = new ArrayList<String>();
		homePercentagesObj = result.optJSONObject("homePercentages");
		if (homePercentagesObj != null) {
			homeFg = homePercentagesObj.optString("fg", null);
			homeTp = homePercentagesObj.optString("tp", null);
			homeFt = homePercentagesObj.optString("ft", null);
			// keysSet is non-null only when parseTotals found both totals objects and mapPortrait;
			// otherwise the percentage lists stay empty while fg, tp and ft are still read.
			if (keysSet != null) {
				keyIt = keysSet.iterator();
				while (keyIt.hasNext()) {
					String key = keyIt.next();
					String homePercentage = homePercentagesObj.optString(key);
					homePercentageArray.add(homePercentage);
				}
			}

		}

		awayPercentagesObj = result.optJSONObject("awayPercentages");
		if (awayPercentagesObj != null) {
			awayFg = awayPercentagesObj.optString("fg", null);
			awayTp = awayPercentagesObj.optString("tp", null);
			awayFt = awayPercentagesObj.optString("ft", null);
			if (keysSet != null) {
				keyIt = keysSet.iterator();
				while (keyIt.hasNext()) {
					String key = keyIt.next();
					String awayPercentage = awayPercentagesObj.optString(key);
					awayPercentageArray.add(awayPercentage);
				}
			}

		}
	}

	/**
	 * Both rows are rebuilt with this entity's mapPortrait keys, so the two sides line up column
	 * by column.
	 */
	public void merge(BoxScoreEntity merge) {
		mergePlayers(merge);
		// 合并Totals
		mergeTotals(merge, mapPortrait);
		// 合并Percentages
		mergePercentages(merge, mapPortrait);
	}

	public void mergePlayers(BoxScoreEntity merge) {
		if (merge != null) {
			ArrayList<PlayerEntity> p2s = merge.listPlayers;
			ArrayList<PlayerEntity> p1s = listPlayers;
			if (p2s != null && p1s != null) {
				PlayerEntity p2;
				PlayerEntity p1;
				String[] keys;
				Set<String> keySet;
				for (int j = 0; j < p2s.size(); j++) {
					p2 = p2s.get(j);
					// 合并players
					for (int i = 0; i < p1s.size(); i++) {
						p1 = p1s.get(i);
						// TextUtils.equals treats two null ids as equal, so such players also
						// merge.
						if (TextUtils.equals(p2.playerId, p1.playerId)) {
							keySet = p2.statsMap.keySet();
							keys = new String[keySet.size()];
							keySet.toArray(keys);
							for (String key : keys) {
								// Only keys present in the incoming stats are overwritten; local
								// keys it lacks keep their values.
								p1.statsMap.put(key, p2.statsMap.get(key));
							}
							// A status of -1 in the incoming player means no update, so the local
							// status is kept.
							if(-1!=p2.status)
							p1.status = p2.status;
						}
					}
				}
			}

		}

	}

	/**
	 * 合并数据总和
	 */
	public void mergeTotals(BoxScoreEntity merge,
			LinkedHashMap<String, String> statKeys) {
		// Rebuilds the incoming entity's rows from its raw JSON, which is null after
		// deserialization, leaving the rows empty.
		merge.homeTotalArray = new ArrayList<String>();
		merge.awayTotalArray = new ArrayList<String>();
		if (statKeys != null) {
			Set<String> keysSet = statKeys.keySet();
			if (keysSet != null) {
				Iterator<String> keyIt = keysSet.iterator();
				if (merge.homeTotals != null) {

					while (keyIt.hasNext()) {
						String key = keyIt.next();
						String homeTotal = merge.homeTotals.optString(key);
						merge.homeTotalArray.add(homeTotal);
					}
				}
				keyIt = keysSet.iterator();
				if (merge.awayTotals != null) {
					while (keyIt.hasNext()) {
						String key = keyIt.next();
						String awayTotal = merge.awayTotals.optString(key);
						merge.awayTotalArray.add(awayTotal);
					}
				}

			}

			// Cells are replaced only when both rows have the same length: ["10","5"] merged with
			// ["12",""] gives ["12","5"]; an empty list on either side skips the merge unless both
			// are empty.
			if (homeTotalArray.size() == merge.homeTotalArray.size()) {
				String v1;
				String v2;
				for (int i = 0; i < homeTotalArray.size(); i++) {
					v1 = homeTotalArray.get(i);
					v2 = merge.homeTotalArray.get(i);
					if (!TextUtils.isEmpty(v2) && !TextUtils.equals(v1, v2)) {
						homeTotalArray.set(i, v2);
					}
				}
			}
			if (awayTotalArray.size() == merge.awayTotalArray.size()) {
				String v1;
				String v2;
				for (int i = 0; i < awayTotalArray.size(); i++) {
					v1 = awayTotalArray.get(i);
					v2 = merge.awayTotalArray.get(i);
					if (!TextUtils.isEmpty(v2) && !TextUtils.equals(v1, v2)) {
						awayTotalArray.set(i, v2);
					}
				}
			}
		}
	}

	public void mergePercentages(BoxScoreEntity merge,
			LinkedHashMap<String, String> statKeys) {
		merge.homePercentageArray = new ArrayList<String>();
		merge.awayPercentageArray = new ArrayList<String>();
		// Unlike mergeTotals, the overwrite below still runs when statKeys is null, using whatever
		// rows the incoming entity holds.
		if (statKeys != null) {
			Set<String> keysSet = statKeys.keySet();
			if (keysSet != null) {
				Iterator<String> keyIt = keysSet.iterator();
				if (merge.homePercentagesObj != null) {

					while (keyIt.hasNext()) {
						String key = keyIt.next();
						String homePercentage = merge.homePercentagesObj
								.optString(key);
						merge.homePercentageArray.add(homePercentage);
					}
				}
				keyIt = keysSet.iterator();
				if (merge.awayPercentagesObj != null) {
					while (keyIt.hasNext()) {
						String key = keyIt.next();
						String awayPercentage = merge.awayPercentagesObj
								.optString(key);
						merge.awayPercentageArray.add(awayPercentage);
					}
				}

			}

		}

		// Requires both rows to be non-empty rather than of equal length; the loop runs over this
		// entity's row size.
		if (homePercentageArray != null && merge.homePercentageArray != null
				&& homePercentageArray.size() > 0
				&& merge.homePercentageArray.size() > 0) {

			for (int i = 0; i < homePercentageArray.size(); i++) {
				// An empty incoming cell never clears an existing value.
				if (!TextUtils.isEmpty(merge.homePercentageArray.get(i))
						&& !TextUtils.equals(homePercentageArray.get(i),merge.homePercentageArray.get(i))) {
					homePercentageArray.set(i, merge.homePercentageArray.get(i));
				}

			}
		}

		if (awayPercentageArray != null && merge.awayPercentageArray != null
				&& awayPercentageArray.size() > 0
				&& merge.awayPercentageArray.size() > 0) {
			for (int i = 0; i < awayPercentageArray.size(); i++) {
				if (!TextUtils.isEmpty(merge.awayPercentageArray.get(i))
						&& !TextUtils.equals(awayPercentageArray.get(i),merge.awayPercentageArray.get(i))) {
					awayPercentageArray.set(i, merge.awayPercentageArray.get(i));
				}

			}

		}
	}

	@Override
	public String toString() {
		return "BoxScoreResp{" + "mEntityHome=" + homeEntity + ", mEntityAway="
				+ awayEntity + ", mListPlayers=" + listPlayers
				+ ", mMapGlossary=" + mapGlossary + ", mMapPortrait="
				+ mapPortrait + ", i_homePlaySize=" + homePlaySize
				+ ", i_scoreHome=" + scoreHome + ", i_scoreAway=" + scoreAway
				+ ", str_process='" + process + '\'' + ", i_bId=" + bId
				+ ", homeTotals=" + homeTotals + ", awayTotals=" + awayTotals
				+ ", homeTotalArray=" + homeTotalArray + ", awayTotalArray="
				+ awayTotalArray + ", keysSet=" + keysSet + ", keyIt=" + keyIt
				+ ", homePercentageArray=" + homePercentageArray
				+ ", awayPercentageArray=" + awayPercentageArray
				+ ", homePercentagesObj=" + homePercentagesObj
				+ ", awayPercentagesObj=" + awayPercentagesObj + ", mKeys="
				+ mKeys + ", str_home_fg='" + homeFg + '\''
				+ ", str_home_tp='" + homeTp + '\'' + ", str_home_ft='"
				+ homeFt + '\'' + ", str_away_fg='" + awayFg + '\''
				+ ", str_away_tp='" + awayTp + '\'' + ", str_away_ft='"
				+ awayFt + '\'' + '}';
	}

}
