/*
 * Parses one page of a user's threads: the page number, plus each thread object in the "list"
 * array. Each thread object goes to ThreadInfoModelEntity.paser, and the results are kept in array
 * order.
 */
package com.welrozo.bbs.core.module.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserThreadModelEntity {
    public int page;
    public List<ThreadInfoModelEntity> list;

    public void paser(JSONObject json) throws Exception {
        page = json.optInt("page");

        JSONArray threadListJSONArray = json.optJSONArray("list");
        // list is left null, not empty, when "list" is missing or has no entries, so readers must
        // null-check it.
        if (threadListJSONArray != null && threadListJSONArray.length() > 0) {
            list = new ArrayList<>();
            for (int i = 0, MAX = threadListJSONArray.length() - 1; i <= MAX; ++i) {
                JSONObject threadInfoModelJSONObject = threadListJSONArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so list can be shorter than the
                // array.
                if (threadInfoModelJSONObject != null) {
                    ThreadInfoModelEntity threadInfoModelEntity = new ThreadInfoModelEntity();
                    threadInfoModelEntity.paser(threadInfoModelJSONObject);
                    list.add(threadInfoModelEntity);
                }
            }
        }
    }
}
