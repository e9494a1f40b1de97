/*
 * Turns the "result" array of a reply into a list of player rating entities, parsing them in
 * order.
 */
package com.welrozo.football.match.entity;

import java.util.ArrayList;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerRatingListEntity extends BaseResponse {

	public ArrayList<PlayerRatingEntity> playerList;

	@Override
	public void paser(JSONObject jsonObject) throws Exception {
		JSONArray playerArray = jsonObject.optJSONArray("result");
		// playerList stays null when "result" is missing, not an array, or empty.
		if (null != playerArray) {
			int len = playerArray.length();
			if (len > 0) {
				playerList = new ArrayList<PlayerRatingEntity>();
				for (int index = 0; index < len; index++) {
					PlayerRatingEntity playerEntity = new PlayerRatingEntity();
					// A non-object element makes getJSONObject throw, which stops the parse with
					// the list only partly filled.
					playerEntity.paser(playerArray.getJSONObject(index));
					playerList.add(playerEntity);
				}
			}
		}
	}
}
