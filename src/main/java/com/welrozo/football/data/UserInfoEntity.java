/*
 * Reads another user's profile from the reply's "result" object: nickname, avatar, school, gender,
 * registration time, reputation, and block and system flags. If "result" is absent, nothing is
 * changed.
 */
package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class UserInfoEntity extends BaseResponse {
	public String nickname;
	public String header;
	public String school;
	public int gender;
	public String regTime;
	public ReputationEntity reputation;
	public int isBlock;
	public int isSystem;

	@Override
	public void paser(JSONObject root) throws Exception {
		super.paser(root);
		JSONObject result = root.optJSONObject("result");
		if (result != null) {
			nickname = result.optString("nickname");
			header = result.optString("header");
			regTime = result.optString("reg_time_str");
			gender = result.optInt("gender");
			school = result.optString("school");
			result.optJSONObject("reputation");
			// reputation stays null unless the reply has a reputation object.
			JSONObject rep = result.optJSONObject("reputation");
			if (rep != null) {
				reputation = new ReputationEntity();
				reputation.value = rep.optInt("value");
				reputation.url = rep.optString("detail_url");
			}
			// The flags are ints read with optInt, so a missing key gives 0.
			isBlock = result.optInt("is_block");
			isSystem = result.optInt("is_system");
		}
	}
}
