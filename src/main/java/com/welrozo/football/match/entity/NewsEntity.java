/*
 * Reads a match report whose "result" may be either an object with the full report or a plain
 * string.
 */
package com.welrozo.football.match.entity;

import java.io.Serializable;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

/**
 * 赛况详情
 */
public class NewsEntity extends BaseResponse implements Serializable {
	
	public int gid;
	public String title;
	public String content;
	public String img; //图片
	public String videoLink; //视频
	
	@Override
	public void paser(JSONObject jsonObject) throws Exception {
		JSONObject result = jsonObject.optJSONObject("result");
		// When "result" is not an object, its text goes into content and the other fields keep
		// their old values.
		if(result == null){
			content = jsonObject.optString("result", null);
		} else {
			gid = result.optInt("gid");
			// These default to null rather than empty strings, so callers must null-check them.
			title = result.optString("title", null);
			content = result.optString("content", null);
			img = result.optString("img", null);
			videoLink = result.optString("video_link", null);
		}
	}
}
