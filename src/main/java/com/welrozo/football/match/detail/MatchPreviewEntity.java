/*
 * Parses a match preview response: from "result" it takes the preview text, an optional scoreboard
 * and a TV link string.
 */
package com.welrozo.football.match.detail;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class MatchPreviewEntity extends BaseResponse {


	public ScoreboardEntity scoreboard;

	public String tvLink;
	public String preview;

	@Override
	public void paser(JSONObject jsonObject) throws Exception {
		JSONObject result = jsonObject.optJSONObject("result");
		// preview is null when its key is missing, while tvLink falls back to an empty string, so
		// the two need different checks.
		preview = result.optString("preview", null);
		//比分板
		JSONObject scoreJson = result.optJSONObject("scoreboard");
		if (scoreJson != null) {
			scoreboard = new ScoreboardEntity();
			scoreboard.paser(scoreJson);
		}
		
		tvLink = result.optString("tvlink","");
	}

}
