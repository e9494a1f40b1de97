/*
 * Parses a board from JSON: its fid, logo, pid and name, plus the sub array, each entry of which
 * becomes a GroupCategoryEntity in groupList. super.paser is not called, so envelope fields such
 * as msg and status keep their defaults.
 */
package com.welrozo.bbs.core.module.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoardEntity extends BbsBaseEntity {

    public int id;

    public String boardName;

    public String description;

    public String icon;

    public int vieworder;

    public String default_tab;

    public String user_password;

    public int pid;

    public List<GroupCategoryEntity> groupList;

    @Override
    public void paser(JSONObject dataJson) throws Exception {
        // The board id comes from the fid key and the name from name; description, vieworder,
        // default_tab and user_password are not filled here.
        id = dataJson.optInt("fid");
        icon = dataJson.optString("logo");
        pid = dataJson.optInt("pid");
        boardName = dataJson.optString("name");
        // groupList is always created, so it is empty rather than null when sub is missing or
        // empty.
        groupList = new ArrayList<GroupCategoryEntity>();

        JSONArray subsObj = dataJson.optJSONArray("sub");
        if (subsObj != null && subsObj.length() > 0) {
            for (int i = 0; i < subsObj.length(); i++) {
                JSONObject subObj = subsObj.optJSONObject(i);
                GroupCategoryEntity categoryEntity = new GroupCategoryEntity();
                categoryEntity.paser(subObj);
                groupList.add(categoryEntity);
            }
        }
    }

}
