/*
 * Fetches match statistics by sending gid as an int with request code 1300 and a false trailing
 * flag.
 */
package com.welrozo.football.match.request;

import com.base.core.net.BaseSender;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;

public class MatchStatsRequest extends BaseSender {

    public static void requestMatchStats(SocketRoomActivity activity, int gid, ResponseListener r) {
        RequestParams params = buildCommonParams(activity);
        params.put("gid", gid);
        sendRequest(activity, 1300, params, r, false);
    }
}
