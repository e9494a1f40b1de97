/*
 * Holds the forum request types and the endpoint URL that each one maps to. Request ids are plain
 * ints shared with BBSJsonPaserFactory, which picks the response class from the same id that
 * getUrl turns into a path. Every mapped URL is built at call time from the mutable
 * BASE_GROUP_URL, which init can repoint at a configured server. getParameter supplies the query
 * string, with the client name set through setClient, a timestamp and a fixed type.
 */
package com.welrozo.bbs.core.module.http;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.util.PrefsUtil;

public class BBSRes {
	/**
	 * Client name sent in every query string from getParameter. It stays "xxx" until setClient
	 * replaces it, and since it is static, all callers share it.
	 */
	static String strClient = "xxx";
	public static final int REQ_METHOD_POST = 100000;
	/**
	 * Each request id must differ from every other, because getUrl and
	 * BBSJsonPaserFactory.paserObj use them as switch labels. Watch values that differ only in
	 * digit count, such as 1000010 and 10000010, or 100009 and 1000009.
	 */
	public static final int REQ_TYPE_GET_GROUP_GET_BORADLIST = 1;//获取关注版块列表
	public static final int REQ_TYPE_GET_GROUP_GET_THREADSLIST = 2;
	public static final int REQ_TYPE_GET_GROUP_GET_GROUPTHREADINFO = 3;
    public static final int REQ_TYPE_GET_GROUP_ADD_FAVORITE = 100003;
    public static final int REQ_TYPE_GET_GROUP_DEL_FAVORITE = 100008;
	public static final int REQ_TYPE_GET_GROUP_ADDGROUPATTENTION = 100004;
    public static final int REQ_TYPE_GET_GROUP_DELGROUPATTENTION = 100006;
	public static final int REQ_TYPE_GET_GROUP_GET_GROUP_ATTENTION_STATUS = 4;
	public static final int REQ_TYPE_GET_GROUP_GET_SPECIALLIST = 6;
	public static final int REQ_TYPE_GET_GROUP_ADD_SPECIAL = 8;
	public static final int REQ_TYPE_GET_GROUP_DEL_SPECIAL = 9;
	public static final int REQ_TYPE_GET_GROUP_GET_MINIREPLYLIST = 7;
	public static final int REQ_TYPE_GET_GROUP_GET_RECOMMENDLIST = 13;
    public static final int REQ_TYPE_POST_GET_BBS_RED_MESSAGE = 14;
    public static final int REQ_TYPE_POST_GET_BBS_RED_MESSAGE_DELETE = 100007;
	public static final int REQ_TYPE_GET_POSTS_INIT_DATA = 15;
	public static final int REQ_TYPE_GET_NOTICE_GET_MESSAGEREPLY = 11;
	public static final int REQ_TYPE_GET_NOTICE_GET_MESSAGEAT = 22;

	public static final int REQ_TYPE_GET_SYSTEM_LIGHT_LIST = 21; // 用户点亮帖子历史
	public static final int REQ_TYPE_GET_SYSTEM_INDEX = 100102;

	public static final int REQ_TYPE_POST_GROUP_ADD_GROUP_THREAD_BY_APP = 100001;// 小组发帖

	public static final int REQ_TYPE_POST_GROUP_ADD_REPLY_BY_APP = 100009; // 小组回帖
	public static final int REQ_TYPE_POST_ADD_REPLY_BY_APP = 100002; // 小组回帖
	public static final int REQ_TYPE_GET_GROUP_POST_REPORT = 100005; // 小组举报

	public static final int REQ_TYPE_GET_FOOTBALL_BOARD_LIST = 91;
	public static final int REQ_TYPE_GET_USR_GET_BORADLIST = 20;

	public static final int REQ_TYPE_GET_USER_BASE_INFO = 111;
	public static final int REQ_TYPE_GET_GROUP_GET_USER_THREADLIST = 222;
	public static final int REQ_TYPE_GET_GROUP_GET_USER_THREAD_FAVORITE_LIST = 333;

	public static final int REQ_TYPE_GET_FOOTBALL_RECOMMEND_LIST = 90;
	public static final int REQ_TYPE_GET_ADVERTISEMENT = 41;
	public static final int REQ_TYPE_GET_RECOMMEND = 31; // 获取站内好帖
	public static final int REQ_TYPE_GET_GROUP_PERMISSION = 17; // 权限

	public static final int REQ_TYPE_GET_GROUP_LIGHT_BY_APP = 10; // 精华点亮
	public static final int REQ_TYPE_UPDATE_PICS = 100011;
	public static final int REQ_TYPE_POST_RECORD_VIDEO_COUNT = 1000009;
	public static final int REQ_TYPE_POST_ADJUST_BORADLIST = 100020;
	public static final int REQ_TYPE_POST_RECOMMEND = 1000008;
	public static final int REQ_TYPE_GET_GROUP_VOTE = 1000007;
	public static final int REQ_TYPE_POST_UPDATE_BOARDLIST = 10000010;
    public static final int REQ_TYPE_GET_GROUP_UPLOAD_HEAD =1000010 ;

    /**
     * Ends in a slash, so every base URL below ends in one too and getUrl appends paths without a
     * separator. init reuses it for configured servers.
     */
    public static final String VERSION = "7.0.22/";

    //线上
    public static final String BASE_URL_ONLINE = "http://bbs.api.example/5/" + VERSION;
    public static final String BASE_URL_ONLINE_HTTPS = "https://bbs.api.example/5/" + VERSION;

    //测试
    public static final String BASE_URL_OFFLINE = "http://bbs-test.api.example/5/" + VERSION;
    public static final String BASE_URL_OFFLINE_HTTPS = "https://bbs-test.api.example/5/" + VERSION;

    public static final String BASE_URL_OFFLINE_TEST
            = "https://192.168.8.198/5/" + VERSION;
    //线下开发(录播)环境
    public static final String BASE_URL_RECORD_OFFLINE = "http://test.api"
            + ".example/5/" + VERSION;
    public static final String BASE_URL_RECORD_OFFLINE_HTTPS = "https://test.api"
            + ".example/5/" + VERSION;

    public static final String BASE_URL_PRE_RECORD
            = "http://games-pre.api.example/5/" + VERSION;
    public static final String BASE_URL_PRE_RECORD_HTTPS
            = "https://games-pre.api.example/5/" + VERSION;
    //线上(录播)环境
    public static final String BASE_URL_RECORD_ONLINE
            = "http://games.api.example/5/" + VERSION;
    public static final String BASE_URL_RECORD_ONLINE_HTTPS
            = "https://games.api.example/5/" + VERSION;

    // 预发布环境
    public static final String BASE_URL_PRE_RELEASE = "https://bbs-pre.api" +
            ".example/5/" + VERSION;
    public static final String BASE_URL_PRE_RELEASE_HTTPS = "https://bbs-pre.api" +
            ".example/5/" + VERSION;

    public static String BBS_BASE_URL=BASE_URL_ONLINE;

    public static String BASE_URL_RECORD = BASE_URL_RECORD_ONLINE;
    /**
     * getUrl reads this field on every call, so reassigning it redirects every mapped request.
     * GROUPTHREAD_POSTS_H5_DATA and BASE_NOTICE_URL are built from it at class initialization and
     * again by init. BASE_URL_ONLINE_HTTPS is the default; init points it at the server of the
     * setting SERVER_KEY.
     */
    public static String BASE_GROUP_URL = BASE_URL_ONLINE_HTTPS;

    /**
     * Preference holding the app's server root, such as "http://127.0.0.1:8080/" (the same
     * setting as UrlConfig.SERVER_KEY).
     */
    public static final String SERVER_KEY = "api_server";

    /**
     * Points the forum at server + "bbs/5/" + VERSION. Null or "" reads the setting SERVER_KEY;
     * with no setting BASE_GROUP_URL stays as it is.
     */
    public static void init(String server) {
        if (server == null || server.length() == 0) {
            server = PrefsUtil.getString(SERVER_KEY, null);
        }
        if (server != null && server.length() > 0) {
            // A server given with or without a trailing slash yields the same root: "host" and
            // "host/" both become "host/bbs/5/7.0.22/".
            BASE_GROUP_URL = (server.endsWith("/") ? server : server + "/") + "bbs/5/" + VERSION;
            // These two strings were built from the old base during class initialization and do
            // not follow BASE_GROUP_URL on their own, so they are rebuilt here. Any new field
            // derived from BASE_GROUP_URL needs the same treatment.
            GROUPTHREAD_POSTS_H5_DATA = BASE_GROUP_URL + "threads/getThreadDetailInfoH5";
            BASE_NOTICE_URL = BASE_GROUP_URL + "notice/";
        }
    }

    /**
     * Fixed once at class initialization from BbsCore.noPic. It is built from the ONLINE or
     * OFFLINE base rather than BASE_GROUP_URL, so init does not change it.
     */
    public static final String BADGES_URL
            = (BbsCore.noPic ? BASE_URL_OFFLINE : BASE_URL_ONLINE) + "view/badgesList";

    /**
     * Static initializers run in textual order, and the qualified BBSRes.BASE_GROUP_URL compiles
     * even as a forward reference. So this field must stay declared after BASE_GROUP_URL; moved
     * above it, the field would start as "nullthreads/getThreadDetailInfoH5".
     */
    public static String GROUPTHREAD_POSTS_H5_DATA = BBSRes.BASE_GROUP_URL
                                                           + "threads/getThreadDetailInfoH5";


    /**
     * The same declaration-order rule as GROUPTHREAD_POSTS_H5_DATA applies here. With the default
     * base, the value ends in "/5/7.0.22/notice/".
     */
    public static String BASE_NOTICE_URL = BBSRes.BASE_GROUP_URL
                                                 + "notice/";

    /**
     * Reads BASE_GROUP_URL on each call, so a URL obtained before init keeps the old host. Every
     * REQ_TYPE constant above has a case; any other int, such as REQ_METHOD_POST, returns null.
     * Example: REQ_TYPE_GET_SYSTEM_INDEX with the default base gives BASE_URL_ONLINE_HTTPS +
     * "system/index". Some mapped types, such as REQ_TYPE_GET_GROUP_GET_GROUPTHREADINFO, have no
     * entity in BBSJsonPaserFactory.
     */
    public static String getUrl(int reqType) {
        String url = null;
        switch (reqType) {
            case  REQ_TYPE_GET_SYSTEM_INDEX:
                url=BASE_GROUP_URL + "system/index";
                break;
            case REQ_TYPE_GET_USR_GET_BORADLIST:
                url=BASE_GROUP_URL + "forums/getUserForumsList";
                break;
            case  REQ_TYPE_GET_FOOTBALL_BOARD_LIST:
                url=BASE_GROUP_URL + "forums/getFootBallForumsList";
                break;
            case REQ_TYPE_GET_FOOTBALL_RECOMMEND_LIST:
                url=BASE_GROUP_URL + "recommend/getFootballThreadsList";
                break;
            case REQ_TYPE_GET_SYSTEM_LIGHT_LIST:
                url=BASE_GROUP_URL+ "system/lightList";
                break;
            case REQ_TYPE_GET_GROUP_GET_GROUPTHREADINFO:
                url=BASE_GROUP_URL+ "getGroupThreadInfo";
                break;
            case REQ_TYPE_GET_GROUP_GET_THREADSLIST:
                url=BASE_GROUP_URL+ "forums/getForumsInfoList";
                break;
            case REQ_TYPE_GET_GROUP_GET_BORADLIST:
                url=BASE_GROUP_URL+ "forums/getForums";
                break;
            case REQ_TYPE_POST_UPDATE_BOARDLIST:
                url=BASE_GROUP_URL+ "forums/getForumsInfoByFids";
                break;
            case REQ_TYPE_GET_GROUP_GET_RECOMMENDLIST:
                url=BASE_GROUP_URL+ "getGroupThreadsList";
                break;
            case REQ_TYPE_POST_GET_BBS_RED_MESSAGE:
                url=BASE_GROUP_URL+ "user/getUserMessageList";
                break;
            case REQ_TYPE_POST_GET_BBS_RED_MESSAGE_DELETE:
                url=BASE_GROUP_URL+ "user/delUserMessage";
                break;
            case REQ_TYPE_GET_GROUP_GET_SPECIALLIST:
                url=BASE_GROUP_URL+ "getSpecialList";
                break;
            case REQ_TYPE_GET_GROUP_ADD_SPECIAL:
                url=BASE_GROUP_URL+ "addSpecial";
                break;
            case REQ_TYPE_GET_GROUP_DEL_SPECIAL:
                url=BASE_GROUP_URL+ "delSpecial";
                break;
            case REQ_TYPE_GET_GROUP_GET_MINIREPLYLIST:
                url=BASE_GROUP_URL+ "getMiniReplyList";
                break;
            case REQ_TYPE_POST_GROUP_ADD_GROUP_THREAD_BY_APP:
                url=BASE_GROUP_URL+ "threads/threadPublish";
                break;
            case REQ_TYPE_UPDATE_PICS:
                url=BASE_GROUP_URL+ "img/Imgup";
                break;
            case REQ_TYPE_GET_USER_BASE_INFO:
                url=BASE_GROUP_URL+ "users/getUserBaseInfo";
                break;
            case REQ_TYPE_GET_GROUP_GET_USER_THREADLIST:
                url=BASE_GROUP_URL+ "group/getUserThreadList";
                break;
            case REQ_TYPE_GET_GROUP_GET_USER_THREAD_FAVORITE_LIST:
                url=BASE_GROUP_URL+ "group/getUserThreadFavoriteList";
                break;
            case REQ_TYPE_GET_NOTICE_GET_MESSAGEREPLY:
                url=BASE_GROUP_URL+ "notice/getMessageReply";
                break;
            case REQ_TYPE_GET_NOTICE_GET_MESSAGEAT:
                url=BASE_GROUP_URL+ "notice/getMessageAt";
                break;
            // The two reply ids go to different endpoints: this one to "threads/threadReply",
            // while REQ_TYPE_POST_ADD_REPLY_BY_APP goes to the top-level "addReplyByApp". Each
            // also parses into a different entity class.
            case REQ_TYPE_POST_GROUP_ADD_REPLY_BY_APP:
                url=BASE_GROUP_URL+ "threads/threadReply";
                break;
            case REQ_TYPE_POST_ADD_REPLY_BY_APP:
                url=BASE_GROUP_URL+ "addReplyByApp";
                break;
            case REQ_TYPE_GET_GROUP_POST_REPORT:
                url=BASE_GROUP_URL+ "threads/threadReport";
                break;
            case REQ_TYPE_GET_POSTS_INIT_DATA:
                url=BASE_GROUP_URL+ "threads/getThreadsSchemaInfo";
                break;
            case REQ_TYPE_GET_ADVERTISEMENT:
                url=BASE_GROUP_URL+ "forums/deleteForumsAd";
                break;
            case REQ_TYPE_GET_RECOMMEND:
                url= BASE_GROUP_URL+ "recommend/getThreadsList";
                break;
            case REQ_TYPE_GET_GROUP_GET_GROUP_ATTENTION_STATUS:
                url= BASE_GROUP_URL+ "forums/getForumsAttendStatus";
                break;
            case REQ_TYPE_GET_GROUP_PERMISSION:
                url= BASE_GROUP_URL+ "permission/check";
                break;

            case REQ_TYPE_GET_GROUP_ADDGROUPATTENTION:
                url= BASE_GROUP_URL+ "forums/attentionForumAdd";
                break;
            case REQ_TYPE_GET_GROUP_DELGROUPATTENTION:
                url= BASE_GROUP_URL+ "forums/attentionForumRemove";
                break;
            case REQ_TYPE_POST_RECORD_VIDEO_COUNT:
                url= BASE_GROUP_URL+ "interface/videoPlayStatus";
                break;
            case REQ_TYPE_GET_GROUP_LIGHT_BY_APP:
                url= BASE_GROUP_URL+ "lightByApp";
                break;
            case REQ_TYPE_POST_RECOMMEND:
                url= BASE_GROUP_URL+ "threads/threadRecommand";
                break;
            case REQ_TYPE_POST_ADJUST_BORADLIST:
                url= BASE_GROUP_URL+ "forums/adjustForums";
                break;
            case REQ_TYPE_GET_GROUP_ADD_FAVORITE:
                url= BASE_GROUP_URL+ "threads/threadCollectAdd";
                break;
            case REQ_TYPE_GET_GROUP_DEL_FAVORITE:
                url= BASE_GROUP_URL+ "threads/threadCollectRemove";
                break;
            case REQ_TYPE_GET_GROUP_VOTE:
                url= BASE_GROUP_URL+ "threads/votePublish";
                break;
            case REQ_TYPE_GET_GROUP_UPLOAD_HEAD:
                url= BASE_GROUP_URL+ "img/uploadHeader";
                break;
        }

        return url;
    }

    /**
     * Delegates to getUrl(reqType), so the result depends only on reqType, whatever paramKey
     * holds.
     */
    public static String getUrl(int reqType, String paramKey) {
        return getUrl(reqType);
    }


    /**
     * Builds a query string that begins with "?" rather than "&", in the order client, t, then
     * type=1. t is whole seconds by integer division: at 1234567 ms it is 1234.
     */
    public static String getParameter() {
        String parameter = "";
        parameter += "?client=" + strClient;
        parameter += "&t=" + System.currentTimeMillis() / 1000L;
        parameter += "&type=1";
        return parameter;
    }

    /**
     * Affects only getParameter calls made afterwards; strings already built keep the old client.
     */
    public static void setClient(String client) {
        strClient = client;
    }
}
