/*
 * Parses a search-suggestion response into a string array: the top-level "error" value is copied
 * as text, and each entry of the "list" array inside the "result" object becomes one element of
 * suggests, in order.
 */
package com.welrozo.football.search.entity;

import java.util.Arrays;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SearchSuggestionEntity
 */
public class SearchSuggestionEntity extends BaseResponse {
    /**
     * Stays null when the input, the result object or the list array is missing, or when the list
     * is empty, so it is never an empty array.
     */
    public String[] suggests;
    public String error;

    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        if (jsonObject != null) {
            // optString gives "" when "error" is absent, so error is non-null after any non-null
            // input.
            error = jsonObject.optString("error");
            JSONObject result = jsonObject.optJSONObject("result");
            if (result != null) {
                JSONArray data = result.optJSONArray("list");
                if (data != null) {
                    int size = data.length();
                    if (size > 0) {
                        suggests = new String[size];
                        for (int i = 0; i < data.length(); i++) {
                            // Each list entry must be a JSON string; any other type makes this
                            // cast throw ClassCastException out of paser.
                            String item = (String) data.get(i);
                            suggests[i] = item;
                        }
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return "SearchSuggestionEntity{" +
                "suggests=" + Arrays.toString(suggests) +
                ", error='" + error + '\'' +
                '}';
    }
}
