/*
 * Parses one province with its cities. name is null, not "", when province is missing. areas is
 * always a new list, and it stays empty when cities is absent.
 */
package com.welrozo.football.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 省份及其城市
 */
public class CategoryItem extends BaseResponse {
	public String name;
	public ArrayList<String> areas;

	@Override
	public void paser(JSONObject root) throws Exception {
		name = root.optString("province", null);
		areas = new ArrayList<String>();
		JSONArray cities = root.optJSONArray("cities");
		for (int i = 0; cities != null && i < cities.length(); i++) {
			areas.add(cities.optString(i));
		}
	}
}
