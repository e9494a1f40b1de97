/*
 * Parses a player's rating page: the player profile, team logo, game status, one page of comments
 * and a separate list of lighted comments. The last comment on the page supplies lastId and
 * lastAddTime, which act as the cursor for the next page. hasNextData and isLastPage come from the
 * same "nextDataExists" flag.
 */
package com.welrozo.football.match.entity;

import java.util.ArrayList;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerDetailEntity extends BaseResponse {
	public PlayerRatingEntity profile;
	public ArrayList<CommentEntity> dataList;
	public ArrayList<CommentEntity> lightedDataList;
	public boolean hasNextData; //是否有分页
	public long lastId;
	public String lastAddTime;
	public boolean isLastPage = true;
	public String teamLogo;
	public String gameStatus;

	@Override
	public void paser(JSONObject jsonObject) throws Exception {

		JSONObject resJson = jsonObject.optJSONObject("result");
		// profile is created before the null check, so it is non-null even when the reply has no
		// "result".
		profile = new PlayerRatingEntity();
		if (null == resJson) {
			return;
		}
		// PlayerRatingEntity.paser ignores a null object, so a missing profile leaves its fields
		// at their defaults.
		profile.paser(resJson.optJSONObject("profile"));
		// profile
		JSONObject profileJson = resJson.optJSONObject("profile");
		if (null != profileJson) {
			profile.paser(profileJson);
		}
		//team/game
		JSONObject teamJson = resJson.optJSONObject("team");
		JSONObject gameJson = resJson.optJSONObject("game");
		if (teamJson != null){
			teamLogo = teamJson.optString("logo");
		}
		if (gameJson!=null){
			gameStatus = gameJson.optString("status");
		}

		// data
		// lighted_data
		JSONArray dataArray = resJson.optJSONArray("data");
		JSONArray lightedDataArray = resJson.optJSONArray("lighted_data");

		// dataList stays null when "data" is missing or empty, not an empty list.
		if (null != dataArray) {
			int len = dataArray.length();
			if (len > 0) {
				dataList = new ArrayList<CommentEntity>();
				for (int index = 0; index < len; index++) {
					CommentEntity dataEntity = new CommentEntity();
					// getJSONObject throws if an element is not an object, which stops the parse
					// with the list only partly filled.
					dataEntity.paser(dataArray.getJSONObject(index));
					dataList.add(dataEntity);
					// For a page of three comments with the last coid 57, lastId becomes 57 and
					// lastAddTime takes that comment's time.
					if (index == (len - 1)) {
						// 默认是最后一个
						lastId = dataEntity.commentId;
						lastAddTime = dataEntity.addTime;
					}
				}
			}
		}

		if (null != lightedDataArray) {
			int len = lightedDataArray.length();
			if (len > 0) {
				// Lighted comments are collected the same way but do not move the paging cursor.
				lightedDataList = new ArrayList<CommentEntity>();
				for (int index = 0; index < len; index++) {
					CommentEntity dataEntity = new CommentEntity();
					dataEntity.paser(lightedDataArray.getJSONObject(index));
					lightedDataList.add(dataEntity);
				}
			}
		}

		// A missing key counts as 0, so hasNextData is false and isLastPage is true.
		hasNextData = resJson.optInt("nextDataExists", 0) != 0;
		isLastPage = hasNextData ? false : true;
	}

}
