/*
 * Copies type, groupId, groupName, index and an image list from a String-keyed map into this
 * model's public fields. It wraps the map in a JSONObject and touches only the keys that are
 * present.
 */
package com.welrozo.bbs.core.common.dal.h5.ParamsModel;

import com.welrozo.framework.android.parser.Parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParamsModel implements Parser<ParamsModel> {

    public int type;
    public int groupId;
    public String groupName;
    public List<String> imgs;
    public int index;

    @Override
    public ParamsModel parse(Object params) throws Exception {

        // Any argument that is not a Map throws ClassCastException here.
        Map<String, Object> jsMap = (Map<String, Object>) params;
        JSONObject jsonObject = new JSONObject(jsMap);

        if (jsonObject.has("type")) {
            type = jsonObject.optInt("type");
        }
        if (jsonObject.has("groupId")) {
            groupId = jsonObject.optInt("groupId");
        }
        if (jsonObject.has("groupName")) {
            groupName = jsonObject.optString("groupName");
        }
        if (jsonObject.has("index")) {
            index = jsonObject.optInt("index");
        }
        // imgs stays null when the key is missing, and becomes an empty list when its value holds
        // no usable entries.
        if (jsonObject.has("imgs")) {
            imgs = new ArrayList<String>();
            JSONArray jsonArray = jsonObject.optJSONArray("imgs");
            if (jsonArray != null && jsonArray.length() > 0) {
                // The bound is length minus one with <=, which still covers every index; three
                // entries give i = 0, 1, 2.
                for (int i = 0, length = jsonArray.length() - 1; i <= length; i++) {
                    String img = jsonArray.optString(i);
                    imgs.add(img);
                }
            }
            if (jsonArray == null) {
                String imgArray = jsonObject.optString("imgs");
                // A string value that begins with '[' after trimming is parsed as an array, and
                // malformed text throws JSONException out of parse.
                if(imgArray != null && imgArray.trim().startsWith("[")) {
                    JSONArray jsonArrayNew = new JSONArray(imgArray);
                    if(jsonArrayNew != null && jsonArrayNew.length() > 0) {
                        for (int i = 0, length = jsonArrayNew.length() - 1; i <= length; i++) {
                            String img = jsonArrayNew.optString(i);
                            imgs.add(img);
                        }
                    }
                }
            }

        }
        return this;
    }
}
