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
     * @param keyHid
     * @param callBack
     */
    public static void loadLeagueFeed(SocketRoomActivity sence, String keyHid, String nid, String fromId, String topNcid, String initats, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        if (nid != null) {
            rhm.put("nid", nid);
        }
        if (fromId != null) {
            rhm.put("hid", fromId);
        }
        if (topNcid != null) {
            rhm.put("top_ncid", topNcid);
        }
        if (keyHid != null) {
            rhm.put("leaguesEn", keyHid);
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
     * @param fromId
     * @param preloadMode
     * @param url
     * @param callBack
     */
    public static void loadThreadPage(SocketRoomActivity sence, String direc, String fromId, String preloadMode, String url, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // fromId is sent as tid, preloadMode as userNum, url as page and direc as pid.
        if (fromId != null) {
            rhm.put("tid", fromId);
        }
        if (preloadMode != null) {
            rhm.put("userNum", preloadMode);
        }
        if (url != null) {
            rhm.put("page", url);
        }
        if (direc != null) {
            rhm.put("pid", direc);
        }
        sendRequest(sence, 1206, rhm, callBack, false);
    }

    /**
     * fromId 为 true 时附带 ncid 与 create_time，并改用 185 号请求
     *
     * @param sence
     * @param nid
     */
    public static void loadNewsList(SocketRoomActivity sence, String nid, long time, long direc, boolean fromId, long idid, String preloadMode, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // fromId selects request 185 with ncid (taken from idid) and create_time (taken from
        // preloadMode). Otherwise request 184 is sent without them.
        if (fromId) {
            rhm.put("ncid", idid + "");
            rhm.put("create_time", preloadMode);
        }
        // -1 means top_ncid is left out.
        if (direc != -1) {
            rhm.put("top_ncid", direc);
        }
        // The time argument is what goes out as nid; the nid string goes to sendRequest
        // separately. The page size is fixed at 20.
        rhm.put("nid", time + "");
        rhm.put("num", 20 + "");
        sendRequest(sence, fromId ? 185 : 184, nid, rhm, callBack, false);
    }

    /**
     * 带评论的数据统计 列表
     *
     * @param sence
     * @param entrance
     * @param replies
     * @param catId
     * @param url
     * @param direc
     * @param typeId
     * @param nid
     * @param url1
     * @param callBack
     */
    public static void loadStatsPage(SocketRoomActivity sence, String catId, int replies, String url1, String direc, String typeId, long nid, String url, String entrance, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // Arguments map to keys by position, not by name. url goes out as entrance, direc as
        // cate_id, typeId as cate_type and entrance as nopic. replies 0 and nid -1 mean the key is
        // not sent.
        if (catId != null) {
            rhm.put("top_ncid", catId);
        }
        if (url != null) {
            rhm.put("entrance", url);
        }

        if (replies != 0) {
            rhm.put("replies", replies);
        }
        if (direc != null) {
            rhm.put("cate_id", direc);
        }
        if (typeId != null) {
            rhm.put("cate_type", typeId);
        }

        if (nid != -1) {
            rhm.put("nid", nid);
        }
        if (entrance != null) {
            rhm.put("nopic", entrance);
        }
        // ft is read from preferences and is 18 when key_ft was never stored.
        int ft = PrefsUtil.getInt("key_ft", 18);
        rhm.put("ft", ft);
        sendRequest(sence, 599, url1, rhm, callBack, false);
    }

    /**
     * @param sence
     * @param url
     * @param callBack
     */
    public static void loadNoPicList(SocketRoomActivity sence, String url, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        if (url != null) {
            rhm.put("nopic", url);
        }
        sendRequest(sence, 889, rhm, callBack, false);
    }

    /**
     * 喇叭列表，根据type TypeID获取列表
     *
     * @param sence
     * @param typeId
     * @param type
     * @param string
     * @param callBack
     */
    public static void loadTypedPage(SocketRoomActivity sence, String type, String typeId, String string, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        if (type != null) {
            rhm.put("type", type);
        }
        if (typeId != null) {
            rhm.put("typeid", typeId);
        }
        if (string != null) {
            rhm.put("page", string);
        }
        sendRequest(sence, 1200, rhm, callBack, false);
    }

    /**
     * 根据论坛帖子ID和楼层加载详情
     *
     * @param sence
     * @param tid
     * @param callBack
     */
    public static void loadThreadPost(SocketRoomActivity sence, String pid, String tid, ResponseListener callBack) {
        // pid is sent as tid and tid is sent as pid.
        RequestParams rhm = buildCommonParams(sence);
        if (pid != null) {
            rhm.put("tid", pid);
        }
        if (tid != null) {
            rhm.put("pid", tid);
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
     * @param nid
     * @param refresicid
     * @param callBack
     * @param isDown
     */
    public static void loadTimeline(SocketRoomActivity sence, String tlid, int type, String nid, long refresicid, String times, String preloadMode, boolean isFirst, ResponseListener callBack, boolean isDown) {
        // Common params are built from the application instance, not from sence, though sence
        // still goes to sendRequest.
        RequestParams rhm = buildCommonParams(HuPuApp.getInstance());
        // Each call first sets the cache mode to Integer.MIN_VALUE, and only a non-first load
        // switches it to 0.
        CachePolicy.Mode.set(Integer.MIN_VALUE);
        if (preloadMode != null) {
            rhm.put("entrance", preloadMode);
        }
        if (!isFirst) {
            rhm.put("preload", "1");
            // This must stay after the reset above, or the 0 for preloads would be overwritten.
            CachePolicy.Mode.set(0);
        }
        if (refresicid > 0) {
            rhm.put("nid", refresicid + "");
        }
        if (times != null) {
            rhm.put("hot_nids", times);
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
        sendRequest(sence, type, nid, rhm, callBack, isDown);
    }

    /**
     * 视频列表
     *
     * @param sence
     * @param type
     * @param nid
     * @param nchId
     * @param callBack
     * @param isDown
     */
    public static void loadVideo(SocketRoomActivity sence, int type, String nid, String nchId, long rpId, boolean isFirst, ResponseListener callBack, boolean isDown) {
        RequestParams rhm = buildCommonParams(HuPuApp.getInstance());
        if (!isFirst) {
            rhm.put("preload", "1");
        }
        if (nchId != null) {
            rhm.put("type", nchId);
        }
        if (rpId > 0) {
            rhm.put("vid", rpId + "");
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
        sendRequest(sence, type, nid, rhm, callBack, isDown);
    }

    /**
     * 按分类和nid加载
     * @param sence
     * @param type
     * @param cat
     * @param nid
     * @param callBack
     */
    public static void loadCategoryNid(SocketRoomActivity sence, int type, String cat, String nid, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("cate_id", cat);
        rhm.put("nid", nid);
        sendRequest(sence, type, rhm, callBack, false);
    }

    /**
     * 分类根据typeid加载喇叭
     *
     * @param sence
     * @param type
     * @param typeId
     * @param words
     * @param callBack
     */
    public static void loadNcidTypePage(SocketRoomActivity sence, String type, String typeId, int words, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        if (type != null) {
            rhm.put("type", type);
        }
        if (typeId != null) {
            rhm.put("typeid", typeId);
        }
        // -1 leaves amount out; 0 is still sent.
        if (words != -1) {
            rhm.put("amount", words);
        }
        sendRequest(sence, 120010, rhm, callBack, false);
    }

    /**
     * @param sence
     * @param fid
     * @param nthid
     * @param pid
     * @param words
     * @param callBack
     */
    public static void loadTypeAmount(SocketRoomActivity sence, String fid, String nthid, String pid, int words, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // fid is sent as tid and nthid is sent as fid.
        if (fid != null) {
            rhm.put("tid", fid);
        }
        if (nthid != null) {
            rhm.put("fid", nthid);
        }
        if (pid != null) {
            rhm.put("pid", pid);
        }
        // -1 leaves amount out; 0 is still sent.
        if (words != -1) {
            rhm.put("amount", words);
        }
        sendRequest(sence, 12098, rhm, callBack, false);
    }

    /**
     * 根据nid加载列表
     *
     * @param sence
     * @param type
     * @param nchid
     * @param nid
     * @param callBack
     */
    public static void loadNidList(SocketRoomActivity sence, int type, String nchid, String nid, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("nid", nid);
        sendRequest(sence, type, nchid, rhm, callBack, false);
    }

    /**
     * 根据nid获取详情
     *
     * @param sence
     * @param rNid
     * @param callBack
     */
    public static void loadNid(SocketRoomActivity sence, String rNid, long curtype, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("nid", curtype + "");
        sendRequest(sence, 594, rNid, rhm, callBack, false);
    }

    /**
     * 加载红人主页内容
     *
     * @param sence
     * @param fromId
     * @param preloadMode
     * @param idid
     * @param months
     * @param callBack
     */
    public static void loadHidNum(SocketRoomActivity sence, String fromId, boolean preloadMode, long idid, String months, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // This follows the same pattern as loadNewsList: preloadMode selects request 187 with ncid
        // and create_time, otherwise 186. The page size is fixed at 20.
        if (preloadMode) {
            rhm.put("ncid", idid + "");
            rhm.put("create_time", months);
        }
        rhm.put("hid", fromId);
        rhm.put("num", 20 + "");
        sendRequest(sence, preloadMode ? 187 : 186, rhm, callBack, false);
    }

    /**
     * 回复报料
     *
     * @param sence
     * @param entrance
     * @param shareMsg
     * @param replies
     * @param shareUrl
     * @param typeId
     * @param callBack
     */
    public static void sendCateReply(SocketRoomActivity sence, int entrance, String shareMsg, String replies, long shareUrl, String typeId, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // -1 leaves lid out. shareUrl becomes nid and typeId becomes the content, while replies
        // goes to sendRequest rather than into the params.
        if (entrance != -1) {
            rhm.put("lid", entrance);
        }
        rhm.put("content", typeId);
        rhm.put("nid", shareUrl + "");
        if (shareMsg != null) {
            rhm.put("quote_ncid", shareMsg);
        }
        sendRequest(sence, 100084, replies, rhm, callBack, false);
    }

    @Deprecated
    public static void sendContent(SocketRoomActivity sence, String header, long shareurl, String shareUrl, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("content", shareUrl);
        rhm.put("nid", shareurl + "");
        sendRequest(sence, 100084, header, rhm, callBack, false);
    }

    /**
     * 回复红人发表评论
     *
     * @param sence
     * @param entrance
     * @param shareMsg
     * @param replies
     * @param callBack
     */
    public static void sendHidReply(SocketRoomActivity sence, String entrance, String shareMsg, String replies, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("hid", shareMsg);
        rhm.put("content", replies);
        if (entrance != null) {
            rhm.put("quote_ncid", entrance);
        }
        sendRequest(sence, 100086, rhm, callBack, false);
    }

    @Deprecated
    public static void sendHidContent(SocketRoomActivity sence, String fromId, String direc, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("hid", fromId);
        rhm.put("content", direc);
        sendRequest(sence, 100086, rhm, callBack, false);
    }

    /**
     * shareUrl 为查询串，其中的参数会并入请求
     *
     * @param sence
     * @param entrance
     * @param shareMsg
     * @param shareUrl
     * @param callBack
     */
    public static void sendNidReply(SocketRoomActivity sence, String entrance, long shareMsg, String shareUrl, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("nid", shareMsg + "");
        // nopic=1 is added only when the is_no_pic preference (default true) is set and the device
        // is connected.
        if (PrefsUtil.getBoolean("is_no_pic", true) && NetworkUtil.isConnected(sence)) {
            rhm.put("nopic", "1");
        }
        // This runs after nid and nopic are put, so keys from shareUrl are put later than those
        // two.
        parseQueryParams(shareUrl, rhm);
        sendRequest(sence, 588, entrance, rhm, null, callBack, false);
    }


    /**
     * 回复评论
     *
     * @param sence
     * @param entrance
     * @param shareMsg
     * @param replies
     * @param cateId
     * @param shareUrl
     * @param entranceUrl
     * @param url1
     * @param callBack
     */
    public static void sendCateReply(SocketRoomActivity sence, int entrance, String shareMsg, String replies, String cateId, long shareUrl, String entranceUrl, String url1, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("nid", shareUrl + "");
        // 0 leaves replies out. cateId is passed to sendRequest, not sent as a parameter.
        if (entrance != 0) {
            rhm.put("replies", entrance);
        }

        if (shareMsg != null) {
            rhm.put("cate_id", shareMsg);
        }
        if (replies != null) {
            rhm.put("cate_type", replies);
        }
        if (entranceUrl != null) {
            rhm.put("entrance", entranceUrl);
        }
        sendRequest(sence, 587, cateId, rhm, callBack, false);
    }

    /**
     * 报料子分类
     *
     * @param sence
     * @param header
     * @param callBack
     */
    public static void loadCategoryList(SocketRoomActivity sence, String header, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("ncid", header);
        sendRequest(sence, 100088, rhm, callBack, false);
    }

    /**
     * 报料发表
     *
     * @param sence
     * @param entrance
     * @param shareMsg
     * @param callBack
     */
    public static void sendNidReply(SocketRoomActivity sence, String entrance, String shareMsg, int shareUrl, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // shareMsg is sent as ncid and shareUrl as type, while entrance goes to sendRequest.
        rhm.put("ncid", shareMsg);
        rhm.put("type", shareUrl + "");
        sendRequest(sence, 100085, entrance, rhm, callBack, false);
    }

    /**
     * 正式报料
     *
     * @param sence
     * @param fromId
     * @param header
     * @param callBack
     */
    public static void loadNcidDetail(SocketRoomActivity sence, String fromId, int header, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("ncid", fromId);
        rhm.put("type", header + "");
        sendRequest(sence, 100087, rhm, callBack, false);
    }


    /**
     * @param sence
     * @param entrance
     * @param callBack
     */
    public static void loadHidDetail(SocketRoomActivity sence, String entrance, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("hid", entrance);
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
     * @param replies
     * @param shareMsg
     * @param shareUrl
     * @param url
     * @param callBack
     */
    public static void loadStatsPage(SocketRoomActivity sence, String entrance, String replies, String shareMsg, String shareUrl, long url, int callBack, ResponseListener callBack1) {
        RequestParams rhm = buildCommonParams(sence);
        // nid and html are always sent; the int callBack argument is the html value.
        rhm.put("nid", url);
        rhm.put("html", callBack);
        if (replies != null) {
            rhm.put("cate_id", replies);
        }
        if (shareMsg != null) {
            rhm.put("cate_type", shareMsg);
        }

        if (entrance != null) {
            rhm.put("entrance", entrance);
        }
        sendRequest(sence, 721, shareUrl, rhm, callBack1, false);
    }

    /**
     * 回复评论
     *
     * @param sence
     * @param entrance
     * @param shareMsg
     * @param shareUrl
     * @param quote_ncid
     * @param idid
     * @param callBack
     */
    public static void sendMsgReply(SocketRoomActivity sence, String entrance, long shareMsg, boolean shareUrl, long quote_ncid, String idid, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        // msgid is sent only for request 597; request 595 carries msg_type alone.
        if (shareUrl) {
            rhm.put("msgid", quote_ncid + "");
        }

        rhm.put("msg_type", 1);
        sendRequest(sence, shareUrl ? 597 : 595, entrance, rhm, callBack, false);
    }

    /**
     * 意见反馈
     *
     * @param sence
     * @param entrance
     * @param shareMsg
     * @param shareUrl
     * @param ncid
     * @param callBack
     */
    public static void sendFeedback(SocketRoomActivity sence, String entrance, String shareMsg, String shareUrl, String ncid, ResponseListener callBack) {
        RequestParams rhm = buildCommonParams(sence);
        rhm.put("code", ncid);
        rhm.put("url", entrance);
        rhm.put("msg", shareMsg);
        rhm.put("channel", shareUrl);
        sendRequest(sence, 101005, rhm, callBack, false);
    }

}
