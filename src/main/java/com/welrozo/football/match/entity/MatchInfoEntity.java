/*
 * Reads the "result" object of a match-info reply into nested entities: game info, two lineups,
 * referee, preview, arena, attendance and the two head coaches. If "result" is missing, every
 * field keeps its earlier value. Each nested object is created here and filled by its own paser,
 * and only when the matching JSON is present, except the lineups.
 */
package com.welrozo.football.match.entity;

import com.welrozo.football.match.detail.GameInfoEntity;
import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**  
 * 比赛实体  
 */
public class MatchInfoEntity extends BaseResponse{
	public GameInfoEntity gameInfo;		// 比赛基本信息
	public Lineup homeRoster;			// 主队阵容
	public Lineup awayRoster;			// 客队阵容
	public String official;				// 比赛裁判信息
	public String preview;				//赛前评析
	public String arena;				// court 球场
	public String attendance;			// 上座率
	public OfficialInfo homeCoach;		// 主队教练
	public OfficialInfo awayCoach;		// 客队教练

	@Override
	public void paser(JSONObject jsonObject) throws Exception {

		JSONObject resJson = jsonObject.optJSONObject("result");

		if (null != resJson) {
			//gameInfo
			JSONObject gameJson = resJson.optJSONObject("gameInfo");
			// gameInfo stays null when the reply has no "gameInfo" object.
			if (null != gameJson) {
				gameInfo = new GameInfoEntity();
				gameInfo.paser(gameJson);
			}

			preview = resJson.optString("preview");
			
			// Both lineups are created whenever "result" exists, so callers get non-null lineups
			// even when the roster keys are absent.
			homeRoster = new Lineup();
			awayRoster = new Lineup();
			
			// 裁判结果
			official = resJson.optString("offical");
			arena = resJson.optString("arena");		
			attendance = resJson.optString("attendance");
			JSONObject homeRosterJson = resJson.optJSONObject("home_roster");
			JSONObject awayRosterJson = resJson.optJSONObject("away_roster");
			
			if(null != homeRosterJson){
				homeRoster.paser(homeRosterJson);
			}
			
			if(null != awayRosterJson){
				awayRoster.paser(awayRosterJson);
			}
			
			JSONArray homeCoachArray = resJson.optJSONArray("home_coach");//主队主教练
			// A coach is only built when the array holds exactly one entry; an empty array or two
			// entries leave the coach null.
			if(homeCoachArray!=null&&homeCoachArray.length()==1){
				homeCoach = new OfficialInfo();
				homeCoach.paser(homeCoachArray.getJSONObject(0));
			}
			JSONArray awayCoachArray = resJson.optJSONArray("away_coach");//客队主教练
			if(awayCoachArray!=null&&awayCoachArray.length()==1){
				awayCoach = new OfficialInfo();
				awayCoach.paser(awayCoachArray.getJSONObject(0));
			}
			
		}
	}
}
