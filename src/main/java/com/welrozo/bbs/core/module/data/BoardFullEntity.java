/*
 * Reads "default_tab" and "data" from the top level of the reply rather than from a "result"
 * object. default_tab is 0 when absent.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * All boards (request 1): "data" holds the boards, "default_tab" the board shown first.
 */
public class BoardFullEntity {
	/**
	 * Created with the object, so it is never null; each paser call appends to it.
	 */
	public List<BoardEntity> boardList = new ArrayList<BoardEntity>();
	public int default_tab;

	public void paser(JSONObject dataJson) throws Exception {
		default_tab = dataJson.optInt("default_tab");
		JSONArray boards = dataJson.optJSONArray("data");
		if (boards != null) {
			for (int i = 0; i < boards.length(); i++) {
				BoardEntity board = new BoardEntity();
				board.paser(boards.getJSONObject(i));
				boardList.add(board);
			}
		}
	}
}
