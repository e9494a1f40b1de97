/*
 * Reads "result" as a JSON array of integers into three fields by position; getJSONArray throws if
 * "result" is absent, and a shorter array leaves the remaining fields at 0.
 */
package com.welrozo.football.account.entity;

import com.base.core.util.AppLogger;
import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoxStatsEntity  extends BaseResponse {
	public int firstValue,secondValue,thirdValue;
	
	@Override
	public void paser(JSONObject json) throws Exception {
		AppLogger.error("ZYN","UserBoxEntity"+json.toString());
		JSONArray array = json.getJSONArray("result");
		if(array!=null){
			if(array.length()>=3){
				thirdValue = array.getInt(2);
			}
			if(array.length()>=1){
				firstValue = array.getInt(0);
			}
			if(array.length()>=2){
				secondValue = array.getInt(1);
			}
		}
	}
}
