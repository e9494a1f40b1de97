/*
 * Splits a standings response into east and west lists of StandingRow. The result object is
 * required, and getJSONObject throws JSONException without it. Both lists are created before
 * parsing, so a missing group leaves its list empty rather than null.
 */
package com.welrozo.football.home.model;

import java.io.Serializable;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class StandingsData extends BaseResponse implements Serializable
{
	private static final String EAST = "east";
	private static final String WEST = "west";

	public LinkedList<StandingRow> east;
	public LinkedList<StandingRow> west;

	@Override
	public void paser(JSONObject json) throws Exception
	{
		JSONObject result = json.getJSONObject("result");
		east = new LinkedList<StandingRow>();
		west = new LinkedList<StandingRow>();

		parseRows(result, east, EAST);
		parseRows(result, west, WEST);
	}

	/**
	 * Appends parsed rows to the caller's list in JSON order; each element must be an object,
	 * otherwise JSONException is thrown.
	 */
	private void parseRows(JSONObject json, LinkedList<StandingRow> temp, String group) throws Exception
	{
		JSONArray rows = json.optJSONArray(group);
		if (rows != null)
		{
			int length = rows.length();
			for (int i = 0; i < length; i++)
			{
				JSONObject row = rows.getJSONObject(i);
				StandingRow sr = new StandingRow();
				sr.paser(row);
				temp.add(sr);
			}
		}
	}
}
