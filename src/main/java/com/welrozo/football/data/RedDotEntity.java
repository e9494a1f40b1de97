/*
 * Parses one red-dot entry: its id, type and content, plus its "sub" array. Each sub element is
 * parsed as a RedDotSubEntity and stored in subs under that sub's id.
 */
package com.welrozo.football.data;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.util.EntityMap;

public class RedDotEntity extends BaseResponse {
	public String id;
	public int type;
	public String content;
	public EntityMap subs;

	@Override
	public void paser(JSONObject root) throws Exception {
		super.paser(root);
		id = root.optString("id");
		type = root.optInt("type");
		content = root.optString("content");
		// When "sub" is absent, subs stays null. A non-object element throws and ends parsing.
		JSONArray array = root.optJSONArray("sub");
		if (array != null) {
			RedDotSubEntity subEntity;
			int length = array.length();
			subs = new EntityMap();
			for (int i = 0; i < length; i++) {
				subEntity = new RedDotSubEntity();
				subEntity.paser(array.getJSONObject(i));
				subs.put(subEntity.id, subEntity);
			}
		}

	}



}
