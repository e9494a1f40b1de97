package com.base.core.constants;

import android.net.Uri;
import android.text.TextUtils;

import com.base.core.net.BaseSender;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * apiid → URL of the app's own backend (the forum's ids go through BBSRes). Ids over 100000 are
 * sent by BaseSender as POST, the others as GET. Match, account and pay paths hang off baseUrl
 * (games API), news paths and web pages off apiUrl (football API). Both bases come from the
 * setting SERVER_KEY (a server root such as "http://127.0.0.1:8080/"); without it they are the
 * product hosts of ApiConfig, chosen by the debug settings index and "is_https".
 */
public class UrlConfig {

	/** Preference holding the server root; init(null) reads it. */
	public static final String SERVER_KEY = "api_server";

	/** Games API base, ends with "/". DebugSettingActivity switches it. */
	public static String baseUrl;
	/** Football API base, ends with "/". */
	public static String apiUrl;
	public static String redirectorUrl;
	/** The two bases, stripped from request URLs for the statistics. */
	public static String PRIMARY_PREFIX;
	public static String SECONDARY_PREFIX;
	public static String PLAYER_INFO_URL;
	public static String COACH_INFO_URL;

	private static final HashMap<Integer, String> GAMES = new HashMap<Integer, String>();
	private static final HashMap<Integer, String> FOOTBALL = new HashMap<Integer, String>();
	/** Requests signed with the device uuid instead of the device id: sign-in and binding. */
	private static final Set<Integer> UUID_SIGNED = new HashSet<Integer>();

	static {
		// news (football API)
		put(FOOTBALL, "news/feed", 3, 41, 61);
		put(FOOTBALL, "news/strings", 51);
		put(FOOTBALL, "news/home", 70, 71, 73, 74, 75, 76, 77, 571, 572);
		put(FOOTBALL, "news/list", 81, 82, 83, 85, 86, 87, 585, 586, 1202, 1203, 1204, 1205);
		put(FOOTBALL, "news/games", 94);
		put(FOOTBALL, "news/replyCount", 184, 185, 186, 187);
		put(FOOTBALL, "news/atlas", 587);
		put(FOOTBALL, "news/entrance", 588);
		put(FOOTBALL, "news/recommend", 594);
		put(FOOTBALL, "news/replies", 595, 597);
		put(FOOTBALL, "news/detail", 599);
		put(FOOTBALL, "news/leagueFeed", 601);
		put(FOOTBALL, "news/hidDetail", 702);
		put(FOOTBALL, "news/topic", 721);
		put(FOOTBALL, "news/videoPlay", 808);
		put(FOOTBALL, "news/noPic", 889);
		put(FOOTBALL, "news/tag", 1092);
		put(FOOTBALL, "news/admirations", 1200);
		put(FOOTBALL, "news/events", 1201);
		put(FOOTBALL, "news/goldUsers", 1206);
		put(FOOTBALL, "news/eventsData", 1207);
		put(FOOTBALL, "news/typeAmount", 12098);
		put(FOOTBALL, "news/ncidTypePage", 120010);
		put(FOOTBALL, "news/reply", 100084, 100086);
		put(FOOTBALL, "news/entranceReply", 100085);
		put(FOOTBALL, "news/ncidDetail", 100087);
		put(FOOTBALL, "news/categories", 100088);
		put(FOOTBALL, "news/byNcid", 100099);
		put(FOOTBALL, "news/payCheck", 101005);
		// web pages (football API)
		put(FOOTBALL, "h5/shoot", 2003);
		put(FOOTBALL, "h5/data", 2004);
		put(FOOTBALL, "h5/myPrize", 100705);
		put(FOOTBALL, "h5/guessRank", 100740);
		put(FOOTBALL, "h5/guessRankAll", 100741);
		put(FOOTBALL, "h5/coinInfo", 100742);
		put(FOOTBALL, "h5/task", 100745);
		put(FOOTBALL, "h5/walletInfo", 100804);
		put(FOOTBALL, "h5/walletAtm", 100806);
		put(FOOTBALL, "h5/coinLog", 100903);
		put(FOOTBALL, "h5/updatePhone", 106002);
		// start-up, home and update (games API)
		put(GAMES, "home/matches", 100, 101, 102);
		put(GAMES, "home/config", 112);
		put(GAMES, "home/schedule", 204);
		put(GAMES, "home/clientConfig", 205);
		put(GAMES, "home/notice", 803);
		put(GAMES, "update/check", 804);
		put(GAMES, "update/hybrid", 805);
		put(GAMES, "home/homeConfig", 900);
		put(GAMES, "home/entrance", 1750);
		put(GAMES, "home/puid", 1751);
		put(GAMES, "home/start", 100948);
		put(GAMES, "home/redDots", 100950);
		put(GAMES, "home/redDotClick", 100951);
		put(GAMES, "home/audit", 100952);
		put(GAMES, "search/hot", 1999);
		put(GAMES, "search/suggest", 2000);
		put(GAMES, "search/all", 2001);
		put(GAMES, "search/classify", 2002);
		// live rooms and matches (games API)
		put(GAMES, "room/boxScore", 4);
		put(GAMES, "room/detail", 15);
		put(GAMES, "room/videoSources", 16);
		put(GAMES, "room/socketUrls", 19);
		put(GAMES, "match/scoreboard", 89);
		put(GAMES, "match/ratings", 106);
		put(GAMES, "match/comments", 107, 109);
		put(GAMES, "match/follow", 114);
		put(GAMES, "match/unfollow", 115);
		put(GAMES, "match/rank", 201);
		put(GAMES, "match/info", 530);
		put(GAMES, "match/live", 580);
		put(GAMES, "match/news", 582);
		put(GAMES, "match/entrance", 583);
		put(GAMES, "match/report", 584);
		put(GAMES, "match/days", 589, 590, 591, 592);
		put(GAMES, "match/streams", 630, 631);
		put(GAMES, "match/lineups", 650);
		put(GAMES, "match/stats", 651);
		put(GAMES, "match/events", 652);
		put(GAMES, "match/teamStats", 653);
		put(GAMES, "match/notify", 660);
		put(GAMES, "match/preview", 720);
		put(GAMES, "room/followState", 1001);
		put(GAMES, "room/rank", 1002);
		put(GAMES, "match/gifs", 1300);
		put(GAMES, "match/lineup", 10091);
		put(GAMES, "room/giftRank", 10094);
		put(GAMES, "room/liveUrl", 20006);
		put(GAMES, "room/quizzes", 70102);
		put(GAMES, "match/followList", 70103);
		put(GAMES, "room/exam/answer", 100001, 100018, 100131, 110001, 190001, 190002, 190018, 190131);
		put(GAMES, "room/exam/enter", 100002, 190003);
		put(GAMES, "room/exam/exchange", 100006);
		put(GAMES, "room/exam/ids", 100007);
		put(GAMES, "room/chat", 100103, 100603);
		put(GAMES, "match/commentLike", 100110);
		put(GAMES, "match/rate", 100111);
		put(GAMES, "match/playerInfo", 100212);
		put(GAMES, "room/bet", 100801);
		put(GAMES, "room/games", 100910);
		put(GAMES, "room/score", 101003);
		put(GAMES, "room/messages", 101004);
		put(GAMES, "room/question", 100737, 101737, 190737);
		// teams and players (games API)
		put(GAMES, "team/info", 700);
		put(GAMES, "team/news", 701);
		put(GAMES, "team/matches", 710);
		put(GAMES, "user/follow", 1113);
		put(GAMES, "user/followTopic", 100116);
		put(GAMES, "user/unfollowTopic", 100117);
		// account, messages and pay (games API)
		put(GAMES, "user/exchange", 113, 106000);
		put(GAMES, "user/account", 123);
		put(GAMES, "user/contacts", 207);
		put(GAMES, "user/productInfo", 206);
		put(GAMES, "user/mall", 208);
		put(GAMES, "user/give", 209);
		put(GAMES, "message/sessions", 233, 234);
		put(GAMES, "message/count", 235);
		put(GAMES, "user/home", 713);
		put(GAMES, "user/favoriteThreads", 722);
		put(GAMES, "message/history", 800, 801);
		put(GAMES, "message/user", 802);
		put(GAMES, "user/charge", 1060);
		put(GAMES, "user/schools", 1752);
		put(GAMES, "user/cities", 1753);
		put(GAMES, "pay/walletPage", 1804, 1805);
		put(GAMES, "user/favoriteNews", 1940);
		put(GAMES, "user/favoriteThreadRemove", 100008);
		put(GAMES, "user/mobileCode", 100118);
		put(GAMES, "user/bindMobile", 100119);
		put(GAMES, "pay/order", 100120);
		put(GAMES, "pay/coins", 100121);
		put(GAMES, "pay/result", 100122);
		put(GAMES, "pay/status", 100123);
		put(GAMES, "pay/wallet", 100200);
		put(GAMES, "pay/exchangeDetail", 100201);
		put(GAMES, "pay/byAmount", 100202);
		put(GAMES, "pay/orderData", 100210);
		put(GAMES, "user/report", 100235);
		put(GAMES, "pay/agent", 100300);
		put(GAMES, "box/stats", 100301);
		put(GAMES, "box/award", 100302);
		put(GAMES, "user/bindInfo", 100704);
		put(GAMES, "user/idText", 100706);
		put(GAMES, "user/reward", 100726);
		put(GAMES, "user/shareInfo", 100743, 100744);
		put(GAMES, "user/school", 100754);
		put(GAMES, "user/city", 100755);
		put(GAMES, "user/gender", 100756);
		put(GAMES, "user/bindChannel", 100799);
		put(GAMES, "user/bindQq", 100800);
		put(GAMES, "user/badges", 100802);
		put(GAMES, "pay/orders", 100803);
		put(GAMES, "pay/byType", 100805);
		put(GAMES, "pay/channels", 100900);
		put(GAMES, "pay/balance", 100901);
		put(GAMES, "pay/charge", 100902);
		put(GAMES, "pay/exchange", 100904);
		put(GAMES, "user/sign", 100911);
		put(GAMES, "user/favoriteNewsAdd", 100942);
		put(GAMES, "user/favoriteNewsRemove", 100944);
		put(GAMES, "user/favoriteNewsState", 100946);
		put(GAMES, "pay/params", 101000);
		put(GAMES, "user/login", 106001);
		put(GAMES, "test/upload", 111111);
		put(GAMES, "user/header", 1000010);
		put(GAMES, "message/send", 1000011);
		put(GAMES, "message/clear", 1000012);
		put(GAMES, "message/block", 1000013);
		UUID_SIGNED.add(100118);
		UUID_SIGNED.add(100119);
		UUID_SIGNED.add(100799);
		UUID_SIGNED.add(100800);
		UUID_SIGNED.add(106001);
	}

	private static void put(HashMap<Integer, String> table, String path, int... ids) {
		for (int id : ids) {
			table.put(id, path);
		}
	}

	/**
	 * Points both bases at server ("http://host:port/"): baseUrl = server + "games/", apiUrl =
	 * server + "football/". Null or "" reads the setting SERVER_KEY; with no setting the product
	 * hosts are used.
	 */
	public static void init(String server) {
		if (TextUtils.isEmpty(server)) {
			server = PrefsUtil.getString(SERVER_KEY, null);
		}
		if (TextUtils.isEmpty(server)) {
			int index = PrefsUtil.getInt("current_server_index", 0);
			boolean https = PrefsUtil.getInt("is_https", 0) == 1;
			baseUrl = String.format(https ? ApiConfig.httpsApiUrlTemplate : ApiConfig.httpApiUrlTemplate,
					ApiConfig.gamesProductTags[index][1]);
			apiUrl = String.format(https ? ApiConfig.httpsApiUrl : ApiConfig.httpApiUrl,
					ApiConfig.footballProductTags[index][1]);
			redirectorUrl = String.format(https ? ApiConfig.httpsRedirectorUrl : ApiConfig.httpRedirectorUrl,
					ApiConfig.gamesProductTags[index][1]);
		} else {
			if (!server.endsWith("/")) {
				server += "/";
			}
			baseUrl = server + "games/";
			apiUrl = server + "football/";
			redirectorUrl = server + "redirector/";
		}
		PRIMARY_PREFIX = baseUrl;
		SECONDARY_PREFIX = apiUrl;
		PLAYER_INFO_URL = apiUrl + "h5/player/";
		COACH_INFO_URL = apiUrl + "h5/coach/";
	}

	/**
	 * The URL of apiid, with apistr (league tag, nid, entrance...) as a last path segment when it
	 * is not empty; "" for an id not in the table.
	 */
	public static String getUrl(int apiid, String apistr) {
		if (baseUrl == null || apiUrl == null) {
			init(null);
		}
		String path = GAMES.get(apiid);
		String url;
		if (path != null) {
			url = baseUrl + path;
		} else if ((path = FOOTBALL.get(apiid)) != null) {
			url = apiUrl + path;
		} else {
			return "";
		}
		return TextUtils.isEmpty(apistr) ? url : url + "/" + Uri.encode(apistr);
	}

	public static String getUrl(int apiid) {
		return getUrl(apiid, "");
	}

	/** The page URL of apiid without a trailing "/". */
	public static String getBaseUrl(int apiid) {
		return getUrl(apiid, "");
	}

	public static String buildUrl(int requestId, String requestUrl) {
		return getUrl(requestId, requestUrl);
	}

	public static String buildUrl(int requestId) {
		return getUrl(requestId, "");
	}

	public static boolean useUuidSign(int apiid) {
		return UUID_SIGNED.contains(apiid);
	}

	/**
	 * The audited user's id with its middle digits replaced by mask, or null when uid is no
	 * signed-in user.
	 */
	public static String maskId(int uid, String mask) {
		if (uid <= 0) {
			return null;
		}
		String id = String.valueOf(uid);
		return id.length() <= 2 ? id : id.charAt(0) + mask + id.charAt(id.length() - 1);
	}

	public static String setScheme(String scheme) {
		return BaseSender.setScheme(scheme);
	}
}
