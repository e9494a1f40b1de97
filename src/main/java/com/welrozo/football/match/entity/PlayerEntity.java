package com.welrozo.football.match.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * 技术统计中的一名球员: statsMap holds the values of the box score's column keys
 */
public class PlayerEntity implements Serializable {
	public String playerId;
	/** -1 when the row has no status */
	public int status = -1;
	public LinkedHashMap<String, String> statsMap = new LinkedHashMap<String, String>();

	public void parseWithKeys(JSONObject json, Set<String> keys) {
		playerId = json.optString("player_id");
		status = json.optInt("status", -1);
		if (keys != null) {
			for (String key : keys) {
				statsMap.put(key, json.optString(key));
			}
		}
	}
}
