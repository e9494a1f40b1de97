/*
 * Reads a flat object with numeric id and status, plus process text, name and coin kept as
 * strings.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ProcessStatus extends BaseResponse {
	public int id;
	public int status;
	public String processText;
	public String name;
	public String coin;
	@Override
	public void paser(JSONObject response) throws Exception {
		// optInt gives 0 for an absent or non-numeric value.
		id = response.optInt("id");
		status = response.optInt("status");
		processText = response.optString("process_text");
		name = response.optString("name");
		coin = response.optString("coin");
	}
}
