/*
 * Reads the share targets' strings, plus an image, a link and a summary, from a share JSON object;
 * absent keys give empty strings.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class GroupThreadPostsDetailShareInfoEntity {
    public String web_chat;
    public String qq;
    public String weibo;
    public String qzone;
    public String webchat_moments;
    public String img;
    public String url;
    public String summary;

    public void paser(JSONObject dataJson) throws Exception {
        // Keys differ from field names here: wechat_moments fills webchat_moments and wechat fills
        // web_chat, so renaming either side breaks the mapping.
        webchat_moments = dataJson.optString("wechat_moments");
        qzone = dataJson.optString("qzone");
        weibo = dataJson.optString("weibo");
        web_chat = dataJson.optString("wechat");
        img = dataJson.optString("img");
        url = dataJson.optString("url");
        qq = dataJson.optString("qq");
        summary = dataJson.optString("summary");

    }

}
