/*
 * Extracts ncid from the nested "result" object. If either key is missing, ncid stays at 0.
 */
package com.welrozo.football.detail.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class NcidResponse extends BaseResponse{
	public int ncid;
	
	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);
		if(json.has("result")){
			JSONObject obj = json.optJSONObject("result");
			if(obj.has("ncid")){
				ncid = obj.optInt("ncid");
			}
		}
	}
}
