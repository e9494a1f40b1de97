/*
 * Reads type and name straight from the given object. A missing type gives 0, which is neither 1
 * nor 2.
 */
package com.welrozo.football.data;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

/**
 * 认证用户: type 1 author, 2 official
 */
public class CertUserEntity extends BaseResponse {
	public int type;
	public String name;

	@Override
	public void paser(JSONObject root) throws Exception {
		type = root.optInt("type");
		name = root.optString("name");
	}
}
