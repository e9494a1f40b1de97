package com.welrozo.football.match.entity;

import com.welrozo.framework.android.model.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One player of a team's lineup, with his place on the pitch and his events (substitution,
 * cards).
 */
public class LineupPlayer extends BaseResponse {
	public String name;
	public int number;
	/**
	 * Cell of the 30-cell half pitch, counted from 1.
	 */
	public int position;
	/**
	 * Place on the pitch, as fractions of its width and half height.
	 */
	public float posX;
	public float posY;
	public int pid;
	/**
	 * "1" for the captain.
	 */
	public String captain;
	public boolean injured;
	/**
	 * 2 is a starter, 3 a starter who was subbed off.
	 */
	public int type;
	public ArrayList<Event> events;

	@Override
	public void paser(JSONObject data) throws Exception {
		name = data.optString("name", "");
		number = data.optInt("number");
		position = data.optInt("position");
		posX = (float) data.optDouble("pos_x", 0);
		posY = (float) data.optDouble("pos_y", 0);
		pid = data.optInt("player_id");
		captain = data.optString("captain", "0");
		injured = data.optInt("injured") == 1;
		type = data.optInt("type");
		JSONArray array = data.optJSONArray("events");
		if (array != null) {
			events = new ArrayList<Event>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Event event = new Event();
				event.type = obj.optInt("type");
				event.time = obj.optString("time", "");
				events.add(event);
			}
		}
	}

	/**
	 * An event of the player: type 1 is coming on, 3 a red card; time is the minute text.
	 */
	public static class Event {
		public int type;
		public String time;
	}
}
