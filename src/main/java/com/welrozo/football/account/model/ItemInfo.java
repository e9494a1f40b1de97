/*
 * Reads one item's id, name, status and small image from a flat object with no "result" wrapper.
 * Any absent key gives "".
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ItemInfo extends BaseResponse {

	public String id;
	public String name;
	public String imageSmall;
	public String status;
	@Override
	public void paser(JSONObject response) throws Exception {
		id = response.optString("id");
		name = response.optString("name");
		status = response.optString("status");
		imageSmall = response.optString("img_small");
	}
}
