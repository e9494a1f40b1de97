/*
 * Builds and sends two kinds of search request on top of BaseSender: a keyword search with a sort
 * value, and a search narrowed by type and page. Each starts from buildCommonParams and is passed
 * to sendRequest with its own numeric code, 2001 or 2002.
 */
package com.welrozo.football.search.sender;

import android.text.TextUtils;

import com.base.core.net.BaseSender;
import com.base.core.util.AppLogger;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;

/**
 * SearchClassifySender
 */
public class SearchClassifySender extends BaseSender {

    public static void sendSearchWithSort(SocketRoomActivity activity, String title, String sort, ResponseListener responseListener) {
        RequestParams params = buildCommonParams(activity);
        params.put("keyword", title);
        params.put("sort", sort);
        sendRequest(activity, 2001, params, responseListener, false);
    }

    public static void sendClassifySearch(SocketRoomActivity activity, String type, String title, int fid, int pageNo, ResponseListener responseListener) {
        // An empty or null type only logs an error; no request is sent and the listener is not
        // passed on.
        if (TextUtils.isEmpty(type)) {
            AppLogger.error("SearchBaseSender", "classifySearch search type is empty");
        } else {
            RequestParams params = buildCommonParams(activity);
            params.put("keyword", title);
            params.put("type", type);
            params.put("page", pageNo);
            // fid is sent only for type "posts" and only when it is not -1. For example, "posts"
            // with 12 adds fid=12, while "news" with 12 or "posts" with -1 leaves it out.
            if (fid != -1 && type.equals("posts")) {
                params.put("fid", fid);
            }
            sendRequest(activity, 2002, params, responseListener, false);
        }
    }
}
