/*
 * Reads two lists of icon strings, small and big, from a JSON object that holds arrays under those
 * keys.
 */
package com.welrozo.bbs.core.module.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BadgeEntity {
    /**
     * 	"small": ["xxxx.xxx", "xxxx,xxx", ...],
     * 	"big":  ["xxxx.xxx", "xxxx,xxx", ...]
     */
    public List<String> small;
    public List<String> big;

    public void paser(JSONObject jsonObject) throws Exception {
        JSONArray smallArray = jsonObject.optJSONArray("small");
        // The list is created only when the array exists and has at least one entry, so small
        // stays null, not empty, for a missing or empty array.
        if (smallArray != null && smallArray.length() > 0) {
            small = new ArrayList<String>();
            // max is the last index, so i <= max visits every entry; with 3 entries max is 2 and
            // indexes 0, 1 and 2 are read.
            for (int i = 0, max = smallArray.length() - 1; i <= max; i++) {
                String icon = smallArray.optString(i);
                small.add(icon);
            }
        }
        JSONArray bigArray = jsonObject.optJSONArray("big");
        // Same rule as for small: big stays null unless the array has entries.
        if (bigArray != null && bigArray.length() > 0) {
            big = new ArrayList<String>();
            for (int i = 0, max = bigArray.length() - 1; i <= max; i++) {
                String icon = bigArray.optString(i);
                big.add(icon);
            }
        }
    }
}
