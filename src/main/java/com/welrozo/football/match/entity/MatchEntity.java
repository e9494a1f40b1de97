/*
 * Copies every top-level key of a score object into mapScore as a string and counts how many keys
 * mention overtime. gameId and teamId are never set by paser.
 */
package com.welrozo.football.match.entity;

import java.io.Serializable;
import java.util.HashMap;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**  
 * 比赛实体  
 */
public class MatchEntity extends BaseResponse implements Serializable {

	public int gameId;
	public int teamId;
	public HashMap<String, String> mapScore;
	public int otTimes; // 加时次数

	@Override
	public void paser(JSONObject jsonObject) throws Exception {

		// The map and counter are rebuilt on each call, so parsing again does not pile up keys or
		// overtime counts.
		mapScore = new HashMap<String, String>();
		otTimes = 0;

		JSONArray names = jsonObject.names();

		if (null != names) {
			int len = names.length();
			for (int i = 0; i < len; i++) {
				String key = names.getString(i);
				// This is a substring test, so keys "overtime1" and "overtime2" give otTimes 2,
				// and "overtime" anywhere in a key counts.
				if (key.indexOf("overtime") > -1) {
					otTimes++;
				}
				// optString turns numbers into text, so a score of 3 is stored as "3".
				String value = jsonObject.optString(key, "");
				mapScore.put(key, value);
			}
		}
	}

	@Override
	public String toString() {
		return "MatchEntity{" + "i_gId=" + gameId + ", i_tId=" + teamId + ", mapScore=" + mapScore + ", otTimes=" +otTimes+
				'}';
	}
}
