/*
 * Payment requests: each method builds common params from the activity, adds its payment keys and
 * sends them with a fixed request code and a trailing boolean. That boolean is true in all methods
 * except payCharge, which takes it from the caller.
 */
package com.welrozo.football.account.api;

import android.text.TextUtils;

import com.base.core.net.BaseSender;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;

/**
 * 充值接口
 */
public class PayApi extends BaseSender {

    public static void payByAmount(SocketRoomActivity context,
                                   String amount, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("amount", amount);
        // The amount string is passed on unchanged; no parsing or range check happens on the
        // client.
        sendRequest(context, 100202, params, listener,
                true);
    }

    /**
     * The only use shown is the comparison against the type argument in payByType.
     */
    public static final String ALIPAY_APP = "alipay_app";

    public static void payExchange(SocketRoomActivity context, String amount, String event, String exchangeAmount, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        // The first string parameter is stored under the key "type". The third is stored under
        // "exchangeAmount".
        params.put("type", amount);
        params.put("event", event);
        params.put("exchangeAmount", exchangeAmount);
        sendRequest(context, 100904, params, listener, true);
    }

    // 充值
    public static void payCharge(SocketRoomActivity context, String type, String event, String amount, String agent, boolean alipay, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("type", type);
        params.put("event", event);
        params.put("charge", amount);
        // Here the agent is optional: null or "" leaves the key out. payWithAgent puts it
        // unconditionally.
        if (!TextUtils.isEmpty(agent)) {
            params.put("agent", agent);
        }
        // The caller's alipay flag becomes the trailing sendRequest argument in place of the fixed
        // true used by the other methods.
        sendRequest(context, 100902, params, listener, alipay);
    }

    public static void loadPayChannels(SocketRoomActivity context, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        sendRequest(context, 100900, params, listener, true);
    }

    public static void loadPayOrders(SocketRoomActivity context, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        sendRequest(context, 100803, params, listener, true);
    }

    public static void payByType(SocketRoomActivity context, String type, String amount, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("type", type);
        params.put("charge", amount);
        if (ALIPAY_APP.equals(type)) {
        }
        sendRequest(context, 100805, params, listener, true);
    }

    public static void payWithAgent(SocketRoomActivity context, String type,
                                    String event, String amount, String agent, ResponseListener listener) {
        RequestParams params = buildCommonParams(context);
        params.put("type", type);
        params.put("event", event);
        params.put("charge", amount);
        // Put even when agent is null or empty, unlike the guarded put in payCharge.
        params.put("agent", agent);
        sendRequest(context, 100300, params, listener, true);
    }
}
