/*
 * Maps one group JSON object onto flat fields, several of them read from the same key, with absent
 * strings becoming empty and absent numbers 0.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class GroupEntity {
    public int id;
    public int createAt;
    public int attention;
    public String categoryName;
    public int categoryId;

    public int groupBoardId;
    public int uid;
    public String groupName;
    public String groupCover;
    public String groupAvator;
    public int groupMember;
    public int orderBy;
    public String groupArticle; // 自定义属性
    public String groupNote; // 自定义属性
    public String color;
    public int colorStyle;
    public String description;
    public String backImg;
    public int count;
    public int pid;
    public int password; // 是否有密码

    public String is_skip;//是否进入跳转流程;
    public String skip_content;//描述信息;
    public String skip_url;
    public String digest;

    public void paser(JSONObject dataJson) throws Exception {
        // fid feeds both id and groupBoardId, name feeds both categoryName and groupName, and logo
        // feeds both groupCover and groupAvator, so each pair always holds the same value.
        id = dataJson.optInt("fid");
        categoryName = dataJson.optString("name");
        groupBoardId = dataJson.optInt("fid");
        groupCover = dataJson.optString("logo");
        categoryId = dataJson.optInt("categoryId");
        pid = dataJson.optInt("pid");
        groupAvator = dataJson.optString("logo");
        uid = dataJson.optInt("uid");
        groupName = dataJson.optString("name");
        groupMember = dataJson.optInt("groupMember");
        orderBy = dataJson.optInt("orderBy");
        createAt = dataJson.optInt("createAt");
        attention = dataJson.optInt("attention");
        groupArticle = dataJson.optString("groupArticle");
        groupNote = dataJson.optString("groupNote");
        color = dataJson.optString("color");
        colorStyle = dataJson.optInt("colorStyle");
        description = dataJson.optString("description");
        backImg = dataJson.optString("backImg");
        // password is the user_password key read as an int; a missing or non-numeric value gives
        // 0.
        password = dataJson.optInt("user_password");
        count = dataJson.optInt("count");
        // is_skip, skip_content and skip_url stay strings, exactly as sent.
        is_skip = dataJson.optString("is_skip");
        skip_content = dataJson.optString("skip_content");
        skip_url = dataJson.optString("skip_url");
        digest = dataJson.optString("digest");
    }

}
