/*
 * Copies the integer array under "result" into values, which stays null when "result" is missing
 * or not an array.
 */
package com.welrozo.football.account.entity;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntArrayEntity extends BaseResponse {
	public int[] values;
	public  String[] names;

	@Override
	public void paser(JSONObject json) throws Exception {
		JSONArray array = json.optJSONArray("result");
		if(array!=null){
			values = new int[array.length()];
			for(int i=0;i<values.length;i++){
				// getInt throws when an element cannot be read as an int, ending the parse.
				values[i] = array.getInt(i);
			}
		}
	}
}
