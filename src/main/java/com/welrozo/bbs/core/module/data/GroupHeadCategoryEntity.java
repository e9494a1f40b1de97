/*
 * Parses a board header from the data object of a reply. It reads the id, default tab, logo, pid
 * and name, then gathers every sub group into one category with an empty name, which becomes the
 * single entry of groupList.
 */
package com.welrozo.bbs.core.module.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupHeadCategoryEntity {

    public int id;

    public String boardName;

    public String description;

    public String icon;

    public int vieworder;

    public String default_tab;

    public String user_password;

    public int pid;

    public List<GroupCategoryEntity> groupList;

    public void paser(JSONObject datajson) throws Exception {
        // Nothing is filled when the data key is absent, and groupList then stays null.
        if (datajson.has("data")) {
            JSONObject dataJson = datajson.optJSONObject("data");
            id = dataJson.optInt("fid");
            default_tab = dataJson.optString("default_tab");
            icon = dataJson.optString("logo");
            pid = dataJson.optInt("pid");
            boardName = dataJson.optString("name");
            // groupList always gets exactly one category, even when sub is empty, so callers see a
            // list of size one holding an empty category list.
            groupList = new ArrayList<GroupCategoryEntity>();
            GroupCategoryEntity categoryEntity = new GroupCategoryEntity();
            categoryEntity.categoryName = "";
            categoryEntity.categoryList = new ArrayList<GroupEntity>();
            JSONArray subsObj = dataJson.optJSONArray("sub");
            if (subsObj != null && subsObj.length() > 0) {
                for (int i = 0; i < subsObj.length(); i++) {
                    JSONObject subObj = subsObj.optJSONObject(i);
                    // Entries in sub that are not JSON objects are skipped.
                    if (subObj != null) {
                        GroupEntity groupEntity = new GroupEntity();
                        groupEntity.paser(subObj);
                        categoryEntity.categoryList.add(groupEntity);
                    }
                }
            }
            groupList.add(categoryEntity);

        }
    }

}
