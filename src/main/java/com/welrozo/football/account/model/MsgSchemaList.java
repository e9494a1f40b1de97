/*
 * Reads the default message type and the list of message categories from "result", copying each
 * element's four fields into a MsgSchema.
 */
package com.welrozo.football.account.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class MsgSchemaList extends BaseResponse {
	public int defaultMsgType;
	public ArrayList<MsgSchema> schemas;
	@Override
	public void paser(JSONObject json) throws Exception {
		JSONObject response = json.optJSONObject("result");
		if (response != null) {
			defaultMsgType = response.optInt("default_msg_type");
			JSONArray jsonArray = response.optJSONArray("schema_list");
			if (jsonArray != null) {
				// schemas stays null when "result" or "schema_list" is missing; an empty array
				// gives an empty list.
				schemas = new ArrayList<MsgSchema>();
				MsgSchema item;
				for (int i = 0; i < jsonArray.length(); i++) {
					// Reuses the parameter variable for each element, because the outer object is
					// no longer read once the loop starts.
					json = jsonArray.getJSONObject(i);
					item = new MsgSchema();
					item.msgType = json.optInt("msg_type");
					item.url = json.optString("url");
					item.name = json.optString("name");
					item.unreadCount = json.optInt("unread_count");
					schemas.add(item);
				}
			}
		}
	}
}
