/*
 * Parses one JSON block into a title, description, home and away totals, and an ordered list of
 * integers taken from its "list" array. FootEventsEntity builds it from the "diff_of_thirty" block
 * and keeps it alongside the events.
 */
package com.welrozo.football.match.detail;

import java.io.Serializable;
import java.util.ArrayList;

import com.welrozo.football.data.FollowItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 盘路
 * 
 */
public class DiffOfThirtyEntity extends FollowItem implements Serializable {

	/** 数据列表 */
	public ArrayList<Integer> values;
	/** 标题 */
	public String title;
	/** 描述 */
	public String desc;

	public String homeTotal;

	public String awayTotal;

	@Override
	public void paser(JSONObject json) throws Exception {
		if (json != null) {
			title = json.optString("title");
			desc = json.optString("desc");
			homeTotal = json.optString("home_total");
			awayTotal = json.optString("away_total");
			JSONArray array = json.optJSONArray("list");
			// The list is created even when "list" is absent, so after a non-null block values is
			// empty rather than null. Entries that are not numbers come back from optInt as 0.
			values = new ArrayList<Integer>();
			if (array != null) {
				int count = array.length();
				for (int i = 0; i < count; i++) {
					values.add(array.optInt(i));
				}
			}
		}

	}

	@Override
	public String toString() {
		return "DiffOfThirtyEntity{" + "list=" + values + ", title='" + title
				+ '\'' + ", desc='" + desc + '\'' + ", home_total='" + homeTotal
				+ '\'' + ", away_total='" + awayTotal + '\'' + '}';
	}
}
