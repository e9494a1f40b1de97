/*
 * Builds the users list from the reply's "result" array.
 */
package com.welrozo.football.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.football.account.model.ItemInfo;
import com.welrozo.framework.android.model.BaseResponse;

public class UserListEntity extends BaseResponse {
	public ArrayList<ItemInfo> users;

	@Override
	public void paser(JSONObject root) throws Exception {
		// Here "result" is an array, not an object. Each element is handed to ItemInfo.paser, and
		// users stays null when the array is absent.
		JSONArray array = root.optJSONArray("result");
		if (array != null) {
			users = new ArrayList<ItemInfo>();
			for (int i = 0; i < array.length(); i++) {
				ItemInfo user = new ItemInfo();
				user.paser(array.getJSONObject(i));
				users.add(user);
			}
		}
	}
}
