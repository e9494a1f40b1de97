/*
 * Parses a hot-search response into a string array: the top-level "error" value is copied as text,
 * and each entry of the "list" array inside the "result" object becomes one element of hots, in
 * order.
 */
package com.welrozo.football.search.entity;

import java.util.Arrays;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SearchHotEntity
 */
public class SearchHotEntity extends BaseResponse {
    /**
     * Stays null when the input, the result object or the list array is missing, or when the list
     * is empty, so it is never an empty array.
     */
    public String[] hots;
    public String error;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        if (jsonObject != null) {
            error = jsonObject.optString("error");
            JSONObject result = jsonObject.optJSONObject("result");
            if (result != null) {
                JSONArray data = result.optJSONArray("list");
                if (data != null) {
                    int size = data.length();
                    if (size > 0) {
                        hots = new String[size];
                        for (int i = 0; i < data.length(); i++) {
                            // Each list entry must be a JSON string; any other type makes this
                            // cast throw ClassCastException out of paser.
                            String item = (String) data.get(i);
                            hots[i] = item;
                        }
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return "SearchHotEntity{" +
                "hots=" + Arrays.toString(hots) +
                ", error='" + error + '\'' +
                '}';
    }
}
