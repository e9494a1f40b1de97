/*
 * Maps one category JSON object onto public fields after the base parse. A missing cate_id leaves
 * cateId at 0, and missing strings become empty.
 */
package com.welrozo.football.detail.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class CategoryInfo extends BaseResponse {
	public long cateId;
	public String url;
	public String name;
	public String cateType;

	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);

		cateId = json.optLong("cate_id", 0);
		url = json.optString("url");
		name = json.optString("name");
		cateType = json.optString("cate_type");
	}

}
