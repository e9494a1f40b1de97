/*
 * Fills defaultTab and boards from the "result" object after the base fields. Without "result"
 * both keep their earlier values, which are 0 and null on a new object.
 */
package com.welrozo.bbs.core.entity;

import com.welrozo.bbs.core.module.data.BbsBaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The board directory (request 91) in "result": its categories and the one shown first.
 */
public class BoardListEntity2 extends BbsBaseEntity {
	public int defaultTab;
	public ArrayList<ForumCategory> boards;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		super.paser(dataJson);
		JSONObject result = dataJson.optJSONObject("result");
		if (result != null) {
			defaultTab = result.optInt("defaultTab");
			boards = new ArrayList<ForumCategory>();
			JSONArray array = result.optJSONArray("boards");
			// The null test in the loop condition leaves boards empty when "boards" is missing. A
			// non-object entry makes getJSONObject throw, which ends the parse.
			for (int i = 0; array != null && i < array.length(); i++) {
				ForumCategory category = new ForumCategory();
				category.paser(array.getJSONObject(i));
				boards.add(category);
			}
		}
	}
}
