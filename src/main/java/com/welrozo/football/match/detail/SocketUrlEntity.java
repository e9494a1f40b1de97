package com.welrozo.football.match.detail;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONArray;

/**
 * Reply of request 19: the addresses of the live socket servers, a top-level JSON array of
 * strings. The room connects to the first one.
 */
public class SocketUrlEntity extends BaseResponse {

    public String[] urls;

    public void parseEvents(JSONArray array) throws Exception {
        urls = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            urls[i] = array.getString(i);
        }
    }
}
