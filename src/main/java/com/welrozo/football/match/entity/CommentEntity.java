/*
 * Holds one user comment that paser reads from a JSON object. Each key is read with an opt getter,
 * so a missing key gives 0, false or an empty string instead of throwing. The visible, collapsed
 * and extraCount fields are never read from JSON and keep their defaults until other code sets
 * them.
 */
package com.welrozo.football.match.entity;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class CommentEntity extends BaseResponse {
	public int commentId;// 评论编号
	public String nickname;// 用户昵称
	public String rating;// 评分
	public String desc;// 评论内容
	public boolean liked; // 是否已赞
	public int likedCount;
	public String addTime; // 评论时间
	public int likeCount;
	public int dislikeCount;
	public int isHide;
	public int vip;
	public int extraCount;
	public boolean visible = true; //评论是否显示
	/**
	 * Set by the reply list: a low-score reply shows its mask while collapsed.
	 */
	public boolean collapsed;

	@Override
	public void paser(JSONObject jsonObject) throws Exception {

		dislikeCount = jsonObject.optInt("dislike", 0);
		isHide = jsonObject.optInt("is_hide", 0);
		likeCount = jsonObject.optInt("like", 0);
		commentId = jsonObject.optInt("coid", 0);
		nickname = jsonObject.optString("nickname", "");
		rating = jsonObject.optString("rating", "");
		desc = jsonObject.optString("desc", "");
		// Any nonzero "liked" value counts as liked, so 2 gives true just like 1.
		liked = jsonObject.optInt("liked", 0) != 0;
		// likedCount keeps the raw integer from the same "liked" key that the line above turns
		// into a boolean.
		likedCount = jsonObject.optInt("liked", 0);
		vip = jsonObject.optInt("vip", 0);
		// Without an explicit default, org.json's optString returns an empty string when the key
		// is missing.
		addTime = jsonObject.optString("addtime");
	}
}
