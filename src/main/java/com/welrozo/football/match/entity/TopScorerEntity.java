/*
 * Holds one row of a top-scorer table parsed from JSON; the goal and assist counts are kept as
 * strings.
 */
package com.welrozo.football.match.entity;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class TopScorerEntity extends BaseResponse {
	
	public int ranking;			// 排行
	public String headerImg;	//头像
	public String playerName;	//球员姓名
	public String tid;
	public String goals;		//进球
	public String assists;		//助攻

	@Override
	public void paser(JSONObject jsonObject) throws Exception {
		// A missing ranking gives 0, which does not match any real position from 1 upward.
		ranking = jsonObject.optInt("ranking", 0);
		headerImg = jsonObject.optString("header_img");
		playerName = jsonObject.optString("player_name");
		tid = jsonObject.optString("tid");
		goals = jsonObject.optString("goals");
		// The assist count is read from the key "assits", spelled just as the reply sends it.
		assists = jsonObject.optString("assits");
	}
}
