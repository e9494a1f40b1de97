/*
 * Fills user profile strings from the "result" object. As a side effect, it saves the avatar and
 * nickname to preferences so they outlast this response.
 */
package com.welrozo.football.data;

import android.text.TextUtils;

import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.util.PrefsUtil;

import org.json.JSONObject;

public class UserInfo extends BaseResponse {
    public String username;
    public String nickname;
    public String avatar;

    public String regTime;
    public String newsCommentUrl;
    public String postsCount;
    public String bbsRecommendUrl;
    public String bbsPostUrl;
    public String bbsMsgUrl;
    public String threadsCount;
    public String commentCount;
    public String token;
    public String recommendCount;

    @Override
    public void paser(JSONObject json) throws Exception {
        // The base class parse runs first, before any field of this class is set.
        super.paser(json);

        JSONObject result = json.optJSONObject("result");

        // Without a "result" object, every field stays null and no preference is written.
        if (result != null) {
            this.nickname = result.optString("nickname");
            this.username = result.optString("username");
            this.avatar = result.optString("header");
            // The avatar is saved even when "header" is missing, overwriting any earlier value
            // with "". By contrast, nickname below is saved only when non-empty, so a missing
            // nickname keeps the last stored one.
            PrefsUtil.put("headsmall",avatar);
            this.regTime = result.optString("reg_time_str");
            this.token = result.optString("token");

            this.threadsCount = result.optString("threads_count");
            this.postsCount = result.optString("posts_count");
            this.commentCount = result.optString("comment_count");
            this.recommendCount = result.optString("recommend_count");
            this.bbsMsgUrl = result.optString("bbs_msg_url");

            this.bbsPostUrl = result.optString("bbs_post_url");
            this.bbsRecommendUrl = result.optString("bbs_recommend_url");
            this.newsCommentUrl = result.optString("news_comment_url");
            if(!TextUtils.isEmpty(nickname)){
            	PrefsUtil.put("nickname", nickname);
            }
        }
    }
}
