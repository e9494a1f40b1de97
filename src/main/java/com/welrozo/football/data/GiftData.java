package com.welrozo.football.data;

import com.welrozo.football.match.video.GiftEntity;
import com.welrozo.framework.android.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What every live-room reply carries besides its own keys: the gifts of the room and the
 * play-by-play lines. Subclasses hand the object holding "gifts" and "data" to paser.
 */
public class GiftData extends BaseResponse {

	public int pid;

	public String tvLink;

	/**
	 * Highest play-by-play pid of the reply; -1 when it carries none.
	 */
	public int roomPid = -1;

	public ArrayList<DataItem2> dataList;

	public ArrayList<GiftEntity> gifts;

	@Override
	public void paser(JSONObject json) throws Exception {
		JSONArray array = json.optJSONArray("gifts");
		if (array != null) {
			gifts = new ArrayList<GiftEntity>();
			for (int i = 0; i < array.length(); i++) {
				GiftEntity gift = new GiftEntity();
				gift.paser(array.getJSONObject(i));
				gifts.add(gift);
			}
		}
		array = json.optJSONArray("data");
		if (array != null) {
			dataList = new ArrayList<DataItem2>();
			for (int i = 0; i < array.length(); i++) {
				DataItem2 item = new DataItem2();
				item.paser(array.getJSONObject(i));
				dataList.add(item);
			}
		}
	}

	/**
	 * 竞猜：一道题，它的状态和可选答案
	 */
	public static class Casino {
		public int casinoId;
		public String content;
		public int maxBet;
		public int userCount;
		public String desc;
		public int statusId;
		public String statusDesc;
		public int expire;
		public List<Answer> answers = new ArrayList<Answer>();

		public static class Answer {
			public int id;
			public String title;

			public Answer(int id, String title) {
				this.id = id;
				this.title = title;
			}
		}
	}
}
