/*
 * Parses a response whose result object holds display flags, up to two tab entries and HomeItem
 * entries into public fields; without a result object the first access throws.
 */
package com.welrozo.football.home.model;

import java.util.LinkedList;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeData extends BaseResponse {

	@Override
	public void paser(JSONObject json) throws Exception {
		JSONObject result = json.optJSONObject("result");

		// True only when display_type is the string "1".
		displayType = "1".equals(result.optString("display_type"));

		if (result.has("tabs")) {

			JSONArray tabArr = result.getJSONArray("tabs");
			if (tabArr != null && tabArr.length() > 0) {
				// The first tab needs title, type and on, because getString and getInt throw when
				// a key is missing; the second tab is optional.
				JSONObject tab1 = tabArr.getJSONObject(0);
				tabTitle = tab1.getString("title");
				tabType = tab1.getString("type");
				tabOn = tab1.getInt("on");

				if (tabArr.length() > 1) {
					JSONObject tab2 = tabArr.getJSONObject(1);
					secondTabType = tab2.getString("type");
					secondTabTitle = tab2.getString("title");
				}

				// the server's "on" flag is stored inverted
				if (tabOn == 1) {
					// For example, on 1 becomes 0, and 0 or any other value becomes 1.
					tabOn = 0;
				} else {
					tabOn = 1;
				}
			}
		}

		JSONArray data = result.optJSONArray("data");
		if (data != null) {
			int length = data.length();
			items = new LinkedList<HomeItem>();
			for (int i = 0; i < length; i++) {
				HomeItem item = new HomeItem();
				item.paser(data.getJSONObject(i));
				// An empty data array leaves lastId unchanged while items becomes an empty list.
				if (i == length - 1) {
					lastId = item.time;
				}
				items.add(item);
			}

		}
		nextDataExists = result.optInt("nextDataExists");
		// Narrowed to a byte, so values outside -128 to 127 wrap.
		open = (byte) result.optInt("open");
		copyrightOpen = result.optInt("copyright_open");
	}

	public long lastId;
	public byte open;
	public int nextDataExists;
	public LinkedList<HomeItem> items;

	public int tabOn;
	public String tabType;
	public String tabTitle;

	public String secondTabType;
	public String secondTabTitle;

	public int copyrightOpen;

	public boolean displayType;
}
