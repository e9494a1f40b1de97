/*
 * Turns a raw response string and a numeric type code into a parsed BaseResponse subclass. The
 * first switch picks the response class for the code, and a code it does not list makes the method
 * return null without parsing anything. Type 51 gets a string parser and type 19 a JSON-array
 * parser. A short list of codes calls paser directly on the JSON object. Every other code first
 * goes through the error envelope (readError, is_login, crt) and reaches paser only when there is
 * no error and the body is not empty. Any exception during parsing ends up as err/err_id on the
 * returned object instead of reaching the caller.
 */
package com.welrozo.football.data;

import com.welrozo.football.account.entity.BoxScoreEntity;
import com.welrozo.football.account.entity.BoxStatsEntity;
import com.welrozo.football.account.entity.IntArrayEntity;
import com.welrozo.football.account.entity.RewardEntity;
import com.welrozo.football.account.model.ContactInfo;
import com.welrozo.football.account.model.BetBalance;
import com.welrozo.football.account.model.ChatMessageInfo;
import com.welrozo.football.account.model.ChatMessageList;
import com.welrozo.football.account.model.ChatSessionList;
import com.welrozo.football.account.model.CoinBalance;
import com.welrozo.football.account.model.ExpireResult;
import com.welrozo.football.account.model.IdText;
import com.welrozo.football.account.model.IpInfo;
import com.welrozo.football.account.model.MallLink;
import com.welrozo.football.account.model.MsgSchemaList;
import com.welrozo.football.account.model.WxPayParams;
import com.welrozo.football.account.recharge.RechargeResult;
import com.welrozo.football.detail.model.ShareInfo;
import com.welrozo.football.account.model.StringResult;
import com.welrozo.football.account.model.ResponseCode;
import com.welrozo.football.account.model.TopicList;
import com.welrozo.football.account.model.UserInfoResult;
import com.welrozo.football.account.model.PaymentInfo;
import com.welrozo.football.account.model.PaymentOrder;
import com.welrozo.football.account.model.WalletInfo;
import com.welrozo.football.account.model.WalletPage;
import com.welrozo.football.account.order.ExchangeInfo;
import com.welrozo.football.account.order.OrderResult;
import com.welrozo.football.account.recharge.RechargeOrderResult;
import com.welrozo.football.account.recharge.model.RechargeInfo;
import com.welrozo.football.detail.model.DeleteResponse;
import com.welrozo.football.detail.model.AdmirationListResponse;
import com.welrozo.football.detail.model.EventsData;
import com.welrozo.football.detail.model.GoldUsersResponse;
import com.welrozo.football.detail.model.NewsDetailResponse;
import com.welrozo.football.detail.model.EventListResult;
import com.welrozo.football.detail.model.NewsDetail;
import com.welrozo.football.detail.model.ReplyListResponse;
import com.welrozo.football.detail.model.NcidResponse;
import com.welrozo.football.detail.model.StatusResult;
import com.welrozo.football.detail.model.UrlResponse;
import com.welrozo.football.home.model.FollowInfo;
import com.welrozo.football.home.model.GameListResponse;
import com.welrozo.football.home.model.HomeData;
import com.welrozo.football.home.model.NewsListResponse;
import com.welrozo.football.info.model.TeamData;
import com.welrozo.football.info.model.TeamInfo;
import com.welrozo.football.match.entity.RatingResp;
import com.welrozo.football.match.entity.CommentStats;
import com.welrozo.football.match.entity.GifListResp;
import com.welrozo.football.match.entity.LiveStreamEntity;
import com.welrozo.football.match.entity.MatchChatEntity;
import com.welrozo.football.match.entity.MatchInfoEntity;
import com.welrozo.football.match.detail.MatchListEntity;
import com.welrozo.football.match.entity.NewsEntity;
import com.welrozo.football.match.entity.PlayerDetailEntity;
import com.welrozo.football.match.entity.PlayerRatingListEntity;
import com.welrozo.football.match.entity.ResultResp;
import com.welrozo.football.match.data.ExamExchangeResult;
import com.welrozo.football.match.detail.FootEventsEntity;
import com.welrozo.football.match.detail.FootLineupEntity;
import com.welrozo.football.match.detail.SocketUrlEntity;
import com.welrozo.football.match.detail.MatchLiveEntity;
import com.welrozo.football.match.detail.MatchPreviewEntity;
import com.welrozo.football.match.detail.PlayerStatisticList;
import com.welrozo.football.match.detail.ScoreboardEntity;
import com.welrozo.football.match.detail.SoccerMatchDetail;
import com.welrozo.football.match.gift.GiftRankEntity;
import com.welrozo.football.match.video.FollowResp;
import com.welrozo.football.match.video.GameListResp;
import com.welrozo.football.match.video.LiveDetailResp;
import com.welrozo.football.match.video.VideoSourceEntity;
import com.welrozo.football.match.video.LiveUrlResp;
import com.welrozo.football.match.video.QuizListResp;
import com.welrozo.football.search.entity.SearchHotEntity;
import com.welrozo.football.search.entity.SearchResultEntity;
import com.welrozo.football.search.entity.SearchSectionEntity;
import com.welrozo.football.search.entity.SearchSuggestionEntity;
import com.welrozo.football.update.HybridConfig;
import com.welrozo.football.update.UpdateInfo;
import com.welrozo.framework.android.config.AppFlags;
import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataFactory {
    /**
     * Returns null only for codes missing from the first switch. For any other code it returns the
     * created object even when parsing fails. Because the method is static synchronized,
     * concurrent callers wait on the class lock for the whole call, including JSON parsing and any
     * preference writes.
     */
    public static synchronized BaseResponse create(String content, int type) {
        BaseResponse result = null;

        if (AppFlags.ENABLED) {
        }
        // Many codes share one class. For example, 100, 101 and 102 all yield MatchListEntity. The
        // class only decides how paser reads the body, because the code is not stored on the
        // result.
        switch (type) {
            case 3:
            case 100116:
            case 100117:
                result = new IntResultEntity();
                break;
            case 4:
                result = new BoxScoreEntity();
                break;
            case 15:
                result = new LiveDetailResp();
                break;
            case 16:
                result = new VideoSourceEntity();
                break;
            case 19:
                result = new SocketUrlEntity();
                break;
            case 41:
                result = new BaseResponse();
                break;
            case 51:
                result = new StringArrayEntity();
                break;
            case 61:
                result = new BaseResponse();
                break;
            case 70:
            case 71:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 571:
            case 572:
                result = new HomeData();
                break;
            case 81:
            case 82:
            case 83:
            case 85:
            case 86:
            case 87:
            case 585:
            case 586:
            case 1202:
            case 1203:
            case 1204:
            case 1205:
                result = new NewsListResponse();
                break;
            case 89:
                result = new ScoreboardEntity();
                break;
            case 94:
                // The full name is needed because the single-type import of
                // home.model.GameListResponse shadows the same-package class. Code 94 gets the
                // data-package class, while 589–592 and 710 get the imported home.model one.
                result = new com.welrozo.football.data.GameListResponse();
                break;
            case 100:
            case 101:
            case 102:
                result = new MatchListEntity();
                break;
            case 106:
                result = new PlayerRatingListEntity();
                break;
            case 107:
            case 109:
                result = new PlayerDetailEntity();
                break;
            case 112:
                result = new AppConfig();
                break;
            case 113:
            case 100001:
            case 100018:
            case 100085:
            case 100087:
            case 100088:
            case 100099:
            case 100131:
            case 100801:
            case 106000:
            case 110001:
            case 190001:
            case 190002:
            case 190018:
            case 190131:
                result = new ExamExchangeResult();
                break;
            case 114:
            case 115:
                result = new IntResultEntity();
                break;
            case 123:
                result = new BaseResponse();
                break;
            case 184:
            case 185:
            case 186:
            case 187:
                result = new ReplyInfo();
                break;
            case 201:
                result = new BaseResponse();
                break;
            case 204:
                result = new MatchSchedule();
                break;
            case 205:
                result = new BaseResponse();
                break;
            case 206:
                result = new ProductInfo();
                break;
            case 207:
                result = new ContactInfo();
                break;
            case 208:
                result = new MallLink();
                break;
            case 209:
                result = new GiveEntity();
                break;
            case 233:
            case 234:
                result = new ChatSessionList();
                break;
            case 235:
                result = new MsgSchemaList();
                break;
            case 530:
                result = new MatchInfoEntity();
                break;
            case 580:
                result = new MatchLiveEntity();
                break;
            case 582:
                result = new BaseResponse();
                break;
            case 583:
                result = new SoccerMatchDetail();
                break;
            case 584:
                result = new NewsEntity();
                break;
            case 587:
            case 588:
                result = new NewsDetailResponse();
                break;
            case 589:
            case 590:
            case 591:
            case 592:
                result = new GameListResponse();
                break;
            case 594:
                // Here the imported NewsListResponse is home.model's. Unqualified uses (81–87,
                // 585, 586, 1092, 1202–1205, 1940) get that class, and only 594 gets the
                // detail.model one.
                result = new com.welrozo.football.detail.model.NewsListResponse();
                break;
            case 595:
            case 597:
                result = new ReplyListResponse();
                break;
            case 599:
                result = new NewsDetailResponse();
                break;
            case 601:
                result = new DeleteResponse();
                break;
            case 630:
            case 631:
                result = new LiveStreamEntity();
                break;
            case 650:
                result = new MatchInfoEntity();
                break;
            case 651:
                result = new PlayerStatisticList();
                break;
            case 652:
                result = new FootEventsEntity();
                break;
            case 653:
                result = new FootLineupEntity();
                break;
            case 660:
                result = new MatchChatEntity();
                break;
            case 700:
                result = new TeamInfo();
                break;
            case 701:
                result = new TeamData();
                break;
            case 702:
                result = new ReplyInfo();
                break;
            case 710:
                result = new GameListResponse();
                break;
            case 713:
                result = new IpInfo();
                break;
            case 720:
                result = new MatchPreviewEntity();
                break;
            case 721:
                result = new NewsDetail();
                break;
            case 722:
                result = new TopicList();
                break;
            case 800:
            case 801:
                result = new ChatMessageList();
                break;
            case 802:
                result = new UserInfoEntity();
                break;
            case 804:
                result = new UpdateInfo();
                break;
            case 805:
                result = new HybridConfig();
                break;
            case 889:
                result = new UrlResponse();
                break;
            case 900:
                result = new BaseResponse();
                break;
            case 1001:
                result = new BaseResponse();
                break;
            case 1002:
                result = new FollowResp();
                break;
            case 1060:
                result = new BaseResponse();
                break;
            case 1092:
            case 1940:
                result = new NewsListResponse();
                break;
            case 1113:
                result = new BaseResponse();
                break;
            case 1200:
                result = new AdmirationListResponse();
                break;
            case 1201:
                result = new EventListResult();
                break;
            case 1206:
                result = new GoldUsersResponse();
                break;
            case 1207:
                result = new EventsData();
                break;
            case 1300:
                result = new GifListResp();
                break;
            case 1750:
                result = new UserInfo();
                break;
            case 1751:
                result = new MyHomePageEntity();
                break;
            case 1752:
                result = new SchoolSearchResult();
                break;
            case 1753:
                result = new CityList();
                break;
            case 1804:
            case 1805:
                result = new WalletPage();
                break;
            case 1999:
                result = new SearchHotEntity();
                break;
            case 2000:
                result = new SearchSuggestionEntity();
                break;
            case 2001:
                result = new SearchResultEntity();
                break;
            case 2002:
                result = new SearchSectionEntity();
                break;
            case 10091:
                result = new BaseResponse();
                break;
            case 10094:
                result = new GiftRankEntity();
                break;
            case 12098:
            case 120010:
                result = new StatusResult();
                break;
            case 20006:
                result = new LiveUrlResp();
                break;
            case 70102:
                result = new QuizListResp();
                break;
            case 70103:
                // The raw content is stored before any parsing, so the preference holds the body
                // even if JSON parsing below throws or the body carries an error.
                PrefsUtil.put("followInfo", content);
                result = new FollowInfo();
                break;
            case 100002:
            case 190003:
                result = new BaseResponse();
                break;
            case 100006:
                result = new ExamExchangeResult();
                break;
            case 100007:
                result = new IntArrayEntity();
                break;
            case 100084:
            case 100086:
                result = new NcidResponse();
                break;
            case 100103:
            case 100603:
                result = new MatchChatEntity();
                break;
            case 100110:
                result = new CommentStats();
                break;
            case 100111:
                result = new RatingResp();
                break;
            case 100118:
                result = new ExpireResult();
                break;
            case 100119:
            case 100799:
            case 100800:
            case 106001:
                result = new UserInfoResult();
                break;
            case 100120:
                result = new OrderEntity();
                break;
            case 100121:
                result = new CoinBalance();
                break;
            case 100122:
            case 100212:
                result = new ResultResp();
                break;
            case 100123:
                result = new BaseResponse();
                break;
            case 100200:
                result = new WalletInfo();
                break;
            case 100201:
                result = new BaseResponse();
                break;
            case 100202:
                result = new ExchangeInfo();
                break;
            case 100210:
                result = new OrderData();
                break;
            case 100235:
                result = new ErrorResultEntity();
                break;
            case 100300:
                result = new RechargeResult();
                break;
            case 100805:
                result = new PaymentOrder();
                break;
            case 100301:
                result = new BoxStatsEntity();
                break;
            case 100302:
                result = new BaseResponse();
                break;
            case 100704:
                result = new BaseResponse();
                break;
            case 100705:
                result = new UserListEntity();
                break;
            case 100706:
                result = new IdText();
                break;
            case 100726:
                result = new RewardEntity();
                break;
            case 100737:
            case 101737:
            case 190737:
                result = new BetBalance();
                break;
            case 100740:
                result = new BaseResponse();
                break;
            case 100743:
            case 100744:
                result = new ShareInfo();
                break;
            case 100754:
            case 100755:
            case 100756:
                result = new StringResult();
                break;
            case 100802:
                result = new StringResult();
                break;
            case 100803:
                result = new PaymentInfo();
                break;
            case 100900:
                result = new RechargeInfo();
                break;
            case 100901:
                result = new RechargeResult();
                break;
            case 100902:
                result = new RechargeOrderResult();
                break;
            case 100904:
                result = new OrderResult();
                break;
            case 100910:
                result = new GameListResp();
                break;
            case 100911:
                result = new CoinBalance();
                break;
            case 100942:
            case 100944:
            case 100946:
                result = new ResponseCode();
                break;
            case 100950:
                result = new RedDotsEntity();
                // As with followInfo, the raw body is saved before parsing. Code 100950 is also in
                // the direct-parse group below, so its error envelope is never read.
                PrefsUtil.put("reddots", content);
                break;
            case 100951:
                result = new StringResult();
                break;
            case 101000:
                result = new WxPayParams();
                break;
            case 101003:
            case 101004:
                result = new FollowResp();
                break;
            case 101005:
                result = new IntResultEntity();
                break;
            case 1000010:
                result = new HeaderEntity();
                break;
            case 1000011:
                result = new ChatMessageInfo();
                break;
            case 1000012:
            case 1000013:
                result = new StringResult();
                break;
            // An unlisted code leaves result null, which returns null at the next check. A new
            // response type needs a case here, and a case in the second switch only if it must
            // skip the error envelope.
            default:
                break;
        }
        if (result == null) {
            return null;
        }
        try {
            // Type 51 hands the raw string to parseStrings rather than to a JSONObject. The cast
            // holds because the first switch creates a StringArrayEntity for exactly this code.
            if (type == 51) {
                StringArrayEntity entity = (StringArrayEntity) result;
                entity.parseStrings(content);
                return entity;
            }

            // The type 19 body must be a top-level JSON array. Any other body makes new JSONArray
            // throw, and the catch below sets err and err_id on the SocketUrlEntity.
            if (type == 19) {
                JSONArray obj = new JSONArray(content);
                SocketUrlEntity entity = (SocketUrlEntity) result;
                entity.parseEvents(obj);
                return entity;
            }

            // All remaining types need a JSON object at the top level. For example, a body of
            // "[1,2]" for type 94 throws here and returns a GameListResponse carrying the
            // catch-block error.
            JSONObject obj = new JSONObject(content);
            switch (type) {
                // these types are parsed directly, without reading the common error envelope
                case 41:
                case 10091:
                case 100950:
                case 101000:
                    result.paser(obj);
                    return result;
                // This group is handled like the one above. is_login, crt and any error object are
                // not read, and paser runs even on an empty "{}" body.
                case 713:
                case 100008:
                case 100942:
                case 100944:
                case 100946:
                    result.paser(obj);
                    return result;
                default:
                    // Must run before the paser check, because err is what decides whether the
                    // body gets parsed.
                    readError(obj, result);
                    // optInt gives 0 when is_login is missing or not numeric, so that field is
                    // always overwritten.
                    result.is_login = obj.optInt("is_login");
                    // crt is only assigned when the key exists, so otherwise the object keeps its
                    // default crt value.
                    if (obj.has("crt")) {
                        result.crt = obj.optLong("crt");
                    }
                    // An error object blocks parsing. For {"error":{"text":"x","id":"5"}} the
                    // result has err "x", err_id "5" and no body fields. Even an error object
                    // without "text" sets err to "" and so skips paser. A body of exactly "{}"
                    // also skips it.
                    if (result.err == null && !isEmptyResponse(obj)) {
                        result.paser(obj);
                    }
                    return result;
            }
        } catch (Exception e) {
            // Whatever was thrown, whether from JSON syntax, a cast or a paser override, the
            // caller gets the object with err_id "20001" and the fixed message. This replaces any
            // err read from the envelope, and fields set before the exception stay on the object.
            if (result != null) {
                result.err = "数据解析错误";
                result.err_id = "20001";
            }
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Returns true only when there is no "result" key and the object serializes to "{}". A body
     * with any other key, for example {"code":0}, counts as non-empty and is parsed. An exception
     * during the check counts as empty, which skips paser.
     */
    private static boolean isEmptyResponse(JSONObject obj) {
        try {
            return (!obj.has("result"))
                    && ("{}".equals(obj.toString()) || "[]".equals(obj.toString()));
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * When "error" is a JSON object, err and err_id become its "text" and "id", or "" when either
     * is missing, so err is never left null in that case. An "error" value that is a string or
     * number is ignored, because optJSONObject returns null for it.
     */
    private static void readError(JSONObject obj, BaseResponse result) {
        JSONObject errObj = obj.optJSONObject("error");
        if (errObj != null) {
            result.err = errObj.optString("text", "");
            result.err_id = errObj.optString("id", "");
        }
    }

}
