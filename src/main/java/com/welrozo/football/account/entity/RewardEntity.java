/*
 * Parses a reward response, reading details only when status is 1: type "coin" sets the coin
 * counts and kind 1, and any other type sets name and img and kind 2.
 */
package com.welrozo.football.account.entity;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class RewardEntity  extends BaseResponse{

	/**
	 * kind keeps its default 0 when status is not 1.
	 */
	public int status,kind;//1代表coin,2代表其他
	public int coin,totalCoins;
	public String name,img;
	private String type;

	@Override
	public void paser(JSONObject json) throws Exception {
		JSONObject jsobj = json.optJSONObject("result");
		status = jsobj.optInt("status");
		if(status==1){
			JSONObject data = jsobj.optJSONObject("data");
			type = jsobj.optString("type");
			if("coin".equals(type)){
				if(data!=null){
					coin = data.optInt("coin");
					totalCoins = data.optInt("total_coins");
				}
				kind = 1;
			}else{
				kind = 2;
				if(data!=null){
					name = data.optString("name", null);
					img = data.optString("img", null);
				}
			}
		}
	}

}
