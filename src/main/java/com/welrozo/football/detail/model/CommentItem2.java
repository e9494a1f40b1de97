/*
 * Parses one comment object into public fields, including an optional quoted comment that is
 * parsed as a CommentItem. depth, parentIndex, showQuote, visible and bestRank are not read from
 * JSON and keep their initial values after parsing.
 */
package com.welrozo.football.detail.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class CommentItem2 extends BaseResponse{
	public long ncid;
	public long quoteNcid;
	public String userName;
	public int lighted;
	public String lightCount;
	public String unlightCount;
	public String content;
	public String from;
	public String createTime;
	public CommentItem quoteData;
	public int isHide;
	public int isDelete;
	public int floor;
	public int depth = 0;
	public int bestRank;
	public int parentIndex = -1;
	public boolean showQuote = true;
	public boolean visible = true;
	
	@Override
	public void paser(JSONObject json) throws Exception {
		ncid = json.optLong("ncid");
		quoteNcid = json.optLong("quote_ncid");
		JSONObject q = json.optJSONObject("quote_data");
		if(q != null){
			quoteData = new CommentItem();
			quoteData.paser(q);
		}
		userName = json.optString("user_name");
		lightCount = json.optString("light_count");
		unlightCount = json.optString("unlight_count");
		// The null default keeps content null, not empty, when the key is absent, unlike the other
		// strings here.
		content = json.optString("content",null);
		from = json.optString("from");
		createTime = json.optString("create_time");
		lighted = json.optInt("lighted");
		if(json.has("is_hide")){
			isHide = json.optInt("is_hide");
		}else{
			isHide = 0;
		}
		
		if(json.has("is_delete")){
			isDelete = json.optInt("is_delete");
		}else{
			isDelete = 0;
		}
		
		// Missing counts arrive as empty strings from optString and are set to "0", so an absent
		// light_count reads as "0" rather than "".
		if ("".equals(lightCount)) {
			lightCount = "0";
		}
		if ("".equals(unlightCount)) {
			unlightCount = "0";
		}
		
	}
}
