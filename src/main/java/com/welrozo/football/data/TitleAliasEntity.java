/*
 * Reads title and alias from the reply's "result" object. Both stay null when "result" is absent
 * and become "" when just their key is missing.
 */
package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class TitleAliasEntity extends BaseResponse {
	public String title, alias;

	@Override
	public void paser(JSONObject root) throws Exception {
		JSONObject result = root.optJSONObject("result");
		if (result != null) {
			title = result.optString("title");
			alias = result.optString("alias");
			result.optJSONObject("ranks");
		}
	}
}
