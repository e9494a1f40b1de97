/*
 * Groups five tactical breakdowns of a match (attack way, possession-won area, passing, shooting
 * and shooting area), each parsed from its own key of one JSON block. FootLineupEntity builds it
 * from the "tactics" block of a lineup response.
 */
package com.welrozo.football.match.detail;

import java.io.Serializable;

import com.welrozo.football.data.FollowItem;

import org.json.JSONObject;

public class FootTacticsEntity extends FollowItem implements Serializable {

	// 进攻方式
	public FootAttackWayEntity attackWay;
	// 夺得控球权区域
	public FootPossWonArea possWonArea;
	// 传球分析
	public FootPassingAnalysis passingAnalysis;
	// 射门分析
	public FootShootAnalysis shootAnalysis;
	// 射门区域
	public FootShootArea shootArea;

	@Override
	public void paser(JSONObject json) throws Exception {
		if (json != null) {
			// All five children are created before parsing, so with a non-null block none of these
			// fields is null. A missing key gives a null object, which each child's paser skips,
			// leaving that child's sides null.
			attackWay = new FootAttackWayEntity();
			possWonArea = new FootPossWonArea();
			passingAnalysis = new FootPassingAnalysis();
			shootAnalysis = new FootShootAnalysis();
			shootArea = new FootShootArea();
			JSONObject attackWayJson = json.optJSONObject("attack_way");
			JSONObject passingAnalysisJson = json.optJSONObject("pass_analysis");
			JSONObject shootAnalysisJson = json.optJSONObject("shoot_analysis");
			JSONObject possWonAreaJson = json.optJSONObject("poss_won_area");
			JSONObject shootAreaJson = json.optJSONObject("shoot_area");

			attackWay.paser(attackWayJson);
			passingAnalysis.paser(passingAnalysisJson);
			shootAnalysis.paser(shootAnalysisJson);
			possWonArea.paser(possWonAreaJson);
			shootArea.paser(shootAreaJson);
		}
	}

	@Override
	public String toString() {
		return "FootTacticsEntity{" + "footTacticsAttackWay=" + attackWay
				+ ", footTacticsPossWonArea=" + possWonArea
				+ ", footTacticsPassingAnalysis=" + passingAnalysis
				+ ", footTacticsShootAnalysis=" + shootAnalysis
				+ ", footTacticsShootArea=" + shootArea + '}';
	}
}
