/*
 * Builds a named category of groups from JSON and accepts two shapes. One is a data array of group
 * objects. The other is a categoryList object whose values are group objects under any keys. Each
 * group object becomes a GroupEntity in categoryList.
 */
package com.welrozo.bbs.core.module.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupCategoryEntity extends BbsBaseEntity {

    public String categoryName;

    public List<GroupEntity> categoryList;

    @Override
    public void paser(JSONObject dataJson) throws Exception {
        categoryName = dataJson.optString("name");
        // categoryList is always created, so it is empty, not null, when neither shape is present.
        categoryList = new ArrayList<GroupEntity>();
        JSONArray categoryObj = dataJson.optJSONArray("data");
        if (categoryObj != null && categoryObj.length() > 0) {
            for (int i = 0; i < categoryObj.length(); i++) {
                JSONObject jsonObj = categoryObj.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (jsonObj != null) {
                    GroupEntity groupEntity = new GroupEntity();
                    groupEntity.paser(jsonObj);
                    categoryList.add(groupEntity);
                }
            }
        } else {
            // The categoryList object is read only when the data array is missing or empty.
            JSONObject categoryObj2 = dataJson.optJSONObject("categoryList");
            // When categoryList is absent an empty iterator is used, so the loop runs zero times
            // and categoryObj2 is never read while null.
            Iterator<String> iterator = categoryObj2 != null ? categoryObj2.keys()
                    : new ArrayList<String>().iterator();
            while (iterator.hasNext()) {
                JSONObject jsonObj = categoryObj2.optJSONObject(iterator
                        .next());
                if (jsonObj != null) {
                    GroupEntity groupEntity = new GroupEntity();
                    groupEntity.paser(jsonObj);
                    categoryList.add(groupEntity);
                }
            }

        }

    }
}
