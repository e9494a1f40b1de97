/*
 * Builds and sends the match-page requests for lineups, player info, feeds, ratings, comment
 * lists, likes and the match thread, channel, tab and news views. Most methods start from
 * buildCommonParams(activity), add their own keys as strings, and pass a numeric request code to
 * the inherited sendRequest. The others pass their call to RoomRequest with -1 in the room id
 * slot, so those requests always go out with roomid "-1". Nothing is kept between calls; the only
 * outside state read is the night-mode preference.
 */
package com.welrozo.football.match.request;

import android.text.TextUtils;

import com.base.core.net.BaseSender;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.match.data.Bet;
import com.welrozo.football.match.entity.BetResponse;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.util.PrefsUtil;

public class MatchCommentRequest extends BaseSender {

    /**
     * gid and lid go out as decimal strings under request code 10091.
     */
    public static void requestGameLineup(SocketRoomActivity activity, int gid, int lid, ResponseListener response) {
        RequestParams params = buildCommonParams(activity);
        params.put("gid", "" + gid);
        params.put("lid", "" + lid);
        sendRequest(activity, 10091, params, response);
    }

    /**
     * Delegates with roomid -1 and flag sent as "qid". sendQuestionAction picks the code from
     * serverType: 2 gives 100737, 3 gives 190737, and 1 or any other value gives 101737.
     */
    public static void enterRoomByGame(SocketRoomActivity activity, int flag, ResponseListener response,
                                       int serverType) {
        RoomRequest.sendQuestionAction(activity, -1, flag, response, serverType);
    }

    /**
     * RoomRequest.enterRoom names its slots differently, so the request carries roomid=-1,
     * lid=lid, gid=qnum and preload=ansType. Code 190003 is used when serverType is 3, otherwise
     * 100002.
     */
    public static void enterRoomWithLid(SocketRoomActivity activity, int lid, int qnum, int ansType,
                                        ResponseListener response, int serverType) {
        RoomRequest.enterRoom(activity, -1, lid, qnum, ansType, response, serverType);
    }

    /**
     * @param option 预测选项
     */
    public static void submitAnswerWithLid(SocketRoomActivity activity, BetResponse.Answer option,
                                           int gid, int lid, final int amount, ResponseListener response, int serverType) {
        // Arguments shift through submitAnswer's slots, so the request carries gid=gid, lid=lid
        // and roomid=-1, with qid and answer read from option. Code 190002 is used for serverType
        // 3, otherwise 110001.
        RoomRequest.submitAnswer(activity, option, gid, lid, -1, amount, response, serverType);
    }

    /**
     * @param option 预测选项
     */
    public static void submitAnswerForRoom(final SocketRoomActivity activity, final BetResponse.Answer option,
                                           final int amount, ResponseListener response, int serverType) {
        // roomid is fixed at -1. qid and answer come from option, and the code is 190018 for
        // serverType 3, otherwise 100018.
        RoomRequest.submitAnswerWithQid(activity, option, -1, amount, response, serverType);
    }


    public static void placeBetForRoom(SocketRoomActivity activity, Bet bet, final int amount, int option,
                                       ResponseListener response) {
        // option is an index into bet.options, not an answer value. For example, option 1 sends
        // the answer of the second entry. roomid is -1 and the code is 100801.
        RoomRequest.placeBet(activity, bet, -1, amount, option, response);
    }

    public static void placeBetOptionForRoom(SocketRoomActivity activity, Bet.BetOption betOption,
                                             final int amount, ResponseListener response) {
        // Same code 100801 and roomid -1 as placeBetForRoom, but bid and answer are read straight
        // from betOption, with no index lookup.
        RoomRequest.placeBetOption(activity, betOption, -1, amount, response);
    }

    public static void requestPlayerInfo(SocketRoomActivity activity, int pid, ResponseListener response) {
        RequestParams params = buildCommonParams(activity);
        params.put("pid", "" + pid);
        // Only request in this class that passes true as the trailing flag to sendRequest.
        sendRequest(activity, 100212, params, response, true);
    }

    public static void requestGameFeed(SocketRoomActivity activity, String type, String gid,
                                       ResponseListener r) {
        RequestParams params = buildCommonParams(activity);
        params.put("type", type);
        params.put("gid", gid);

        sendRequest(activity, 106, params, r);
    }

    /**
     * 提交评分
     *
     * @param rating   评分
     * @param desc     评价描述
     */
    public static void submitRating(SocketRoomActivity activity, int oid, String type,
                                    int rating, String desc, ResponseListener r) {
        // oid and rating are turned into decimal strings. desc is put as given, under code 100111.
        RequestParams params = buildCommonParams(activity);
        params.put("oid", "" + oid);
        params.put("type", type);
        params.put("rating", "" + rating);
        params.put("desc", desc);
        sendRequest(activity, 100111, params, r);
    }


    /**
     * 评论
     *
     * @param refresh    为 true 时不带 last_coid
     */
    public static void requestCommentList(SocketRoomActivity activity, String type, String oid,
                                          String playerId, String gid, String lid, boolean refresh, long last_coid, ResponseListener response) {
        RequestParams params = buildCommonParams(activity);
        params.put("type", type);
        // TextUtils.isEmpty is true for null or "", so each of these keys is left out entirely in
        // that case. type is always put.
        if (!TextUtils.isEmpty(oid))
            params.put("oid", oid);
        if (!TextUtils.isEmpty(playerId))
            params.put("playerId", playerId);
        if (!TextUtils.isEmpty(gid))
            params.put("gid", gid);
        if (!TextUtils.isEmpty(lid))
            params.put("lid", lid);
        int request;
        // A refresh loads the first page with code 107 and no cursor. A later page uses code 109
        // plus last_coid. For example, refresh=false with last_coid=4821 sends 109 with last_coid
        // "4821".
        if (refresh) {
            request = 107;
        } else {
            request = 109;
            params.put("last_coid", "" + last_coid);
        }
        sendRequest(activity, request, params, response);
    }

    @Deprecated
    public static void requestCommentPage(SocketRoomActivity activity, String type, int oid, int page,
                                          ResponseListener r) {
        RequestParams params = buildCommonParams(activity);
        params.put("type", type);
        params.put("oid", "" + oid);
        params.put("page", "" + page);
        int request;
        // Only page 1 maps to 107. Every other value, including 0 or a negative number, maps to
        // 109, and page is sent in both cases.
        if (page == 1) {
            request = 107;
        } else {
            request = 109;
        }
        sendRequest(activity, request, params, r);
    }

    /**
     * @param coid     被点赞的评论id
     */
    @Deprecated
    public static void likeComment(SocketRoomActivity activity, String type, int oid, int coid, ResponseListener r) {
        // Uses the same code 100110 as likeCommentWithType, but leaves out like_type.
        RequestParams params = buildCommonParams(activity);
        params.put("type", type);
        params.put("oid", "" + oid);
        params.put("coid", "" + coid);
        sendRequest(activity, 100110, params, r);
    }

    public static void likeCommentWithType(SocketRoomActivity activity, String type, int oid,
                                           int coid, int likeType, ResponseListener r) {
        RequestParams params = buildCommonParams(activity);
        params.put("type", type);
        params.put("oid", "" + oid);
        params.put("coid", "" + coid);
        params.put("like_type", "" + likeType);
        sendRequest(activity, 100110, params, r);
    }

    public static void requestMatchThread(SocketRoomActivity activity, String tag,
                                          int oid, ResponseListener response, int channel) {
        RequestParams params = buildCommonParams(activity);
        // oid is sent under "gid" and channel under "lid".
        params.put("gid", oid + "");
        params.put("lid", "" + channel);
        // The preference read with default false becomes "1" in night mode, otherwise "0".
        params.put("night", PrefsUtil.getBoolean("key_is_night_mode", false) ? "1" : "0");
        sendRequest(activity, 720, tag, params, response, false);
    }

    public static void requestMatchChannel(SocketRoomActivity activity, String tag,
                                           int gid, int lid, ResponseListener response) {
        RequestParams params = buildCommonParams(activity);
        // The keys are crossed against the parameter names: the lid argument goes out as "gid" and
        // gid as "lid". Callers must pass values in that order to keep the mapping the server
        // receives.
        params.put("gid", lid + "");
        params.put("lid", gid + "");
        params.put("night", PrefsUtil.getBoolean("key_is_night_mode", false) ? "1" : "0");
        sendRequest(activity, 584, tag, params, response, false);
    }

    public static void requestEntranceFeed(SocketRoomActivity activity, String tag,
                                           int gid, int lid, ResponseListener response, final int entrance) {
        RequestParams params = buildCommonParams(activity);
        // Same crossing as requestMatchChannel. entrance is put as an int, not as a concatenated
        // string.
        params.put("lid", gid + "");
        params.put("gid", lid + "");
        params.put("entrance", entrance);
        sendRequest(activity, 583, tag, params, response, false);
    }

    public static void requestTabFeed(SocketRoomActivity activity,
                                      String tab, int gid, int lid, ResponseListener response) {
        RequestParams params = buildCommonParams(activity);
        // Keys are crossed as in the methods above. An empty tag is passed, unlike the
        // neighbouring methods that take tag from the caller.
        params.put("lid", gid + "");
        params.put("gid", lid + "");
        params.put("tab", tab);

        sendRequest(activity, 89, "", params, response, false);
    }

    public static void requestMatchNews(SocketRoomActivity activity,
                                        String tag, int gid, int lid, ResponseListener response) {
        RequestParams params = buildCommonParams(activity);
        // The lid argument is sent as "gid" and gid as "lid", under code 582.
        params.put("lid", gid + "");
        params.put("gid", lid + "");
        sendRequest(activity, 582, tag, params, response, false);
    }
}
