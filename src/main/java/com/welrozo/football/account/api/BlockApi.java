/*
 * Static request helpers for blocking: each one fills a RequestParams from buildCommonParams, adds
 * its own keys and passes it, with a fixed numeric request code, to the inherited sendRequest,
 * which reports back through the listener.
 */
package com.welrozo.football.account.api;

import com.base.core.net.BaseSender;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;

public class BlockApi extends BaseSender {
    public static void loadBlockList(SocketRoomActivity context, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        sendRequest(context, 100950, params, listener, false);
    }

    public static void reportBlock(SocketRoomActivity context, String id, String type, ResponseListener listener) {
        // Common params come from the application instance here rather than from the passed
        // activity, but the activity is still what sendRequest receives; the type argument travels
        // under the key "rid".
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        params.put("block", id);
        params.put("rid", type);
        sendRequest(context, 100951, "", params, listener, false);
    }
}
