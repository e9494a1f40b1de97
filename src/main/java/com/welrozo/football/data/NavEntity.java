/*
 * Holds one navigation item's display name and English label.
 */
package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class NavEntity extends BaseResponse {
	public String en;
	public String name;

	@Override
	public void paser(JSONObject root) throws Exception {

		// The display name comes from the "zh" key. Both fields fall back to null rather than ""
		// when their key is missing.
		this.name = root.optString("zh", null);
		this.en = root.optString("en", null);
	}

	@Override
	public String toString() {
		return "DataNavEntity{" + "en='" + en + '\'' + ", name='" + name + '\''
				+ '}';
	}
}
