/*
 * Reads one quiz of a match together with the user's bet on it: the two answers with their odds,
 * what the user chose and staked, the result and the coins and box it paid.
 */
package com.welrozo.football.match.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 一场比赛中的一道竞猜及用户的投注结果
 */
public class MatchRecord extends BaseResponse {

	public int id;

	public String content;

	public int maxBet;

	public String userChoice;

	public int userBet;

	public String result;

	public int winCoins;

	/**
	 * 0 no box, otherwise the kind of box won.
	 */
	public int boxType;

	public String answer1;

	public String answer2;

	public String odds1;

	public String odds2;

	/**
	 * 0 hides the odds.
	 */
	public int oddsFlag;

	/**
	 * 1 when the user may add to his bet.
	 */
	public int increase;

	public String joinNum;

	/**
	 * 1 or 2: which answer the user chose.
	 */
	public int myChoiceIndex;

	@Override
	public void paser(JSONObject data) throws Exception {
		id = data.optInt("id");
		content = data.optString("content", "");
		maxBet = data.optInt("max_bet");
		userChoice = data.optString("user_choice", "");
		userBet = data.optInt("user_bet");
		result = data.optString("result", "");
		winCoins = data.optInt("win_coins");
		boxType = data.optInt("box_type");
		answer1 = data.optString("answer1", "");
		answer2 = data.optString("answer2", "");
		// Missing odds default to "0", while the other text fields default to an empty string.
		odds1 = data.optString("odds1", "0");
		odds2 = data.optString("odds2", "0");
		oddsFlag = data.optInt("odds_flag");
		increase = data.optInt("increase");
		joinNum = data.optString("join_num", "");
		// The chosen answer arrives twice, as the text in user_choice and the index in
		// choice_index, and the two are not checked against each other here.
		myChoiceIndex = data.optInt("choice_index");
	}
}
