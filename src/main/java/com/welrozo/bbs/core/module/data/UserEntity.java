/*
 * Holds one forum user's profile fields and post, reply and favorite counters, filled from a JSON
 * object by paser. Every field is read with an opt* call, so a missing key leaves 0 or an empty
 * string instead of throwing.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class UserEntity {

	public int id;
	public int uid;
	public String username;
	public String icon;
	public int sex;
	public int banned;
	public int level;
	public int postNum;
	public int replyNum;
	public int favoriteNum;
	public BadgeEntity badge;

	public void paser(JSONObject json) throws Exception {
        id = json.optInt("id");
        uid = json.optInt("uid");
        username = json.optString("username");
        icon = json.optString("icon");
        sex = json.optInt("sex");
        banned = json.optInt("banned");
        level = json.optInt("level");
        postNum = json.optInt("postNum");
        favoriteNum = json.optInt("favoriteNum");
        replyNum = json.optInt("replyNum");

        // badge stays null unless the JSON has a "badge" object, so callers must check it before
        // use.
        JSONObject badgeJSONObject = json.optJSONObject("badge");
        if (badgeJSONObject != null) {
            badge = new BadgeEntity();
            badge.paser(badgeJSONObject);
        }
	}
}
