/*
 * Parses the full match detail response into a scoreboard, a thirty-minute trend, grouped
 * statistics, an event timeline, a lineup, tactics and player statistics. Most blocks are optional
 * and stay null when absent, but the result object must exist. The scoreboard is parsed before the
 * events because each event's side comes from comparing its team id with the scoreboard's home and
 * away ids. Titles and statistic groups are rebuilt on every call, so parsing again replaces the
 * earlier data.
 */
package com.welrozo.football.match.detail;

import com.welrozo.football.match.entity.MatchInfoEntity;
import com.welrozo.framework.android.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoccerMatchDetail extends BaseResponse implements Serializable {

	public ScoreboardEntity scoreBoard;// 比赛信息
	public DiffOfThirtyEntity diffOfThirty;// 30分钟趋势

	public int refreshTime;

	public ArrayList<String> titles;// 统计标题列表
	public ArrayList<FootballEvent> liveDatas;// 直播数据列表
	public ArrayList<StatisticData> statisticDatas;// 统计数据列表

	public String tvLink;// 直播链接
	public String preview;
	public int follow;// 关注状态

	public String adImg;
	public String adUrl;

	public MatchInfoEntity teamLineup;// 球队首发
	public PlayerStatisticList playerStatistics;// 球员数据
	public FootTacticsEntity tactics;// 战术数据

	public String defaultTab;// 默认tab

	@Override
	public void paser(JSONObject json) throws Exception {
		// Fresh lists on each call stop a second parse from appending to the first.
		titles = new ArrayList<String>();
		statisticDatas = new ArrayList<StatisticData>();
		JSONObject sets = json.optJSONObject("settings");
		if (sets != null) {
			refreshTime = sets.optInt("refresh_time");
		}
		JSONObject retjs = json.optJSONObject("result");
		// retjs is used without a null check, so a response that lacks result throws here.
		defaultTab = retjs.optString("default_tab", "");

		JSONObject scoreboardjs = retjs.optJSONObject("scoreboard");
		if (scoreboardjs != null) {
			scoreBoard = new ScoreboardEntity();
			scoreBoard.paser(scoreboardjs);
		}

		JSONObject diffofthirty = retjs.optJSONObject("diff_of_thirty");
		if (diffofthirty != null) {
			diffOfThirty = new DiffOfThirtyEntity();
			diffOfThirty.paser(diffofthirty);
		}

		StatisticData ssdata;
		JSONArray statsAry = retjs.optJSONArray("stats");
		// A missing stats array counts as zero groups, so the loop is skipped.
		int statslen = statsAry == null ? 0 : statsAry.length();
		for (int i = 0; i < statslen; i++) {
			JSONObject stjo = statsAry.getJSONObject(i);
			String sorttitle = stjo.optString("title");
			ssdata = new StatisticData();
			ssdata.sortTitle = sorttitle;
			// Each row is an array read by position: title, home value, away value, tip. A missing
			// position reads as an empty string.
			JSONArray rows = stjo.getJSONArray("list");
			for (int m = 0; m < rows.length(); m++) {
				JSONArray row = rows.getJSONArray(m);
				ssdata.titles.add(row.optString(0));
				// The top-level titles list collects row titles across every group in order, so
				// groups of 3 and 2 rows give 5 titles.
				this.titles.add(row.optString(0));
				ssdata.homeValues.add(row.optString(1));
				ssdata.awayValues.add(row.optString(2));
				ssdata.tipsList.add(row.optString(3));
			}
			statisticDatas.add(ssdata);
		}

		this.tvLink = retjs.optString("tvlink", "");

		this.follow = retjs.optInt("follow");
		this.preview = retjs.optString("preview", "");

		JSONArray boardary = retjs.optJSONArray("events");

		// liveDatas stays null when events is missing or empty.
		if (boardary != null && boardary.length() > 0) {
			this.liveDatas = new ArrayList<FootballEvent>();

			FootballEvent data;
			int len = boardary.length();
			for (int i = 0; i < len; i++) {
				data = new FootballEvent();
				data.paser(boardary.optJSONObject(i));
				// Side is only assigned when a scoreboard was parsed. 1 marks the home team and 2
				// the away team; other events keep their default.
				if (this.scoreBoard != null && data.teamId == this.scoreBoard.homeId) {
					data.side = 1;
				} else if (this.scoreBoard != null && data.teamId == this.scoreBoard.awayId) {
					data.side = 2;
				}
				liveDatas.add(data);
			}
		}

		JSONObject squadlineup = retjs.optJSONObject("roster");//赛前名单和比赛进行中的阵容
		if (squadlineup != null) {
			teamLineup = new MatchInfoEntity();
			teamLineup.paser(squadlineup);
		}

		JSONObject tacticsjo = retjs.optJSONObject("tactics");
		if (tacticsjo != null) {
			tactics = new FootTacticsEntity();
			tactics.paser(tacticsjo);
		}

		JSONObject statJo = retjs.optJSONObject("player_stats");
		if (statJo != null) {
			playerStatistics = new PlayerStatisticList();
			playerStatistics.paser(statJo);
		}

	}

	@Override
	public String toString() {
		return "SoccerOutsReq{" + "scoreBoard=" + scoreBoard + ", diffOfThirtyEntity=" + diffOfThirty + ", refresh_time=" + refreshTime
				+ ", mTitles=" + titles + ", mLiveDatas=" + liveDatas + ", mStatisticDatas=" + statisticDatas + ", tvLink='" + tvLink + '\''
				+ ", preview='" + preview + '\'' + ", iFollow=" + follow + ", adUrl='" + adUrl + '\'' + ", adImg='" + adImg + '\''
				+ ", teamLineupEntity=" + teamLineup + ", playerStatisticEntityList=" + playerStatistics + ", tacticsEntity=" + tactics
				+ ", default_tab='" + defaultTab + '\'' + '}';
	}
}
