/*
 * Parses a live-stream reply that comes in one of two shapes, then passes the inner "result"
 * object to GiftData's own parsing.
 */
package com.welrozo.football.match.entity;

import com.welrozo.football.data.GiftData;

import org.json.JSONObject;

/**  
 * 视频直播
 */
public class LiveStreamEntity extends GiftData {
	
	public String adUrl;//广告跳转链接
	public String adImg;//广告图片
	
	public String onlineFlag;//在线状态
	public String onlineInfo;//在线异常报错信息

	@Override
	public void paser(JSONObject jsonObject) throws Exception {
		// This is read before the branch so both shapes keep the online flag; it is null when the
		// key is absent.
		onlineFlag = jsonObject.optString("online", null);
		
		JSONObject resObj = null;
		// 在线异常，{pid=xx, online=error}
		if(jsonObject.has("pid")){
			pid = jsonObject.optInt("pid", -1);
			onlineInfo = jsonObject.optString("online", null);
			// getJSONObject throws when "result" is missing, so both shapes require it.
			resObj = jsonObject.getJSONObject("result");
		} else {
			// 在线或者没有直播流
			resObj = jsonObject.getJSONObject("result");
			pid = resObj.optInt("pid", -1);
			tvLink = resObj.optString("tvlink", "");
			
			// isNull is true for a missing key and for a JSON null, so the ad fields are only
			// filled when an ad is present.
			if(!resObj.isNull("ad")){
				JSONObject adObj = resObj.optJSONObject("ad");
				adImg = adObj.optString("img");
				adUrl = adObj.optString("url");
			}
		}
		// The parent parses the same result object after the fields above are set.
		super.paser(resObj);
	} 
}
