package com.welrozo.football.detail.request;

import com.base.core.net.BaseSender;
import com.base.core.util.AppLogger;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.detail.model.GameInfo;
import com.welrozo.framework.android.cache.CachePolicy;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 类描述：文章详情接口
 */
public class DetailApi extends BaseSender {

    /**
     * 比赛详情
     *
     * @param sence
     * @param gameInfo
     * @param callBack
     */
    public static void loadGameDetails(SocketRoomActivity sence, List<GameInfo> gameInfo,
                                       ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // With an empty list the loop body never runs, so no game_id is sent at all.
        for (int i = 0; i < gameInfo.size(); i++) {
            rhm.put("game_id", joinGameIds(gameInfo));
        }
        sendRequest(sence, 94, rhm, callBack);
    }

    /**
     * Joins the ids with commas and no trailing comma, so ids 1, 2 and 3 give "1,2,3". An empty
     * list gives an empty string, and a null id appears as "null".
     */
    public static String joinGameIds(List<GameInfo> gameInfo) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < gameInfo.size(); i++) {
            String gid = gameInfo.get(i).getGameId();
            sb.append(gid);
            if (i < gameInfo.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 根据cid加载内容
     *
     * @param sence
     * @param cid
     * @param callBack
     */
    public static void loadByNcid(SocketRoomActivity sence, String cid, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("ncid", cid);
        sendRequest(sence, 100099, rhm, callBack, false);
    }

    public static void loadByNid(SocketRoomActivity sence, String id, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        if (id != null) {
            rhm.put("nid", id);
        }
        sendRequest(sence, 808, rhm, callBack, false);
    }

    /**
     * 联赛详情
     *
     * @param sence
     * @param leaguesEn
     * @param callBack
     */
    public static void loadLeagueFeed(SocketRoomActivity sence, String leaguesEn, String nid, String hid, String topNcid, String initats, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        if (nid != null) {
            rhm.put("nid", nid);
        }
        if (hid != null) {
            rhm.put("hid", hid);
        }
        if (topNcid != null) {
            rhm.put("top_ncid", topNcid);
        }
        if (leaguesEn != null) {
            rhm.put("leaguesEn", leaguesEn);
        }
        // ft is read from preferences and is 18 when key_ft was never stored.
        int ft = PrefsUtil.getInt("key_ft", 18);
        rhm.put("ft", ft);
        sendRequest(sence, 601, rhm, callBack, false);
    }

    /**
     * 论坛评论分页的帖子
     *
     * @param sence
     * @param tid
     * @param userNum
     * @param page
     * @param callBack
     */
    public static void loadThreadPage(SocketRoomActivity sence, String pid, String tid, String userNum, String page, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        if (tid != null) {
            rhm.put("tid", tid);
        }
        if (userNum != null) {
            rhm.put("userNum", userNum);
        }
        if (page != null) {
            rhm.put("page", page);
        }
        if (pid != null) {
            rhm.put("pid", pid);
        }
        sendRequest(sence, 1206, rhm, callBack, false);
    }

    /**
     * fromId 为 true 时附带 ncid 与 create_time，并改用 185 号请求
     *
     * @param sence
     * @param apiStr
     */
    public static void loadNewsList(SocketRoomActivity sence, String apiStr, long nid, long topNcid, boolean fromId, long ncid, String createTime, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // fromId selects request 185 with ncid and create_time. Otherwise request 184 is sent
        // without them.
        if (fromId) {
            rhm.put("ncid", ncid + "");
            rhm.put("create_time", createTime);
        }
        // -1 means top_ncid is left out.
        if (topNcid != -1) {
            rhm.put("top_ncid", topNcid);
        }
        // The page size is fixed at 20.
        rhm.put("nid", nid + "");
        rhm.put("num", 20 + "");
        sendRequest(sence, fromId ? 185 : 184, apiStr, rhm, callBack, false);
    }

    /**
     * 带评论的数据统计 列表
     *
     * @param sence
     * @param nopic
     * @param replies
     * @param topNcid
     * @param entrance
     * @param cateId
     * @param cateType
     * @param nid
     * @param apiStr
     * @param callBack
     */
    public static void loadStatsPage(SocketRoomActivity sence, String topNcid, int replies, String apiStr, String cateId, String cateType, long nid, String entrance, String nopic, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // replies 0 and nid -1 mean the key is not sent.
        if (topNcid != null) {
            rhm.put("top_ncid", topNcid);
        }
        if (entrance != null) {
            rhm.put("entrance", entrance);
        }

        if (replies != 0) {
            rhm.put("replies", replies);
        }
        if (cateId != null) {
            rhm.put("cate_id", cateId);
        }
        if (cateType != null) {
            rhm.put("cate_type", cateType);
        }

        if (nid != -1) {
            rhm.put("nid", nid);
        }
        if (nopic != null) {
            rhm.put("nopic", nopic);
        }
        // ft is read from preferences and is 18 when key_ft was never stored.
        int ft = PrefsUtil.getInt("key_ft", 18);
        rhm.put("ft", ft);
        sendRequest(sence, 599, apiStr, rhm, callBack, false);
    }

    /**
     * @param sence
     * @param nopic
     * @param callBack
     */
    public static void loadNoPicList(SocketRoomActivity sence, String nopic, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        if (nopic != null) {
            rhm.put("nopic", nopic);
        }
        sendRequest(sence, 889, rhm, callBack, false);
    }

    /**
     * 喇叭列表，根据type TypeID获取列表
     *
     * @param sence
     * @param typeId
     * @param type
     * @param page
     * @param callBack
     */
    public static void loadTypedPage(SocketRoomActivity sence, String type, String typeId, String page, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        if (type != null) {
            rhm.put("type", type);
        }
        if (typeId != null) {
            rhm.put("typeid", typeId);
        }
        if (page != null) {
            rhm.put("page", page);
        }
        sendRequest(sence, 1200, rhm, callBack, false);
    }

    /**
     * 根据论坛帖子ID和楼层加载详情
     *
     * @param sence
     * @param pid
     * @param callBack
     */
    public static void loadThreadPost(SocketRoomActivity sence, String tid, String pid, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        if (tid != null) {
            rhm.put("tid", tid);
        }
        if (pid != null) {
            rhm.put("pid", pid);
        }
        sendRequest(sence, 1207, rhm, callBack, false);
    }

    /**
     * 根据pid加载对应分类的喇叭内容
     *
     * @param sence
     * @param type
     * @param typeId
     * @param callBack
     */
    public static void loadPidTypedPage(SocketRoomActivity sence, String type, String typeId, String pid, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        if (pid != null) {
            rhm.put("pid", pid);
        }
        if (type != null) {
            rhm.put("type", type);
        }
        if (typeId != null) {
            rhm.put("typeid", typeId);
        }
        sendRequest(sence, 1201, rhm, callBack, false);
    }

    /**
     * timeline的评论列表
     *
     * @param sence
     * @param tlid       上一页最后一条的timeline
     * @param type
     * @param apiStr
     * @param nid
     * @param callBack
     * @param isDown
     */
    public static void loadTimeline(SocketRoomActivity sence, String tlid, int type, String apiStr, long nid, String hotNids, String entrance, boolean isFirst, ResponseListener callBack, boolean isDown) {
        // Common params are built from the application instance, not from sence, though sence
        // still goes to sendRequest.
        RequestParams rhm = buildCommonParams(HuPuApp.getInstance());
        // Each call first sets the cache mode to Integer.MIN_VALUE, and only a non-first load
        // switches it to 0.
        CachePolicy.Mode.set(Integer.MIN_VALUE);
        if (entrance != null) {
            rhm.put("entrance", entrance);
        }
        if (!isFirst) {
            rhm.put("preload", "1");
            // This must stay after the reset above, or the 0 for preloads would be overwritten.
            CachePolicy.Mode.set(0);
        }
        if (nid > 0) {
            rhm.put("nid", nid + "");
        }
        if (hotNids != null) {
            rhm.put("hot_nids", hotNids);
        }
        // Types 82, 86 and 586 page forward with direc=next and add the timeline cursor when one
        // is given. They always pass false as isDown, whatever the caller asked for.
        switch (type) {
            case 82:
            case 86:
            case 586:
                rhm.put("direc", "next");
                if (tlid != null)
                    rhm.put("timeline", tlid);
                isDown = false;
                break;
        }
        sendRequest(sence, type, apiStr, rhm, callBack, isDown);
    }

    /**
     * 视频列表
     *
     * @param sence
     * @param type
     * @param apiStr
     * @param nchId
     * @param callBack
     * @param isDown
     */
    public static void loadVideo(SocketRoomActivity sence, int type, String apiStr, String nchId, long vid, boolean isFirst, ResponseListener callBack, boolean isDown) {
        RequestParams rhm = buildCommonParams(HuPuApp.getInstance());
        if (!isFirst) {
            rhm.put("preload", "1");
        }
        if (nchId != null) {
            rhm.put("type", nchId);
        }
        if (vid > 0) {
            rhm.put("vid", vid + "");
        }

        // Types 73, 75, 77 and 572 page forward with direc=next and always send isDown as false.
        switch (type) {
            case 73:
            case 75:
            case 77:
            case 572:
                rhm.put("direc", "next");
                isDown = false;
                break;
        }
        // The cache mode is set after the params are built, just before sending. Unlike
        // loadTimeline, preloads here also keep Integer.MIN_VALUE.
        CachePolicy.Mode.set(Integer.MIN_VALUE);
        sendRequest(sence, type, apiStr, rhm, callBack, isDown);
    }

    /**
     * 按分类和nid加载
     * @param sence
     * @param type
     * @param cateId
     * @param nid
     * @param callBack
     */
    public static void loadCategoryNid(SocketRoomActivity sence, int type, String cateId, String nid, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("cate_id", cateId);
        rhm.put("nid", nid);
        sendRequest(sence, type, rhm, callBack, false);
    }

    /**
     * 分类根据typeid加载喇叭
     *
     * @param sence
     * @param type
     * @param typeId
     * @param amount
     * @param callBack
     */
    public static void loadNcidTypePage(SocketRoomActivity sence, String type, String typeId, int amount, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        if (type != null) {
            rhm.put("type", type);
        }
        if (typeId != null) {
            rhm.put("typeid", typeId);
        }
        // -1 leaves amount out; 0 is still sent.
        if (amount != -1) {
            rhm.put("amount", amount);
        }
        sendRequest(sence, 120010, rhm, callBack, false);
    }

    /**
     * @param sence
     * @param tid
     * @param fid
     * @param pid
     * @param amount
     * @param callBack
     */
    public static void loadTypeAmount(SocketRoomActivity sence, String tid, String fid, String pid, int amount, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        if (tid != null) {
            rhm.put("tid", tid);
        }
        if (fid != null) {
            rhm.put("fid", fid);
        }
        if (pid != null) {
            rhm.put("pid", pid);
        }
        // -1 leaves amount out; 0 is still sent.
        if (amount != -1) {
            rhm.put("amount", amount);
        }
        sendRequest(sence, 12098, rhm, callBack, false);
    }

    /**
     * 根据nid加载列表
     *
     * @param sence
     * @param type
     * @param apiStr
     * @param nid
     * @param callBack
     */
    public static void loadNidList(SocketRoomActivity sence, int type, String apiStr, String nid, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("nid", nid);
        sendRequest(sence, type, apiStr, rhm, callBack, false);
    }

    /**
     * 根据nid获取详情
     *
     * @param sence
     * @param apiStr
     * @param callBack
     */
    public static void loadNid(SocketRoomActivity sence, String apiStr, long nid, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("nid", nid + "");
        sendRequest(sence, 594, apiStr, rhm, callBack, false);
    }

    /**
     * 加载红人主页内容
     *
     * @param sence
     * @param hid
     * @param preloadMode
     * @param ncid
     * @param createTime
     * @param callBack
     */
    public static void loadHidNum(SocketRoomActivity sence, String hid, boolean preloadMode, long ncid, String createTime, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // This follows the same pattern as loadNewsList: preloadMode selects request 187 with ncid
        // and create_time, otherwise 186. The page size is fixed at 20.
        if (preloadMode) {
            rhm.put("ncid", ncid + "");
            rhm.put("create_time", createTime);
        }
        rhm.put("hid", hid);
        rhm.put("num", 20 + "");
        sendRequest(sence, preloadMode ? 187 : 186, rhm, callBack, false);
    }

    /**
     * 回复报料
     *
     * @param sence
     * @param lid
     * @param quoteNcid
     * @param apiStr
     * @param nid
     * @param content
     * @param callBack
     */
    public static void sendCateReply(SocketRoomActivity sence, int lid, String quoteNcid, String apiStr, long nid, String content, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // -1 leaves lid out. apiStr goes to sendRequest rather than into the params.
        if (lid != -1) {
            rhm.put("lid", lid);
        }
        rhm.put("content", content);
        rhm.put("nid", nid + "");
        if (quoteNcid != null) {
            rhm.put("quote_ncid", quoteNcid);
        }
        sendRequest(sence, 100084, apiStr, rhm, callBack, false);
    }

    @Deprecated
    public static void sendContent(SocketRoomActivity sence, String apiStr, long nid, String content, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("content", content);
        rhm.put("nid", nid + "");
        sendRequest(sence, 100084, apiStr, rhm, callBack, false);
    }

    /**
     * 回复红人发表评论
     *
     * @param sence
     * @param quoteNcid
     * @param hid
     * @param content
     * @param callBack
     */
    public static void sendHidReply(SocketRoomActivity sence, String quoteNcid, String hid, String content, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("hid", hid);
        rhm.put("content", content);
        if (quoteNcid != null) {
            rhm.put("quote_ncid", quoteNcid);
        }
        sendRequest(sence, 100086, rhm, callBack, false);
    }

    @Deprecated
    public static void sendHidContent(SocketRoomActivity sence, String hid, String content, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("hid", hid);
        rhm.put("content", content);
        sendRequest(sence, 100086, rhm, callBack, false);
    }

    /**
     * query 为查询串，其中的参数会并入请求
     *
     * @param sence
     * @param apiStr
     * @param nid
     * @param query
     * @param callBack
     */
    public static void sendNidReply(SocketRoomActivity sence, String apiStr, long nid, String query, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("nid", nid + "");
        // nopic=1 is added only when the is_no_pic preference (default true) is set and the device
        // is connected.
        if (PrefsUtil.getBoolean("is_no_pic", true) && NetworkUtil.isConnected(sence)) {
            rhm.put("nopic", "1");
        }
        // This runs after nid and nopic are put, so keys from query are put later than those
        // two.
        parseQueryParams(query, rhm);
        sendRequest(sence, 588, apiStr, rhm, null, callBack, false);
    }


    /**
     * 回复评论
     *
     * @param sence
     * @param replies
     * @param cateId
     * @param cateType
     * @param apiStr
     * @param nid
     * @param entrance
     * @param url1
     * @param callBack
     */
    public static void sendCateReply(SocketRoomActivity sence, int replies, String cateId, String cateType, String apiStr, long nid, String entrance, String url1, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("nid", nid + "");
        // 0 leaves replies out. apiStr is passed to sendRequest, not sent as a parameter.
        if (replies != 0) {
            rhm.put("replies", replies);
        }

        if (cateId != null) {
            rhm.put("cate_id", cateId);
        }
        if (cateType != null) {
            rhm.put("cate_type", cateType);
        }
        if (entrance != null) {
            rhm.put("entrance", entrance);
        }
        sendRequest(sence, 587, apiStr, rhm, callBack, false);
    }

    /**
     * 报料子分类
     *
     * @param sence
     * @param ncid
     * @param callBack
     */
    public static void loadCategoryList(SocketRoomActivity sence, String ncid, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("ncid", ncid);
        sendRequest(sence, 100088, rhm, callBack, false);
    }

    /**
     * 报料发表
     *
     * @param sence
     * @param apiStr
     * @param ncid
     * @param callBack
     */
    public static void sendNidReply(SocketRoomActivity sence, String apiStr, String ncid, int type, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("ncid", ncid);
        rhm.put("type", type + "");
        sendRequest(sence, 100085, apiStr, rhm, callBack, false);
    }

    /**
     * 正式报料
     *
     * @param sence
     * @param ncid
     * @param type
     * @param callBack
     */
    public static void loadNcidDetail(SocketRoomActivity sence, String ncid, int type, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("ncid", ncid);
        rhm.put("type", type + "");
        sendRequest(sence, 100087, rhm, callBack, false);
    }


    /**
     * @param sence
     * @param hid
     * @param callBack
     */
    public static void loadHidDetail(SocketRoomActivity sence, String hid, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("hid", hid);
        sendRequest(sence, 702, rhm, callBack);
    }

    /**
     * Splits a query string on '&' into name=value pairs and puts each pair into params in order.
     * A null query returns an empty set and leaves params untouched. An empty string still puts
     * one pair with an empty name and an empty value. Returns the names in first-seen order, as a
     * read-only set.
     */
    private static Set<String> parseQueryParams(String query, RequestParams params) {
        if (query == null) {
            return Collections.emptySet();
        } else {
            Set<String> names = new LinkedHashSet<>();
            int pos = 0;

            do {
                int end = query.indexOf(38, pos);
                if (end == -1) {
                    end = query.length();
                }

                int nameStart = pos;
                // This search can land on an '=' in a later pair, so it is clamped to end below.
                // For "a&b=2" the first pair is a with an empty value.
                int nameEnd = query.indexOf(61, pos);
                if (nameEnd > end || nameEnd == -1) {
                    nameEnd = end;
                }

                String name = query.substring(nameStart, nameEnd);
                // 值从 '=' 之后开始
                int valueStart = nameEnd < end ? nameEnd + 1 : end;
                AppLogger.error("papa", "parameter====" + query.substring(valueStart, end));
                params.put(name, query.substring(valueStart, end));
                names.add(name);
                // Moves past the '&'. A trailing '&' then makes pos equal the length and ends the
                // loop, so "a=1&" yields only a.
                pos = end + 1;
            } while (pos < query.length());

            return Collections.unmodifiableSet(names);
        }
    }


    /**
     * 根据nid加载数据统计
     *
     * @param sence
     * @param entrance
     * @param cateId
     * @param cateType
     * @param apiStr
     * @param nid
     * @param html
     */
    public static void loadStatsPage(SocketRoomActivity sence, String entrance, String cateId, String cateType, String apiStr, long nid, int html, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // nid and html are always sent.
        rhm.put("nid", nid);
        rhm.put("html", html);
        if (cateId != null) {
            rhm.put("cate_id", cateId);
        }
        if (cateType != null) {
            rhm.put("cate_type", cateType);
        }

        if (entrance != null) {
            rhm.put("entrance", entrance);
        }
        sendRequest(sence, 721, apiStr, rhm, callBack, false);
    }

    /**
     * 回复评论
     *
     * @param sence
     * @param apiStr
     * @param nid
     * @param isLoadMore
     * @param lastId
     * @param lastCreateTime
     * @param callBack
     */
    public static void sendMsgReply(SocketRoomActivity sence, String apiStr, long nid, boolean isLoadMore, long lastId, String lastCreateTime, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // msgid is sent only for request 597; request 595 carries msg_type alone.
        if (isLoadMore) {
            rhm.put("msgid", lastId + "");
        }

        rhm.put("msg_type", 1);
        sendRequest(sence, isLoadMore ? 597 : 595, apiStr, rhm, callBack, false);
    }

    /**
     * 意见反馈
     *
     * @param sence
     * @param url
     * @param msg
     * @param channel
     * @param code
     * @param callBack
     */
    public static void sendFeedback(SocketRoomActivity sence, String url, String msg, String channel, String code, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("code", code);
        rhm.put("url", url);
        rhm.put("msg", msg);
        rhm.put("channel", channel);
        sendRequest(sence, 101005, rhm, callBack, false);
    }

}
