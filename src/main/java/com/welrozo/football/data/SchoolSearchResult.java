/*
 * Turns each element of the "result" array into an IdNameEntity in schools. A missing array leaves
 * the list empty. paser appends, so a second call adds to the first.
 */
package com.welrozo.football.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 学校搜索结果
 */
public class SchoolSearchResult extends BaseResponse {
	public ArrayList<IdNameEntity> schools = new ArrayList<IdNameEntity>();

	@Override
	public void paser(JSONObject root) throws Exception {
		JSONArray list = root.optJSONArray("result");
		for (int i = 0; list != null && i < list.length(); i++) {
			IdNameEntity school = new IdNameEntity();
			school.paser(list.getJSONObject(i));
			schools.add(school);
		}
	}
}
