/*
 * Holds a share link, image and summary, plus one text for each target key: wechat,
 * wechat_moments, qq, qzone and weibo. Each field is the empty string when its key is missing.
 */
package com.welrozo.football.match.video;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class ShareInfoEntity extends BaseResponse {

    public String url;
    public String img;
    public String summary;
    public String wechat;
    public String wechatMoments;
    public String qq;
    public String qzone;
    public String weibo;

    /**
     * jsonObject must not be null; LiveDetailResp calls this only when share holds an object.
     */
    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        wechat = jsonObject.optString("wechat");
        wechatMoments = jsonObject.optString("wechat_moments");
        qzone = jsonObject.optString("qzone");
        weibo = jsonObject.optString("weibo");
        url = jsonObject.optString("url");
        img = jsonObject.optString("img");
        summary = jsonObject.optString("summary");
        qq = jsonObject.optString("qq");
    }
}
