/*
 * Sends two search requests through BaseSender with the common parameters: one with no extra
 * fields, using code 1999, and one carrying a keyword, using code 2000.
 */
package com.welrozo.football.search.sender;

import android.text.TextUtils;

import com.base.core.net.BaseSender;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;

/**
 * SearchSender
 */
public class SearchSender extends BaseSender {

    public static void sendSearch(SocketRoomActivity activity, ResponseListener responseListener) {
        RequestParams params = buildCommonParams(activity);
        sendRequest(activity, 1999, params, responseListener, false);
    }

    public static void sendSearchKeyword(SocketRoomActivity activity, ResponseListener responseListener, String keyword) {
        // Skips the request for a null, empty or whitespace-only keyword; the first check keeps
        // trim from running on null, and the keyword is sent untrimmed.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
            RequestParams params = buildCommonParams(activity);
            params.put("keyword", keyword);
            sendRequest(activity, 2000, params, responseListener, false);
        }
    }
}
