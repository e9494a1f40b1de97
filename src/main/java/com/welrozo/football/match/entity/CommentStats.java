/*
 * Parses the like and dislike state of one comment from the "result" object of a response, with
 * status, comment id and both counts each defaulting to 0.
 */
package com.welrozo.football.match.entity;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

/**
 * 对评论的赞踩实体
 */
public class CommentStats extends BaseResponse {
	/**
	 * 是否已经踩
	 */
	public int status;

	/**
	 * 评论id
	 */
	public int coid;

	/**
	 * 赞的总数
	 */
	public int like;

	/**
	 * 踩的总数
	 */
	public int dislike;

	@Override
	public void paser(JSONObject jsonObject) throws Exception {
		JSONObject jsonObjectResult = jsonObject.optJSONObject("result");
		if (jsonObjectResult == null) {
			// Without "result", paser returns early and every field keeps its previous value,
			// which is 0 on a new object.
			return;
		}
		status = jsonObjectResult.optInt("status", 0);

		coid = jsonObjectResult.optInt("coid", 0);
		like = jsonObjectResult.optInt("like", 0);

		if (jsonObjectResult != null) {
			coid = jsonObjectResult.optInt("coid", 0);
			like = jsonObjectResult.optInt("like", 0);
		}

		dislike = jsonObjectResult.optInt("dislike", 0);

	}

}
