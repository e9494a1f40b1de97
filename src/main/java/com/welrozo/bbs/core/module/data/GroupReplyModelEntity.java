/*
 * Reads one page of replies, with its page number and page count, turning each entry of the list
 * array into a ReplyModelEntity.
 */
package com.welrozo.bbs.core.module.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupReplyModelEntity {
	public int page;
	public int pagecount;
	public List<ReplyModelEntity> list;

	public void paser(JSONObject dataJson) throws Exception {
		page = dataJson.optInt("page");
		pagecount = dataJson.optInt("pagecount");
		JSONArray array = dataJson.optJSONArray("list");
		// list stays null when the array is missing or empty, so callers must check for null
		// before iterating.
		if (array != null && array.length() > 0) {
			list = new ArrayList<ReplyModelEntity>();
			for (int i = 0, max = array.length() - 1; i <= max; i++) {

				JSONObject jsonObj = array.optJSONObject(i);

				ReplyModelEntity reply = new ReplyModelEntity();
				reply.paser(jsonObj);
				list.add(reply);
			}
		}
	}
}
