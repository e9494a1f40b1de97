/*
 * Parses one lottery quiz question with its answers, either as a flat options list or, for the
 * score play, as scores grouped into sections. After each option parses its own keys, the
 * question's bid is copied into it, and each score option also gets the question's title.
 */
package com.welrozo.football.match.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 彩票竞猜：一道题及其选项（比分玩法时为比分分组）
 */
public class Bet extends BaseResponse {

	public int id;

	public int bid;

	public String title;

	public String info;

	public String faq;

	public String joinInfo;

	/**
	 * Money won by the user, a numeric string.
	 */
	public String prize;

	/**
	 * 0 open, 1 waiting for the result, 2 opened.
	 */
	public int status;

	/**
	 * 6 is the score play, shown with scoreSections instead of options.
	 */
	public int playType;

	public ArrayList<BetOption> options;

	public ArrayList<ScoreSection> scoreSections;

	@Override
	public void paser(JSONObject data) throws Exception {
		id = data.optInt("id");
		bid = data.optInt("bid");
		title = data.optString("title", "");
		info = data.optString("info", "");
		faq = data.optString("faq", "");
		joinInfo = data.optString("join_info", "");
		// prize defaults to "0" rather than an empty string, so a missing key still gives numeric
		// text.
		prize = data.optString("prize", "0");
		status = data.optInt("status");
		playType = data.optInt("play_type");
		JSONArray array = data.optJSONArray("options");
		// options stays null when the key is absent, while an empty array gives an empty list, so
		// callers check for null.
		if (array != null) {
			options = new ArrayList<BetOption>();
			for (int i = 0; i < array.length(); i++) {
				BetOption option = new BetOption();
				option.paser(array.getJSONObject(i));
				// bid is set after paser because BetOption.paser reads only its own keys and never
				// sets bid.
				option.bid = bid;
				options.add(option);
			}
		}
		array = data.optJSONArray("score_sections");
		if (array != null) {
			scoreSections = new ArrayList<ScoreSection>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ScoreSection section = new ScoreSection();
				section.title = obj.optString("title", "");
				JSONArray scores = obj.optJSONArray("scores");
				// A section without a scores array keeps a null list but is still added to
				// scoreSections.
				if (scores != null) {
					section.scores = new ArrayList<BetOption>();
					for (int j = 0; j < scores.length(); j++) {
						BetOption option = new BetOption();
						option.paser(scores.getJSONObject(j));
						option.bid = bid;
						option.betTitle = title;
						section.scores.add(option);
					}
				}
				scoreSections.add(section);
			}
		}
	}

	/**
	 * One answer of a bet; a score of the score play is one too.
	 */
	public static class BetOption {
		public int bid;
		public int betId;
		public String betTitle;
		public String answer;
		public String name;
		public String odds;
		/**
		 * 0 open, otherwise closed.
		 */
		public int status;

		/**
		 * Package-private, so within this file only Bet fills options, and it sets bid and
		 * betTitle itself afterwards.
		 */
		void paser(JSONObject data) {
			betId = data.optInt("bet_id");
			answer = data.optString("answer", "");
			name = data.optString("name", "");
			odds = data.optString("odds", "");
			status = data.optInt("status");
		}
	}

	public static class ScoreSection {
		public String title;
		public ArrayList<BetOption> scores;
	}
}
