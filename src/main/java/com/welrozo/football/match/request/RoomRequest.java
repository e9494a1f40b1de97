/*
 * Sends the room and game requests: chat, entering a room, answers and bets, question actions,
 * room data, and room, league and lineup lookups. Each method builds a parameter set from
 * buildCommonParams, using either the activity or HuPuApp.getInstance(), fills in its own keys,
 * and calls the inherited sendRequest with a numeric code. Where a serverType argument exists, the
 * value 3 switches to a 19xxxx code. Several methods send an argument under a key that differs
 * from its parameter name, so MatchCommentRequest's wrappers depend on the parameter order.
 * requestLiveDetail reads the static SocketRoomActivity.roomid instead of taking a room argument.
 */
package com.welrozo.football.match.request;

import com.base.core.net.BaseSender;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.match.data.Bet;
import com.welrozo.football.match.entity.BetResponse;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;

public class RoomRequest extends BaseSender {

    /**
     * Sends a chat line to the room. When isemoji is 0 the text goes out as content; any other value
     * sends it as emoji.
     */
    public static void sendChatMessage(SocketRoomActivity activity,
                                       String type, int gid, int roomid, int isemoji,
                                       String username, String content, ResponseListener r) {
        RequestParams params = buildCommonParams(activity);
        params.put("type", type);
        params.put("username", username);
        params.put("roomid", "" + roomid);
        if (isemoji == 0) {
            params.put("content", content);
            // Removing the opposite key means the request holds at most one of content and emoji,
            // whatever buildCommonParams put in the set.
            params.remove("emoji");
        } else {
            params.put("emoji", content);
            params.remove("content");
        }
        params.put("gid", "" + gid);
        sendRequest(activity, 100103, params, r);
    }

    public static void sendGameChat(SocketRoomActivity activity,
                                    int gameId, String content, ResponseListener r) {
        // Shares code 100103 with sendChatMessage but is keyed by game_id, and has no type,
        // username, roomid or emoji handling.
        RequestParams params = buildCommonParams(activity);
        params.put("game_id", "" + gameId);
        params.put("content", content);
        sendRequest(activity, 100103, params, r);
    }

    public static void enterRoom(SocketRoomActivity activity, int lid,
                                 int roomid, int gid, int isLocal, ResponseListener r,
                                 int serverType) {
        // Keys are crossed: the lid argument is sent as "roomid" and roomid as "lid". isLocal goes
        // out as "preload". For example, the call enterRoom(a, -1, 7, 3, 0, ...) sends roomid=-1,
        // lid=7, gid=3, preload=0.
        RequestParams params = buildCommonParams(activity);
        params.put("roomid", "" + lid);
        params.put("lid", "" + roomid);
        params.put("gid", "" + gid);
        params.put("preload", "" + isLocal);
        sendRequest(activity, serverType == 3 ? 190003 : 100002, params, r, false);
    }

    public static void submitAnswer(SocketRoomActivity activity,
                                    BetResponse.Answer option, int gid, int qnum, int lid,
                                    int amount, ResponseListener r, int serverType) {
        // option must be non-null because qid and answer are read from it. The lid argument
        // becomes "roomid" and qnum becomes "lid".
        RequestParams params = buildCommonParams(activity);
        params.put("qid", "" + option.qid);
        params.put("answer", "" + option.answer);
        params.put("coin", "" + amount);
        params.put("roomid", "" + lid);
        params.put("lid", "" + qnum);
        params.put("gid", "" + gid);

        sendRequest(activity, serverType == 3 ? 190002 : 110001, params, r);
    }

    public static void submitAnswerWithQid(final SocketRoomActivity activity,
                                           final BetResponse.Answer option, final int lid, final int amount,
                                           ResponseListener r, int serverType) {

        // The lid argument is sent as "roomid". No gid or lid keys are added.
        RequestParams params = buildCommonParams(activity);
        params.put("qid", "" + option.qid);
        params.put("answer", "" + option.answer);
        params.put("coin", "" + amount);
        params.put("roomid", "" + lid);
        sendRequest(activity, serverType == 3 ? 190018 : 100018, params, r);
    }

    public static void placeBet(SocketRoomActivity activity, Bet bet, int gid,
                                final int amount, int option, ResponseListener r) {
        // The gid argument is sent as "roomid". option selects an entry of bet.options by
        // position, and that entry's answer is sent.
        RequestParams params = buildCommonParams(activity);
        params.put("roomid", "" + gid);
        params.put("bid", "" + bet.bid);
        params.put("answer", "" + bet.options.get(option).answer);
        params.put("coin", "" + amount);

        sendRequest(activity, 100801, params, r);
    }

    public static void placeBetOption(SocketRoomActivity activity, Bet.BetOption option,
                                      int gid, final int amount, ResponseListener r) {
        // Same code 100801 as placeBet, but the answer comes from the given option rather than
        // from an index.
        RequestParams params = buildCommonParams(activity);
        params.put("roomid", "" + gid);
        params.put("bid", "" + option.bid);
        params.put("answer", "" + option.answer);
        params.put("coin", "" + amount);

        sendRequest(activity, 100801, params, r);
    }

    public static void sendQuestionAction(SocketRoomActivity activity,
                                          int gid, int qid, ResponseListener r, int serverType) {
        RequestParams params = buildCommonParams(activity);
        // The gid argument is sent as "roomid".
        params.put("roomid", "" + gid);
        params.put("qid", "" + qid);
        // Values 1 and anything unlisted both lead to 101737. For example, serverType 0 sends
        // 101737, 2 sends 100737 and 3 sends 190737.
        switch (serverType) {
            case 1:
                sendRequest(activity, 101737, params, r);
                break;
            case 2:
                sendRequest(activity, 100737, params, r);
                break;
            case 3:
                sendRequest(activity, 190737, params, r);
                break;
            default:
                sendRequest(activity, 101737, params, r);
        }
    }

    public static void submitQuestionAnswer(SocketRoomActivity activity, String tag, int gid, int qnum, int lid,
                                            BetResponse.Answer option, final int amount, ResponseListener r, int serverType) {
        RequestParams params = buildCommonParams(activity);
        // The "gid" key carries qnum, not the gid argument, and lid is sent unchanged. serverType
        // 3 selects 190001, any other value 100001, and tag is passed on to sendRequest.
        params.put("lid", "" + lid);
        params.put("gid", "" + qnum);
        params.put("qid", "" + option.qid);
        params.put("coin", "" + amount);
        params.put("answer", "" + option.answer);

        if (serverType == 3) {
            sendRequest(activity, 190001, tag, params, r, false);
        } else {
            sendRequest(activity, 100001, tag, params, r, false);
        }
    }

    public static void submitQuestionReply(SocketRoomActivity activity, String tag, int gid, int qnum, int lid,
                                           BetResponse.Answer option, final int amount, ResponseListener r, int serverType) {
        // Same keys and mapping as submitQuestionAnswer, including qnum under "gid". Only the
        // codes differ: 190131 for serverType 3, otherwise 100131.
        RequestParams params = buildCommonParams(activity);
        params.put("lid", "" + lid);
        params.put("gid", "" + qnum);
        params.put("qid", "" + option.qid);
        params.put("coin", "" + amount);
        params.put("answer", "" + option.answer);
        if (serverType == 3) {
            sendRequest(activity, 190131, tag, params, r, false);
        } else {
            sendRequest(activity, 100131, tag, params, r, false);
        }
    }

    public static void sendRoomData(SocketRoomActivity activity, final String type, int roomId, int gid, String data,
                                    ResponseListener r) {
        // data and type are sent as given, with code 100910 and a false trailing flag.
        RequestParams params = buildCommonParams(activity);
        params.put("gid", "" + gid);
        params.put("roomid", "" + roomId);
        params.put("type", type);
        params.put("data", data);
        sendRequest(activity, 100910, params, r, false);
    }

    public static void requestLiveDetail(SocketRoomActivity activity, int lid, ResponseListener response) {
        RequestParams params = buildCommonParams(activity);
        // The room id comes from the static SocketRoomActivity.roomid, so this request follows
        // whatever room that field currently holds.
        params.put("roomid", "" + SocketRoomActivity.roomid);

        // game_id is added only for positive lid. For example, lid 0 or -1 sends roomid alone
        // under code 15.
        if (lid > 0) {
            params.put("game_id", "" + lid);
        }

        sendRequest(activity, 15, params, response);
    }

    public static void requestSocketUrl(SocketRoomActivity activity, ResponseListener response) {
        // Needs no keys beyond the common parameters.
        RequestParams params = buildCommonParams(activity);
        sendRequest(activity, 19, params, response);
    }

    public static void requestRoomDetail(SocketRoomActivity activity, int roomId, ResponseListener response) {
        // The common parameters are built from the application instance, while the activity is
        // still the one passed to sendRequest.
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        params.put("roomid", "" + roomId);
        sendRequest(activity, 20006, params, response);
    }

    public static void requestRoomType(SocketRoomActivity activity, int roomId, String type, int gid, int lid, ResponseListener response) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        // Keys are crossed: the lid argument goes out as "gid" and gid as "lid".
        params.put("gid", "" + lid);
        params.put("lid", "" + gid);
        params.put("roomid", "" + roomId);
        // A type of "0" is sent as "1", and any other string is sent unchanged, so "2" stays "2".
        // type must not be null, because equals is called on it.
        params.put("type", type.equals("0") ? "1" : type);
        sendRequest(activity, 10094, params, response, false);
    }

    public static void requestVideoSource(SocketRoomActivity activity, String tag, int gameId, ResponseListener r) {
        // gameId is sent as "game_id" under code 16, with the caller's tag passed through.
        RequestParams params = buildCommonParams(activity);
        params.put("game_id", "" + gameId);
        sendRequest(activity, 16, tag, params, r, false);
    }

    public static void requestRoomStatus(SocketRoomActivity activity, int gid, ResponseListener response) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        // The gid argument is sent as "roomid" for the room status request, code 1001.
        params.put("roomid", "" + gid);
        sendRequest(activity, 1001, params, response);
    }

    public static void requestRoomRank(SocketRoomActivity activity, int gid, ResponseListener response) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        // Same shape as requestRoomStatus, with gid sent as "roomid", but under code 1002.
        params.put("roomid", "" + gid);
        sendRequest(activity, 1002, params, response);
    }

    public static void requestRoomScore(SocketRoomActivity activity, int gid, ResponseListener response) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        // Same roomid mapping as the room status and rank requests, with code 101003.
        params.put("roomid", "" + gid);
        sendRequest(activity, 101003, params, response);
    }

    public static void requestRoomMessages(SocketRoomActivity activity, int gid, ResponseListener response) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        // Same roomid mapping, with code 101004.
        params.put("roomid", "" + gid);
        sendRequest(activity, 101004, params, response);
    }

    public static void requestLeagueGameInfo(SocketRoomActivity activity, int lid, int gid, ResponseListener r) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        // Unlike several methods above, gid and lid go out under their own names here.
        params.put("gid", "" + gid);
        params.put("lid", "" + lid);
        sendRequest(activity, 70102, params, r);
    }

    public static void requestLineupData(SocketRoomActivity activity, int gid, ResponseListener r) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        // The lineup, player stats, event and team stats requests all send only game_id, with
        // codes 650, 651, 652 and 653.
        params.put("game_id", "" + gid);
        sendRequest(activity, 650, params, r);
    }

    public static void requestPlayerStats(SocketRoomActivity activity, int gid, ResponseListener response) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        params.put("game_id", "" + gid);
        sendRequest(activity, 651, params, response);
    }

    public static void requestEventData(SocketRoomActivity activity, int gid, ResponseListener response) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        params.put("game_id", "" + gid);
        sendRequest(activity, 652, params, response);
    }

    public static void requestTeamStats(SocketRoomActivity activity, int gid, ResponseListener r) {
        RequestParams params = buildCommonParams(HuPuApp.getInstance());
        params.put("game_id", "" + gid);
        sendRequest(activity, 653, params, r);
    }
}
