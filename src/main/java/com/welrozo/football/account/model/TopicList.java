/*
 * Reads a page of topics from "result.data" into TopicItem objects, records the thread id of the
 * last topic, and reads the next-page flag.
 */
package com.welrozo.football.account.model;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class TopicList extends BaseResponse {
	public LinkedList<TopicItem> topics;
	public int lastThreadId;
	public int nextDataExists;
	@Override
	public void paser(JSONObject json) throws Exception {
		JSONObject jsonObj = json.optJSONObject("result");
		// An empty substitute object makes the reads below fall back to defaults instead of
		// failing on null.
		if (jsonObj == null)
			jsonObj = new JSONObject();
		JSONArray jsonArray = jsonObj.optJSONArray("data");
		if (jsonArray != null) {
			int length = jsonArray.length();
			// topics stays null without a "data" array; an empty array gives an empty list and
			// leaves lastThreadId at 0.
			topics = new LinkedList<TopicItem>();
			for (int i = 0; i < length; i++) {
				TopicItem topic = new TopicItem();
				topic.paser(jsonArray.getJSONObject(i));
				topics.add(topic);
				// Only the final element sets lastThreadId, so with three topics it takes the
				// third topic's threadId.
				if (i == (length - 1))
					lastThreadId = topic.threadId;
			}
		}
		// Read even when "result" was missing, in which case it is 0.
		nextDataExists =  jsonObj.optInt("nextDataExists");
	}
}
