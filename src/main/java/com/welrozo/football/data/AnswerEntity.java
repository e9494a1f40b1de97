/*
 * Maps one answer object's answer_id, title and odds onto public fields; a missing key gives 0 or
 * an empty string.
 */
package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class AnswerEntity extends BaseResponse {
	public int answerId;
	public String title;
	public String odds;

	@Override
	public void paser(JSONObject root) throws Exception {
		answerId = root.optInt("answer_id");
		title = root.optString("title");
		odds = root.optString("odds");
	}
}
