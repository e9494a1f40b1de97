/*
 * Reads one page of mini replies: the page number, page count, total count, and each entry of the
 * list array as a MiniReplyModelEntity.
 */
package com.welrozo.bbs.core.module.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMiniReplyModelEntity {

	public int page;
	public int pagecount;
	/**
	 * 总跟帖数
	 */
	public int count;
	public List<MiniReplyModelEntity> list;

	public void paser(JSONObject dataJson) throws Exception {
		page = dataJson.optInt("page");
		pagecount = dataJson.optInt("pagecount");
		count = dataJson.optInt("count");
		JSONArray array = dataJson.optJSONArray("list");
		// list stays null, not empty, when the list array is missing or empty, so callers must
		// check for null.
		if (array != null && array.length() > 0) {
			list = new ArrayList<MiniReplyModelEntity>();
			// max is the last index, so an array of 2 entries reads indexes 0 and 1.
			for (int i = 0, max = array.length() - 1; i <= max; i++) {
				JSONObject jsonObj = array.optJSONObject(i);
				MiniReplyModelEntity miniReply = new MiniReplyModelEntity();
				miniReply.paser(jsonObj);
				list.add(miniReply);
			}
		}
	}

}
