/*
 * Parses a news list reply. It keeps the raw "result" array and is_login, and converts each array
 * element into a NewsItem2 in order.
 */
package com.welrozo.football.detail.model;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class NewsListResponse extends BaseResponse {
	public LinkedList<NewsItem2> news;
	public JSONArray result;
	public int isLogin;
	
	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);
		
		result = json.optJSONArray("result");
		isLogin = json.optInt("is_login");
		
		 // news stays null, not empty, when result is missing or has no elements.
		 if (result != null && result.length() > 0){
			int length = result.length();
			news = new LinkedList<NewsItem2>();
			for (int i = 0; i < length; i++) {
				NewsItem2 item = new NewsItem2();
				item.paser(result.getJSONObject(i));
				news.add(item);
			}
		}
		
	}
}
