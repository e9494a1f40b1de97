/*
 * Copies the JSON "url" and "img" keys into url and imageUrl; a null object leaves both fields
 * null.
 */
package com.welrozo.football.match.entity;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class ImageUrlEntity extends BaseResponse {

	public String url; //照片连接
	public String imageUrl; //图片连接


	@Override
	public void paser(JSONObject jsonObject) throws Exception {
		if (null != jsonObject) {
			url = jsonObject.optString("url");
			imageUrl = jsonObject.optString("img");
		}
	}
}
