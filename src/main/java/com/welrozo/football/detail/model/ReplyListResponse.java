/*
 * Parses a page of replies from the "result" object into ReplyItem entries. It records the paging
 * and message flags, and the id and creation time of the last entry.
 */
package com.welrozo.football.detail.model;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class ReplyListResponse extends BaseResponse {
	public boolean lastPage;
	public boolean isLogin;
	public boolean hasNewMsg;
	public String lastCreateTime;
	public long lastId;
	public LinkedList<ReplyItem> replies;
	@Override
	public void paser(JSONObject json) throws Exception {
		super.paser(json);

		isLogin = json.optInt("is_login") == 1 ? true : false;

		JSONObject result = json.optJSONObject("result");

		// lastPage is true when hasNextPage is 0 or missing, and hasNewMsg needs isNewMsg to equal
		// exactly 1.
		lastPage = result.optInt("hasNextPage") == 0 ? true : false;
		hasNewMsg = result.optInt("isNewMsg") == 1 ? true : false;

		JSONArray array = result.optJSONArray("data");
		if (array != null) {
			int length = array.length();
			replies = new LinkedList<ReplyItem>();
			for (int i = 0; i < length; i++) {
				ReplyItem replyItem = new ReplyItem();
				replyItem.paser(array.getJSONObject(i));
				replies.add(replyItem);
				// Only the final element sets lastId and lastCreateTime. With an empty array, both
				// keep their earlier values; for example, createTime 1500 becomes the string
				// "1500".
				if (i == length - 1) {
					lastId = replyItem.replyId;
					lastCreateTime = replyItem.createTime + "";
				}
			}
		}
	}
}
