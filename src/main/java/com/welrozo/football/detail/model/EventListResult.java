/*
 * Reads a recharge screen's data from the result object. This covers the select_option index, each
 * events element parsed into a RechargeOption in array order, a balance string, and author_header
 * and puid from a nested news object.
 */
package com.welrozo.football.detail.model;

import java.util.LinkedList;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值界面充值选项
 */
public class EventListResult extends BaseResponse{
	public int selectOption;
	public LinkedList<RechargeOption> events;
	public String hupuDollorBalance;
	public String authorHeader;
	public String puid;

	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject results = (JSONObject) json.opt("result");
		// Without result, events and every string field stay null.
		if(results != null){
			selectOption = results.optInt("select_option");
			JSONArray dataArray = results.optJSONArray("events");
			events = new LinkedList<RechargeOption>();
			events.clear();
			if (dataArray != null && dataArray.length() > 0){
				for(int i=0;i<dataArray.length();i++){
					RechargeOption rechargeOption = new RechargeOption();
					// Each element must be a JSON object; any other value makes the cast throw and
					// aborts the parse.
					rechargeOption.paser((JSONObject) dataArray.get(i));
					events.add(rechargeOption);
				}
			}
			hupuDollorBalance = results.optString("hupuDollor_balance");
			// When result is present, author_header and puid are read only if news is an
			// object.
			JSONObject news = results.optJSONObject("news");
			if (news != null) {
				authorHeader = news.optString("author_header");
				puid = news.optString("puid");
			}
		}
	}
}
