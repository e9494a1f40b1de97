/*
 * Builds a list of AnswerEntity objects from the "answers" array, parsing each element in turn. If
 * that array is absent, answers stays null.
 */
package com.welrozo.football.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class AnswerListEntity extends BaseResponse {
	public ArrayList<AnswerEntity> answers;

	@Override
	public void paser(JSONObject root) throws Exception {
		// A non-object element makes getJSONObject throw, which ends the whole parse with a partly
		// filled list.
		JSONArray array = root.optJSONArray("answers");
		if (array != null) {
			answers = new ArrayList<AnswerEntity>();
			for (int i = 0; i < array.length(); i++) {
				AnswerEntity entity = new AnswerEntity();
				entity.paser(array.getJSONObject(i));
				answers.add(entity);
			}
		}
	}
}
