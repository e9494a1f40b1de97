/*
 * Message requests built on BaseSender: every method takes common params from the activity, adds
 * its own keys and sends them with a fixed numeric code, and results arrive only through the
 * ResponseListener. The class keeps no state, so the methods can be called in any order and carry
 * nothing from one call to the next. Both the list and new-message checks accept an optional time
 * filter.
 */
package com.welrozo.football.account.api;

import android.text.TextUtils;

import com.base.core.net.BaseSender;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;

public class MessageApi extends BaseSender {
    public static void loadMessages(SocketRoomActivity context,
                                    String time, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        // TextUtils.isEmpty is true for both null and "", so either one leaves out last_time and
        // sends only the common params.
        if (!TextUtils.isEmpty(time))
            params.put("last_time", time);
        sendRequest(context, 234, params, listener);
    }

    public static boolean hasNewMessages(SocketRoomActivity context,
                                         String time, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        if (!TextUtils.isEmpty(time)) {
            params.put("last_time", time);
        }
        // This is the only method here that hands sendRequest's boolean result back to its caller;
        // the meaning of that value lies with BaseSender.
        return sendRequest(context, 233, params, listener);
    }

    public static void loadMessageCount(SocketRoomActivity context, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        sendRequest(context, 235, params, listener);
    }

    public static void loadChatHistory(SocketRoomActivity context, String from_puid, String msgId, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("from_puid", from_puid);
        params.put("pmid", msgId);
        // Uses the overload that also takes a string, empty here, and a trailing true, unlike the
        // shorter calls elsewhere in this class.
        sendRequest(context, 800, "", params, listener, true);
    }

    // 获取最新私信
    public static void sendPrivateMessage(SocketRoomActivity context, String from_puid, String msgId, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("from_puid", from_puid);
        params.put("pmid", msgId);
        // Sends the same two keys as loadChatHistory, but with a different request code and
        // through the overload without the string and flag.
        sendRequest(context, 801, params, listener);
    }

    // 发私信
    public static void sendMessageContent(SocketRoomActivity context, String receiver_puid, String content, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("receiver_puid", receiver_puid);
        params.put("content", content);
        sendRequest(context, 1000011, params, listener);
    }

    public static void clearMessages(SocketRoomActivity context, String from, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("clear_puid", from);
        sendRequest(context, 1000012, params, listener);
    }

    public static void setMessageBlock(SocketRoomActivity context, String from, int block, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("block_puid", from);
        // The int goes into the params as given; nothing here limits it to particular values.
        params.put("is_block", block);
        sendRequest(context, 1000013, params, listener);
    }

    public static void deleteMessageUser(SocketRoomActivity context, String other_puid, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("other_puid", other_puid);
        sendRequest(context, 802, params, listener);
    }
}
