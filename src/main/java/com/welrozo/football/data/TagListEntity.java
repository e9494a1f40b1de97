/*
 * Declares a tag list, but paser leaves tags unfilled, so it stays null.
 */
package com.welrozo.football.data;

import java.util.ArrayList;

import org.json.JSONObject;

import com.welrozo.framework.android.model.BaseResponse;

public class TagListEntity extends BaseResponse {
	public ArrayList<TagEntity> tags;

	@Override
	public void paser(JSONObject root) throws Exception {
	}
}
