/*
 * Holds a public int code that callers set directly, and its parse method leaves every field
 * unchanged.
 */
package com.welrozo.football.match.video;

import org.json.JSONObject;

public class AdEntity {

    public int code ;

    public AdEntity() {
    }

    public void parse(JSONObject jsonObject) throws Exception {

    }
}
