/*
 * Holds a string array built from JSON array text by parseStrings. paser does nothing.
 */
package com.welrozo.football.data;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class StringArrayEntity extends BaseResponse {

	public String[] mValues;

	@Override
	public void paser(JSONObject root) throws Exception {
	}

	/**
	 * For example, the source ["a","b"] gives an mValues of length 2. A null source leaves mValues
	 * unchanged, and text that is not a JSON array throws from the JSONArray constructor.
	 */
	public void parseStrings(String source) throws Exception {
		if (source != null) {
			JSONArray jsonArray = new JSONArray(source);
			if (jsonArray != null) {
				int arrayCount = jsonArray.length();
				mValues = new String[arrayCount];
				for (int i = 0; i < arrayCount; i++) {
					mValues[i] = jsonArray.getString(i);
				}
			}
		}
	}
}
