/*
 * Holds a color string and a name read from a JSON object; absent keys give empty strings.
 */
package com.welrozo.football.home.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ColorInfo extends BaseResponse
{
	public String color;
	public String name;

	@Override
	public void paser(JSONObject json) throws Exception
	{
		color = json.optString("color");
		name = json.optString("name");
	}
}
