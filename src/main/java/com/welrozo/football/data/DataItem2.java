package com.welrozo.football.data;

import com.welrozo.framework.android.model.BaseResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One play-by-play line of the live text: its pid, the match minute and the text.
 */
public class DataItem2 extends BaseResponse implements Serializable {

	public int pid;

	public String time;

	public String content;

	/**
	 * Colour of the line, e.g. "#ff0000" for a goal; null for plain text.
	 */
	public String color;

	@Override
	public void paser(JSONObject json) throws Exception {
		pid = json.optInt("pid");
		time = json.optString("time", "");
		content = json.optString("content", "");
		color = json.optString("color", null);
	}
}
