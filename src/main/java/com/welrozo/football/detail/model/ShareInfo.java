/*
 * Holds a share title, per-channel share texts, a url, an image and a summary, each read with
 * optString so a missing key becomes an empty string; the base paser is not called.
 */
package com.welrozo.football.detail.model;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

/**
 * 分享信息
 */
public class ShareInfo extends BaseResponse {
	
	public String title;
	public String wechat;
	public String wechatMoments;
	public String qzone;
	public String weibo;
	public String url;
	public String img;
	public String summary;
	public String qq;

	@Override
	public void paser(JSONObject json) throws Exception {
		title = json.optString("title");
		wechat = json.optString("wechat");
		wechatMoments = json.optString("wechat_moments");
		qzone = json.optString("qzone");
		weibo = json.optString("weibo");
		url = json.optString("url");
		img = json.optString("img");
		summary = json.optString("summary");
		qq = json.optString("qq");
	}
}
