/*
 * Fills RequestParams for home-page startup, preload, notice, day-page, config and recommendation
 * requests, and for event and audit reports. Each set goes with a numeric code to the inherited
 * sendRequest. Before startup and day-page requests it calls CachePolicy.Mode.update. Day pages
 * rely on a caller-owned list of requested days to skip repeats. Reports use hand-built params and
 * the shared, lazily filled clientName, and go out only when a stored URL preference is non-empty.
 */
package com.welrozo.football.home.request;

import android.content.Context;
import android.text.TextUtils;

import com.base.core.constants.ApiConfig;
import com.base.core.constants.UrlConfig;
import com.base.core.net.BaseSender;
import com.base.core.util.FlagStore;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.cache.CachePolicy;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.ArrayList;

/**
 * 主页数据请求
 */

public class HomeDataRefresher extends BaseSender
{

    /** 取主页启动数据 */
    public static void loadStartup(SocketRoomActivity context, ResponseListener callback)
    {
        RequestParams params = buildCommonParams(context);
        // "dv" reuses the stored "sdv" value only when the saved app version matches the running
        // one; otherwise it is sent empty.
        String lastversion = PrefsUtil.getString("app_version", "");
        String newversion = NetworkUtil.getVersionName(context);
        if (lastversion.equals(newversion)) {
            String lastdv = PrefsUtil.getString("sdv", "");
            params.put("dv", lastdv);
        } else {
            params.put("dv", "");
        }

        // The mode update runs before sending. The request goes out with an empty string argument
        // and true, unlike loadPreload, which uses the shorter overload with false.
        CachePolicy.Mode.update(Integer.MIN_VALUE);
        sendRequest(context, 112, "", params, callback, true);
    }

    /** 预加载 */
    public static void loadPreload(SocketRoomActivity context, boolean refresh, ResponseListener callback)
    {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        if (!refresh) {
            params.put("preload", "1");
        }

        sendRequest(context, 112, params, callback, false);
    }

    /**
     * 取指定数据包数据
     * @param context
     * @param nid
     * @param callback
     */
    public static void loadNotice(SocketRoomActivity context, long nid, ResponseListener callback)
    {
        RequestParams params = buildCommonParams(context);
        params.put("nid", "" + nid);
        sendRequest(context, 803, params, callback, false);
    }

    /**
     * 取主页天数据，已请求过的日期不再请求
     * @param context
     */
    public static void loadDayPage(SocketRoomActivity context, int requestCode, String mode, boolean refresh, long day, ArrayList<String> prepareDays, int offset,
            ResponseListener callback, boolean iscreate, int style)
    {

        // Clamping makes every negative day share key "0" with day 0.
        if (day < 0) day = 0;
        // Days are kept as decimal strings, so day 7 is checked as "7". A repeated day sends
        // nothing.
        if (!prepareDays.contains("" + day)) {
            RequestParams params = buildCommonParams(HuPuApp.getInstance());
            // Each new day first updates the mode with Integer.MIN_VALUE. For a non-refresh load
            // the update with 0 follows, so 0 is the last value passed before sending.
            CachePolicy.Mode.update(Integer.MIN_VALUE);
            if (!refresh) {
                CachePolicy.Mode.update(0);
                params.put("preload", "1");
            }
            if (style > 0) {
                params.put("entrance", style);
            }
            // Only a positive day adds "day" and a direction: offset above 0 gives "next", below 0
            // gives "prev", and 0 gives none.
            if (day > 0) {
                params.put("day", "" + day);
                if (offset > 0) {
                    params.put("direc", "next");
                } else if (offset < 0) {
                    params.put("direc", "prev");
                }
            }
            // The caller's mode string is passed through. Success records the day; failure clears
            // the list so all days become requestable again.
            if (sendRequest(context, requestCode, mode, params, callback, iscreate)) {
                prepareDays.add("" + day);
            } else {
                prepareDays.clear();
            }
        }
    }

    /**
     * 仅构建公共参数，不发送请求
     * @param ctx
     * @param callback
     */
    public static void loadByContext(Context ctx, ResponseListener callback)
    {
        buildCommonParams(HuPuApp.getInstance());
    }

    /**
     * 获取主页配置参数
     * @param context
     * @param callback
     */
    public static void loadConfig(SocketRoomActivity context, ResponseListener callback)
    {
        // Code 100948 is sent with the common params and true as the last argument.
        sendRequest(context, 100948, buildCommonParams(context), callback, true);
    }

    /**
     * 上报事件
     * @param context
     * @param mode
     *            为0时附带会话标识
     * @param ev
     * @param callback
     */
    public static void reportEvent(SocketRoomActivity context, int mode, String ev, ResponseListener callback)
    {
        RequestParams params = new RequestParams();
        // clientName is shared and fetched only when it is null or empty.
        if (clientName == null || "".equals(clientName)) clientName = NetworkUtil.getClientId(HuPuApp.getInstance());

        params.put("c", clientName);
        params.put("ct", "1");
        // The timestamp is whole seconds from currentTimeMillis divided by 1000.
        params.put("t", "" + System.currentTimeMillis() / 1000);
        params.put("e", ev);
        params.put("v", ApiConfig.appVersion);
        // "si" is added only when mode equals 0.
        if (mode == 0) {
            params.put("si", HuPuApp.getInstance().getSessionId());
        }

        // **************自定义调试URL**************
        final String url = PrefsUtil.getString("key_user_repoer_url", "");
        // With no stored report URL, nothing is sent and the callback never fires.
        if (!TextUtils.isEmpty(url)) sendRequest(context, 100952, params, callback, false);
    }

    /**
     * 上报审核记录
     * @param context
     * @param eventName
     * @param result
     * @param uid
     * @param callback
     */
    public static void reportAudit(SocketRoomActivity context, String eventName, String result, int uid, ResponseListener callback)
    {
        RequestParams params = new RequestParams();
        if (clientName == null || "".equals(clientName)) clientName = NetworkUtil.getClientId(HuPuApp.getInstance());

        params.put("c", clientName);
        params.put("ct", "1");
        params.put("t", "" + System.currentTimeMillis() / 1000);
        params.put("e", eventName);
        params.put("v", ApiConfig.appVersion);
        params.put("sc", "200");

        // 审核用户
        if (UrlConfig.maskId(uid, "") != null) {
            params.put("au", UrlConfig.maskId(uid, "**"));
        }

        // 审核结果
        params.put("m", uid < 100000 ? "1" : "2");
        params.put("rt", result);
        params.put("maa", FlagStore.getSavedFlag() ? "1" : "0");

        // **************自定义调试URL**************
        final String url = PrefsUtil.getString("key_user_repoer_url", "");
        if (!TextUtils.isEmpty(url)) sendRequest(context, 100952, params, callback, false);
    }

    /** 取推荐版块内容 */
    public static void loadRecommend(SocketRoomActivity context, ResponseListener callback)
    {
        // Only the common params are sent under code 805.
        sendRequest(context, 805, buildCommonParams(context), callback, false);
    }
}
