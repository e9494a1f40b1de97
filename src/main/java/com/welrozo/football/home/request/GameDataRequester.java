/*
 * Builds requests for home-page data and for event and audit reports. Each static method fills
 * RequestParams and hands them with a numeric code to the inherited sendRequest. Most methods
 * start from buildCommonParams. The two report methods instead build a small set by hand (client
 * id, timestamp, app version) and send only when a stored URL preference is non-empty.
 * loadHomeDayPage uses a caller-owned list of already requested days to avoid fetching a day
 * twice, and it empties that list when sendRequest returns false. The shared clientName field is
 * filled on the first report that finds it null or empty.
 */
package com.welrozo.football.home.request;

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
 * 主页信息请求
 */

public class GameDataRequester extends BaseSender {

    /**
     * 启动主页加载
     *
     * @param context
     * @param callback
     */
    public static void loadHome(SocketRoomActivity context, ResponseListener callback) {
        RequestParams params = buildCommonParams(context);
        // The stored "sdv" value is sent as "dv" only while the saved "app_version" equals the
        // running version name. After a version change, "dv" goes out empty.
        String lastversion = PrefsUtil.getString("app_version", "");
        String newversion = NetworkUtil.getVersionName(context);
        if (lastversion.equals(newversion)) {
            String lastdv = PrefsUtil.getString("sdv", "");
            params.put("dv", lastdv);
        } else {
            params.put("dv", "");
        }

        params.put("channel", HuPuApp.channel);
        // 以更新后的模式值创建缓存策略
        int mode = CachePolicy.Mode.update(Integer.MIN_VALUE);
        new CachePolicy(mode);
        // Code 112 is also used by loadHomePreload; the extra "dv" and "channel" fields are what
        // set this startup load apart.
        sendRequest(context, 112, params, callback, false);
    }

    /**
     * 预加载主页
     *
     * @param context
     * @param refresh
     * @param callback
     */
    public static void loadHomePreload(SocketRoomActivity context, boolean refresh, ResponseListener callback) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        // The preload marker is added only when refresh is false, so a refresh sends the common
        // params alone.
        if (!refresh) {
            params.put("preload", "1");
        }

        sendRequest(context, 112, params, callback, false);
    }

    /**
     * 数据包加载
     *
     * @param context
     * @param nid
     * @param callback
     */
    public static void loadHomeNotice(SocketRoomActivity context, long nid,
                                      ResponseListener callback) {
        RequestParams params = buildCommonParams(context);
        params.put("nid", "" + nid);
        sendRequest(context, 803, params, callback, false);
    }

    /**
     * 按标签与日期加载主页数据，已请求过的日期不再请求
     * @param context
     * @param tab
     *            标签
     */
    public static void loadHomeDayPage(SocketRoomActivity context, int what, String tab,
                                       boolean refresh, long day, ArrayList<String> prepareDays, int offset,
                                       ResponseListener callback, boolean iscreate, int style) {

        // Negative days are clamped to 0, so -3 and 0 share the key "0" in prepareDays.
        if (day < 0)
            day = 0;
        // prepareDays stores days as decimal strings, so day 20 is looked up as "20". A day
        // already present sends nothing, and the callback is not invoked.
        if (!prepareDays.contains("" + day)) {
            RequestParams params = buildCommonParams(HuPuApp.getInstance());
            params.put("tab", tab);
            if (!refresh) {
                params.put("preload", "1");
            }
            // entrance is added only for a positive style; 0 or below leaves it out.
            if (style > 0) {
                params.put("entrance", style);
            }
            // Day and direction are sent only for a positive day, so day 0 ignores offset. offset
            // 1 gives "next", -1 gives "prev", and 0 adds no "direc".
            if (day > 0) {
                params.put("day", day + "");
                if (offset > 0) {
                    params.put("direc", "next");
                } else if (offset < 0) {
                    params.put("direc", "prev");
                }
            }
            // The request code comes from the caller's what. A true result records the day. A
            // false result clears the whole list, so every day can be requested again.
            if (sendRequest(context, what, "", params, null, callback, iscreate)) {
                prepareDays.add(day + "");
            } else {
                prepareDays.clear();
            }
        }
    }

    /**
     * 主页标签包加载
     *
     * @param context
     * @param callback
     */
    public static void loadHomeTab(SocketRoomActivity context, ResponseListener callback) {
        sendRequest(context, 100950, buildCommonParams(context), callback, false);
    }

    /**
     * 版块数据加载
     *
     * @param context
     * @param block_ids
     * @param rids
     * @param callback
     */
    public static void loadBlock(SocketRoomActivity context, String block_ids,
                                 String rids, ResponseListener callback) {
        // block_ids and rids are passed through unchanged as single strings.
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        params.put("block", block_ids);
        params.put("rid", rids);
        sendRequest(context, 100951, params, callback, false);
    }

    /**
     * 按入口类型加载
     *
     * @param context
     * @param callback
     * @param entrance 入口类型
     */
    public static void loadEntrance(SocketRoomActivity context, ResponseListener callback, int entrance) {
        RequestParams params = buildCommonParams(context);
        params.put("entrance", "" + entrance);
        sendRequest(context, 1750, params, callback, false);
    }

    /**
     * 按 puid 加载数据
     *
     * @param context
     * @param callback
     * @param puid
     */
    public static void loadPuid(SocketRoomActivity context, ResponseListener callback, String puid) {
        RequestParams params = buildCommonParams(context);
        params.put("puid", puid);
        sendRequest(context, 1751, params, callback, false);
    }

    /**
     * 启动请求
     *
     * @param context
     * @param callback
     */
    public static void loadHomeStart(SocketRoomActivity context, ResponseListener callback) {
        sendRequest(context, 100948, buildCommonParams(context), callback,
                true);
    }

    /**
     * Description: 上报事件
     *
     * @param context  当前参数
     * @param callback 监听
     * @param mode     为0时附带会话标识
     * @param ev       事件内容
     */
    public static void reportHomeEvent(SocketRoomActivity context, int mode, String ev,
                                       ResponseListener callback) {
        // Report params start empty rather than from buildCommonParams, so none of the common
        // fields are included.
        RequestParams params = new RequestParams();
        // The client id is fetched once and cached in the shared clientName field. It is fetched
        // again only while that field is null or empty.
        if (clientName == null || "".equals(clientName))
            clientName = NetworkUtil.getClientId(HuPuApp.getInstance());

        params.put("c",
                clientName);
        params.put("ct", "1");
        // t is whole seconds: currentTimeMillis 5999 becomes "5".
        params.put("t", "" + System.currentTimeMillis() / 1000);
        params.put("e", ev);
        params.put("v", ApiConfig.appVersion);
        // The session id is attached only when mode is exactly 0. Any other mode omits "si".
        if (mode == 0) {
            params.put("si", HuPuApp.getInstance().getSessionId());
        }

        // **************自定义调试URL**************
        final String url = PrefsUtil.getString("key_user_repoer_url", "");
        // The URL is read only to decide whether to send. With the preference unset or empty,
        // nothing is sent and the callback is never called.
        if (!TextUtils.isEmpty(url))
            sendRequest(context, 100952, params, callback, false);
    }

    /**
     * 上报审核记录
     *
     * @param context   当前参数
     * @param eventName 事件名
     * @param result    审核结果
     * @param uid       用户ID
     * @param callback  监听
     */
    public static void reportHomeAudit(SocketRoomActivity context, String eventName,
                                       String result, int uid, ResponseListener callback) {
        RequestParams params = new RequestParams();
        if (clientName == null || "".equals(clientName))
            clientName = NetworkUtil.getClientId(HuPuApp.getInstance());

        params.put("c",
                clientName);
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
        // "maa" mirrors the saved flag from FlagStore as "1" or "0".
        params.put("maa", FlagStore.getSavedFlag() ? "1" : "0");

        // **************自定义调试URL**************
        final String url = PrefsUtil.getString("key_user_repoer_url", "");
        // Same gate as reportHomeEvent: the audit is sent only when the stored URL preference is
        // non-empty.
        if (!TextUtils.isEmpty(url))
            sendRequest(context, 100952, params, callback, false);
    }

    /**
     * 提交 code 参数
     *
     * @param context  当前参数
     * @param callback 监听
     */
    public static void loadHomeCode(SocketRoomActivity context, ResponseListener callback) {
        RequestParams params = buildCommonParams(context);
        // The code value is read from NetworkUtil for this context and sent alongside the common
        // params.
        params.put("code", NetworkUtil.getCode(context));
        sendRequest(context, 804, params, callback, false);
    }

    /**
     * 推荐信息加载
     *
     * @param context
     * @param callback
     */
    public static void loadHomeRecommend(SocketRoomActivity context, ResponseListener callback) {
        // Sends only the common params under code 805.
        sendRequest(context, 805, buildCommonParams(context),
                callback, false);
    }


}
