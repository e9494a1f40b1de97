/*
 * Parses the "data" object of an events reply into the selected option, a list of RechargeOption
 * entries, a dollar string and a UserProfile.
 */
package com.welrozo.football.detail.model;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class EventsData extends BaseResponse {
	public LinkedList<RechargeOption> events;
	public int selectOption;
	public String hupuDollar;
	public UserProfile userInfo;

	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);
		
		JSONObject obj = (JSONObject) json.opt("data");
		// When "data" is absent, every field keeps its default and events stays null. When it is
		// present, events is always a list, which is empty if the array is missing or empty.
		if(obj != null){
			selectOption = obj.optInt("select_option");
			JSONArray eventsA = obj.optJSONArray("events");
			events = new LinkedList<RechargeOption>();
			events.clear();
			if(eventsA != null && eventsA.length() > 0){
				for(int i=0; i< eventsA.length(); i++){
					RechargeOption e = new RechargeOption();
					e.paser((JSONObject)eventsA.get(i));
					events.add(e);
				}
			}
			hupuDollar = obj.optString("hupuDollor");
			JSONObject userO = obj.optJSONObject("userinfo");
			userInfo = new UserProfile();
			userInfo.paser(userO);
		}
	}
}
