/*
 * Holds a single integer "result" from a reply.
 */
package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class IntResultEntity extends BaseResponse {
	public int result;

	public IntResultEntity() {
		// -1 marks that paser has not run; after parsing, a missing key gives 0.
		result = -1;
	}

	@Override
	public void paser(JSONObject root) throws Exception {
		result = root.optInt("result", 0);
	}

}
