/*
 * Holds one player's rating profile: identity, average rating, the current user's rating, match
 * statistics, position and per-statistic rankings. paser fills every field from snake_case keys,
 * except the rankings, which use camelCase keys. Numeric statistics are kept as strings, and
 * toString lists every field under its JSON key name.
 */
package com.welrozo.football.match.entity;

import java.io.Serializable;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class PlayerRatingEntity extends BaseResponse implements Serializable {
	public int oid; 				// 球员编号
	public String name; 			// 球员姓名
	public String headerImg; 		// 球员头像
	public String content;
	/**
	 * The average is kept as a string, exactly as optString renders it, such as "7.5".
	 */
	public String ratings; 			// 平均分
	/**
	 * This is 0 when the reply leaves out "user_num".
	 */
	public int userNum; 			// 发表评论的用户数
	/**
	 * This is 0 when the reply leaves out "my_rating", which covers both a missing rating and an
	 * explicit 0.
	 */
	public int myRating; 			// 我的评分
	public String ontargetScoringAtt; // 射门
	public String totalScoringAtt; // 总射门数
	public String scoringPercentage; // 射门百分比
	public String accuratePass; 	// 传球
	public String totalPass; 		// 总传球数
	public String passPer; 			// 传球百分比
	public String wonContest; 		// 过人
	public String totalContest; 	// 总过人数
	public String contestPer; 		// 过人百分比
	public String wonTackle; 		// 铲球
	public String effectiveClearance; // 解围
	public String interceptionWon; 	// 断球
	public String saves; 			// 扑救
	public String goals; 			// 进球
	public String goalAssist; 		// 助攻
	public String yellowCard; 		// 黄卡
	public String redCard; 			// 红卡
	public String minsPlayed; 		// 上场时间
	public String position; 		// 位置

	/**
	 * 以下为排名
	 */
	public String shotSort; 		// 射门排名
	public String passSort; 		// 传球排名
	public String contestSort; 		// 过人排名
	public String tackleSort; 		// 铲球排名
	public String clearanceSort; 	// 解围排名
	public String interceptionSort; // 断球排名
	public String noData;
	public String noDataMs; 		// 文字提示
	public String memo; 			// 最佳
	public int objType;
	public int objId;


	@Override
	public void paser(JSONObject jsonObject) throws Exception {
		// A null object leaves every field at its Java default: null strings and 0 ints.
		if (null != jsonObject) {
			// The identity and rating keys pass explicit defaults of 0 or an empty string.
			oid = jsonObject.optInt("oid", 0);
			name = jsonObject.optString("name", "");
			headerImg = jsonObject.optString("header_img", "");
			content = jsonObject.optString("content", "");
			ratings = jsonObject.optString("ratings", "");
			userNum = jsonObject.optInt("user_num", 0);
			myRating = jsonObject.optInt("my_rating", 0);
			memo = jsonObject.optString("memo", "");
			objType = jsonObject.optInt("obj_type", 0);
			objId = jsonObject.optInt("obj_id", 0);

			// The statistic keys use optString without a default, which in org.json also gives an
			// empty string when a key is missing. After parsing a non-null object, no string field
			// is null. A number such as 12 becomes "12".
			ontargetScoringAtt = jsonObject.optString("ontarget_scoring_att");
			totalScoringAtt = jsonObject.optString("total_scoring_att");
			// The percentage is stored just as the reply formats it; no value is computed from the
			// attempt counts here.
			scoringPercentage = jsonObject.optString("scoring_percentage");

			accuratePass = jsonObject.optString("accurate_pass");
			totalPass = jsonObject.optString("total_pass");
			// Like scoringPercentage, the pass percentage is copied as sent rather than derived
			// from accuratePass and totalPass.
			passPer = jsonObject.optString("pass_per");

			wonContest = jsonObject.optString("won_contest");
			totalContest = jsonObject.optString("total_contest");
			contestPer = jsonObject.optString("contest_per");

			wonTackle = jsonObject.optString("won_tackle");

			effectiveClearance = jsonObject.optString("effective_clearance");

			interceptionWon = jsonObject.optString("interception_won");

			saves = jsonObject.optString("saves");
			goals = jsonObject.optString("goals");
			goalAssist = jsonObject.optString("goal_assist");

			yellowCard = jsonObject.optString("yellow_card");
			redCard = jsonObject.optString("red_card");

			minsPlayed = jsonObject.optString("mins_played");

			position = jsonObject.optString("position");

			// The ranking keys use camelCase names, unlike the snake_case statistic keys above.
			shotSort = jsonObject.optString("shotSort");
			passSort = jsonObject.optString("passSort");
			contestSort = jsonObject.optString("contestSort");
			tackleSort = jsonObject.optString("tackleSort");
			clearanceSort = jsonObject.optString("clearanceSort");
			interceptionSort = jsonObject.optString("interceptionSort");
			// noData and noDataMs are copied as sent and not checked against the statistics.
			noData = jsonObject.optString("no_data");
			noDataMs = jsonObject.optString("no_data_ms");
		}
	}

	@Override
	public String toString() {
		// The labels use the JSON key names, such as header_img, rather than the Java field names,
		// so the output can be matched against the raw reply.
		return "PlayerRatingEntity{" +
				"oid=" + oid +
				", name='" + name + '\'' +
				", header_img='" + headerImg + '\'' +
				", content='" + content + '\'' +
				", ratings='" + ratings + '\'' +
				", user_num=" + userNum +
				", my_rating=" + myRating +
				", ontarget_scoring_att='" + ontargetScoringAtt + '\'' +
				", total_scoring_att='" + totalScoringAtt + '\'' +
				", scoring_percentage='" + scoringPercentage + '\'' +
				", accurate_pass='" + accuratePass + '\'' +
				", total_pass='" + totalPass + '\'' +
				", pass_per='" + passPer + '\'' +
				", won_contest='" + wonContest + '\'' +
				", total_contest='" + totalContest + '\'' +
				", contest_per='" + contestPer + '\'' +
				", won_tackle='" + wonTackle + '\'' +
				", effective_clearance='" + effectiveClearance + '\'' +
				", interception_won='" + interceptionWon + '\'' +
				", saves='" + saves + '\'' +
				", goals='" + goals + '\'' +
				", goal_assist='" + goalAssist + '\'' +
				", yellow_card='" + yellowCard + '\'' +
				", red_card='" + redCard + '\'' +
				", mins_played='" + minsPlayed + '\'' +
				", position='" + position + '\'' +
				", shotSort='" + shotSort + '\'' +
				", passSort='" + passSort + '\'' +
				", contestSort='" + contestSort + '\'' +
				", tackleSort='" + tackleSort + '\'' +
				", clearanceSort='" + clearanceSort + '\'' +
				", interceptionSort='" + interceptionSort + '\'' +
				", no_data='" + noData + '\'' +
				", no_data_ms='" + noDataMs + '\'' +
				", memo='" + memo + '\'' +
				", obj_type=" + objType +
				", obj_id=" + objId +
				'}';
	}
}
