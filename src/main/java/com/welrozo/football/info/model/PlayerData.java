/*
 * Holds one squad member read from a JSON object, with several fields taken from keys of another
 * name (alias, header, captain); absent keys leave empty strings or 0.
 */
package com.welrozo.football.info.model;

import org.json.JSONObject;

/**
 * 阵容中的一名球员: injured and leader are 1 when set
 */
public class PlayerData {
	public String name;
	public String alternateName;
	public String displayName;
	public String avatarUrl;
	public int number;
	public String value;
	public int injured;
	public int leader;

	public void paser(JSONObject json) {
		name = json.optString("name");
		alternateName = json.optString("alias");
		displayName = json.optString("display_name");
		avatarUrl = json.optString("header");
		number = json.optInt("number");
		value = json.optString("value");
		injured = json.optInt("injured");
		leader = json.optInt("captain");
	}
}
