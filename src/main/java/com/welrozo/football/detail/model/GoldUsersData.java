/*
 * Parses a gold-users page into a count string, a paging flag, a header, a user count and a list
 * of RewardRecord built from the "goldUsers" array. Getters and setters expose the list and the
 * non-public fields.
 */
package com.welrozo.football.detail.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class GoldUsersData extends BaseResponse{
	ArrayList<RewardRecord> goldUsers;
	private String goldCount;
	public boolean hasNextPage;
	public String header;
	public boolean hasGold;
	
	private double userCount;

	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);
		goldCount = json.optString("goldCount");
		// Any non-zero hasNextPage integer counts as true, and a missing key gives 0, which is
		// false.
		hasNextPage = json.optInt("hasNextPage") != 0;
		header = json.optString("header");
		
		// For example, "3" gives true, while "0" or a missing key, which yields "", gives false.
		hasGold = (goldCount != null && !"".equals(goldCount) && !"0".equals(goldCount));
		userCount = json.optDouble("userCount");
		goldUsers = new ArrayList<RewardRecord>();
		JSONArray users = json.optJSONArray("goldUsers");
		if (users != null && users.length() > 0) {
			int len = users.length();
			for (int i = 0; i < len; i++) {
				JSONObject obj = users.optJSONObject(i);
				// Entries that are not objects are skipped instead of failing the parse, so the
				// list can be shorter than the array.
				if (obj != null) {
					RewardRecord user = new RewardRecord();
					user.paser(obj);
					goldUsers.add(user);
				}
			}
		}
	}

	public ArrayList<RewardRecord> getGoldUsers() {
		return goldUsers;
	}

	public void setGoldUsers(ArrayList<RewardRecord> goldUsers) {
		this.goldUsers = goldUsers;
	}

	public String getGoldCount() {
		return goldCount;
	}

	public void setGoldCount(String goldCount) {
		this.goldCount = goldCount;
	}

	public double getUserCount() {
		return userCount;
	}

	public void setUserCount(double userCount) {
		this.userCount = userCount;
	}
	
}
