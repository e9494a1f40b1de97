/*
 * Represents one match event from the text-live feed, identified by an event type code and filled
 * field by field from its JSON object. FootEventsEntity creates one event per entry of the
 * "events" array and then sets side from the team id. paser itself always resets side to 0.
 */
package com.welrozo.football.match.detail;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class FootballEvent extends BaseResponse {

	public static final int CODE_2 = 2;

	/**
	 * 进球
	 */
	public static final int CODE_3 = 3;

	/**
	 * 乌龙球
	 */
	public static final int CODE_4 = 4;

	/**
	 * 黄牌
	 */
	public static final int CODE_10 = 10;

	/**
	 * 红牌
	 */
	public static final int CODE_11 = 11;

	/**
	 * 替换下
	 */
	public static final int CODE_17 = 17;

	/**
	 * 替换上
	 */
	public static final int CODE_18 = 18;

	/**
	 * 点球错失
	 */
	public static final int CODE_21 = 21;

	/**
	 * 黄牌然后
	 */
	public static final int CODE_22 = 22;

	/**
	 * 点球进球
	 */
	public static final int CODE_25 = 25;

	/**
	 * 点球未进球
	 */
	public static final int CODE_26 = 26;

	public static final int CODE_28 = 28;

	public static final int CODE_30 = 30;

	public static final int CODE_99 = 99;

	/**
	 * 事情发生的时间:比如:34‘
	 */
	public int liveTime;
	/**
	 * 时间戳
	 */
	long timestamp;
	/**
	 * 事情的主角人物,如果是进球,则代表进球球员
	 */
	public String playerName;
	/**
	 * 事件ID
	 */
	public int eventId;

	/**
	 * 动作类型
	 */
	public int eventType;
	/**
	 * 半场ID, 1:上半场,2:下半场
	 */
	public int halfId;
	/**
	 * 次要角色： 人名,比如换人事件站势来了,那么它是下来的球员,但是上场的球员也需要赋值
	 */
	public String player2Name;
	/**
	 * 球员ID
	 */
	public String playerId;
	/**
	 * 对方队员ID
	 */
	public String player2Id;
	/**
	 * 次要角色ID,比如换人事件中的来了
	 */
	public String relPlayerId;
	/**
	 * 当前比分
	 */
	public String score;
	/**
	 * 球队ID
	 */
	public int teamId;
	/**
	 * 未知(0)，主队(1)，客队(2)
	 */
	public byte side;
	/**
	 * 原因
	 */
	public String reason;
	/**
	 * 事件描述
	 */
	public String desc;
	/**
	 * 助攻球员名字，比如乌龙球的时候会有
	 */
	public String assistPlayerName;
	/**
	 * 助攻球员的id
	 */
	public String assistPlayerId;
	/**
	 * 第二助攻球员名字
	 */
	public String secondAssistPlayerName;
	/**
	 * 第二助攻球员id
	 */
	public String secondAssistPlayerId;
	/**
	 * 是否因伤更换球员
	 */
	public String isHurt;

	@Override
	public void paser(JSONObject jsonObject) throws Exception {

		// Numeric fields read with optInt and optLong become 0 when their key is missing or not
		// numeric, so a liveTime or teamId of 0 can mean the value was absent.
		liveTime = jsonObject.optInt("live_time");
		eventId = jsonObject.optInt("event_id");
		halfId = jsonObject.optInt("half_id");
		eventType = jsonObject.optInt("event_type");
		// side is cleared here because it is not part of the JSON. Only the caller, which knows
		// the home and away team ids, can set it.
		side = 0;
		// score and playerName use a null fallback, so they are null when their keys are missing.
		// Every other string here falls back to optString's empty string.
		score = jsonObject.optString("live_goals", null);
		teamId = jsonObject.optInt("team_id");
		// The player name is read from the camel-case key "playerName", unlike the snake-case keys
		// around it.
		playerName = jsonObject.optString("playerName", null);
		playerId = jsonObject.optString("player_id");
		player2Name = jsonObject.optString("player2_name");
		player2Id = jsonObject.optString("player2_id");
		relPlayerId = jsonObject.optString("rel_player_id");
		desc = jsonObject.optString("desc");
		assistPlayerName = jsonObject.optString("assist_player_name");
		assistPlayerId = jsonObject.optString("assist_player_id");
		secondAssistPlayerName = jsonObject
				.optString("second_assist_player_name");
		secondAssistPlayerId = jsonObject.optString("second_assist_player_id");
		reason = jsonObject.optString("reason");
		// isHurt is kept as the raw string instead of being turned into a boolean.
		isHurt = jsonObject.optString("is_hurt");
		timestamp = jsonObject.optLong("timestamp");
	}

	@Override
	public String toString() {
		// The labels here use the JSON key names, and side is printed as an int under the label
		// eventType.
		return "FootballEventData{" + "live_time=" + liveTime
				+ ", player_name='" + playerName + '\'' + ", eid=" + eventId
				+ ", event_type=" + eventType + ", half_id=" + halfId
				+ ", rel_alias='" + player2Name + '\'' + ", player_id='"
				+ playerId + '\'' + ", rel_id='" + relPlayerId + '\''
				+ ", score='" + score + '\'' + ", tid=" + teamId
				+ ", eventType=" + (int) side + ", desc='" + desc + '\''
				+ ", assist_player_name='" + assistPlayerName + '\''
				+ ", assist_player_id='" + assistPlayerId + '\''
				+ ", second_assist_player_name='" + secondAssistPlayerName
				+ '\'' + ", second_assist_player_id='" + secondAssistPlayerId
				+ '\'' + ", reason='" + reason + '\'' + ", is_hurt='" + isHurt
				+ '\'' + '}';
	}
}
