/*
 * Sends one request that carries, under the key "code", the value NetworkUtil.getCode returns for
 * the activity.
 */
package com.welrozo.football.account.api;

import com.base.core.net.BaseSender;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.util.NetworkUtil;

public class VerifyCodeApi extends BaseSender {
    public static void sendVerifyCode(SocketRoomActivity context,
                                      ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        // The code is read again on every call; nothing is cached here.
        params.put("code", NetworkUtil.getCode(context));
        sendRequest(context, 804, params, listener, false);
    }
}
