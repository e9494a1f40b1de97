/*
 * Gathers the JSON field names and integer codes used across responses, and reads the fields
 * common to every response. paser fills code, msg and crt from a response object, using lenient
 * lookups so that absent fields fall back to defaults. The static paserKeys turns a two-row array,
 * with keys in the first row and values in the second, into entries of an ordered map that the
 * caller supplies. The constants are plain strings and ints; lookups match only when a constant's
 * value equals the server's field name exactly.
 */
package com.welrozo.framework.android.model;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseResponse extends BaseEntity {
	/**
	 * Some constants share one string value, so either constant reads the same field:
	 * KEY_DISPLAY_TYPE and News_ENTITY_DISPLAY_TYPE are both "display_type", KEY_NAME and
	 * TAG_NAME_FOR_BADGE are both "name", and KEY_COLOR and TAG_COLOR_FOR_BADGE are both "color".
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_NID = "nid";
	public static final String KEY_NCID = "ncid";
	public static final String KEY_COID = "coid";
	public static final String KEY_URL = "url";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MEMO = "memo";
	public static final String KEY_STATUS = "status";
	public static final String KEY_TYPE = "type";
	public static final String KEY_DATE = "date";
	public static final String KEY_DATE_TIME = "date_time";
	public static final String KEY_ORIGIN = "origin";
	public static final String KEY_VIP = "vip";
	public static final String KEY_FOLLOW = "follow";
	public static final String KEY_UNFOLLOW = "unfollow";
	public static final String KEY_RATING = "rating";
	public static final String KEY_RATINGS = "ratings";
	/**
	 * The value is the singular "my_rating" even though the name ends in RATINGS; only the string
	 * value takes part in a lookup.
	 */
	public static final String KEY_MY_RATINGS = "my_rating";
	public static final String KEY_LOGO = "logo";
	public static final String KEY_PROFILE = "profile";
	public static final String KEY_LIST = "list";
	public static final String KEY_PAGE = "page";
	public static final String KEY_PAGE_COUNT = "pagecount";
	public static final String KEY_ALL_COUNT = "allcount";
	public static final String KEY_PREV = "prev";
	public static final String KEY_IS_LOGIN = "is_login";
	public static final String KEY_NEXT = "next";
	public static final String KEY_HAS_NEXT_PAGE = "hasNextPage";
	public static final String KEY_SORT = "sort";
	public static final String KEY_IMG = "img";
	public static final String KEY_NICKNAME = "nickname";
	public static final String KEY_USERNAME = "user_name";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_ADD_TIME = "addtime";
	public static final String KEY_CREATE_TIME = "create_time";
	public static final String KEY_LIKED = "liked";
	public static final String KEY_LIKE = "like";
	public static final String KEY_DISLIKE = "dislike";
	public static final String KEY_NET_POINTS = "net_points";
	public static final String KEY_RESULT = "result";
	public static final String KEY_DISPLAY_TYPE = "display_type";
	public static final String KEY_IS_DELETE = "is_delete";
	public static final String KEY_IS_HIDE = "is_hide";
	public static final String KEY_REPLY_NCID = "reply_ncid";
	public static final String KEY_REPLY_USER_NAME = "reply_user_name";
	public static final String KEY_REPLY_CONTENT = "reply_content";
	public static final String KEY_REPLY_IS_DELETE = "reply_is_delete";
	public static final String KEY_REPLY_IS_HIDE = "reply_is_hide";
	public static final String KEY_SEASON = "season";
	public static final String KEY_BEGIN_TIME = "begin_time";
	public static final String KEY_END_TIME = "end_time";
	public static final String KEY_IMAGE_COLLECTION = "content_img_list";
	public static final String KEY_LIGHTED_DATA = "lighted_data";
	public static final String KEY_TOP_COMMENT = "top_comment";
	public static final String KEY_HEADER_IMG = "header_img";
	public static final String KEY_USER_NUM = "user_num";
	public static final String KEY_LIGHT_CONTENT = "light_content";
	public static final String KEY_IS_NEW_MSG = "isNewMsg";
	
	/**
	 * Keys in this block are mostly short lowercase field names such as "gid" and "tid", and they
	 * are used exactly as written.
	 */
	public static final String KEY_GAME_ID = "gid";
	public static final String KEY_TEAM_ID = "tid";
	public static final String KEY_TEAM_IDS = "tids";
	public static final String KEY_DATA = "data";
	public static final String KEY_ASTS = "asts";
	public static final String KEY_BLK = "blk";
	public static final String KEY_DNP = "dnp";
	public static final String KEY_DREB = "dreb";
	public static final String KEY_FGA = "fga";
	public static final String KEY_FGM = "fgm";
	public static final String KEY_FTA = "fta";
	public static final String KEY_FTM = "ftm";
	public static final String KEY_MINS = "mins";
	public static final String KEY_OREB = "oreb";
	public static final String KEY_PF = "pf";
	public static final String KEY_PTS = "pts";
	public static final String KEY_REB = "reb";
	public static final String KEY_STL = "stl";
	public static final String KEY_TPA = "tpa";
	public static final String KEY_TPM = "tpm";
	public static final String KEY_VS = "vs";
	public static final String KEY_HOME = "home";
	public static final String KEY_AWAY = "away";
	public static final String KEY_NAME = "name";
	public static final String KEY_EN_NAME = "ename";
	public static final String KEY_NUM = "num";
	public static final String KEY_POSITION = "position";
	public static final String KEY_EN = "en";
	public static final String KEY_OVER_TIME = "overtime";
	public static final String KEY_PROCESS = "process";
	public static final String KEY_EVENT = "event";
	public static final String KEY_OBJ_TYPE = "obj_type";
	public static final String KEY_OBJ_ID = "obj_id";
	public static final String KEY_NEWS_IS_DELETED = "news_delete";
	public static final String KEY_COLOR = "color";
	public static final String KEY_PID = "pid";
	public static final String KEY_OID = "oid";
	public static final String KEY_ISFOLLOW = "is_follow";
	public static final String KEY_DAY = "day";
	public static final String KEY_HOME_SCORE = "home_score";
	public static final String KEY_AWAY_SCORE = "away_score";
	public static final String KEY_HOME_TID = "home_tid";
	public static final String KEY_AWAY_TID = "away_tid";
	public static final String KEY_DIREC = "direc";
	public static final String KEY_HOME_NAME = "home_name";
	public static final String KEY_AWAY_NAME = "away_name";
	public static final String KEY_DESC = "desc";
	public static final String KEY_SCORE_BOARD = "scoreboard";
	public static final String KEY_TEAM = "team";
	public static final String KEY_NEWS = "news";
	public static final String KEY_MATCH_TYPE = "match_type";
	public static final String KEY_INFO = "info";
	public static final String KEY_PREVIEW = "preview";
	public static final String KEY_TV_LINK = "tvlink";
	public static final String KEY_PLAY_ID = "player_id";
	public static final String KEY_TO = "to";
	/**
	 * KEY_TAG is not "tag": its value is "leagues_en".
	 */
	public static final String KEY_TAG = "leagues_en";
	public static final String KEY_LEAGUE_ID = "lid";
	public static final String KEY_SECTION = "section";
	public static final String KEY_SECTION1 = "section1";
	public static final String KEY_SECTION2 = "section2";
	public static final String KEY_SECTION3 = "section3";
	public static final String KEY_SECTION4 = "section4";
	
	/**
	 * These values are camelCase, unlike the snake_case keys above, and JSON key lookups are
	 * case-sensitive, so "homeReservePlayer" cannot be read as "home_reserve_player".
	 */
	public static final String KEY_HOME_RESERVE_PLAYER = "homeReservePlayer";
	public static final String KEY_AWAY_RESERVE_PLAYER = "awayReservePlayer";
	public static final String KEY_AWAY_START_PLAYER = "awayStartPlayer";
	public static final String KEY_HOME_START_PLAYER = "homeStartPlayer";
	public static final String KEY_MATCH_STATS = "matchStats";
	public static final String KEY_PLAY_TYPE = "player_type";
	public static final String KEY_VERTICAL = "vertical"; 
	
	/**
	 * The modifier order differs from the other constants, but it is still a public static final
	 * constant like the rest.
	 */
	static final public String KEY_GLOSSARY= "glossary";
	public static final String KEY_TODAY = "today";
	public static final String KEY_VIDEO_LINK = "video_link";


	/***BADGE key ******/
	public static final String TAG_BADGE_FOR_NEWSENTITY = "badge";
	/**
	 * These badge keys have the same values as KEY_NAME and KEY_COLOR.
	 */
	public static final String TAG_NAME_FOR_BADGE = "name";
	public static final String TAG_COLOR_FOR_BADGE = "color";
	
	//// 推荐newsentity 对象增加下面的key  
	public static final String NEWS_ENTITY__IS_RECOMMEND = "is_recommend";
	public static final String NEWS_ENTITY_RECOMMEND_URL = "recommend_url";
	
	/****newsentity 对象增加下面的key *** */
	public static final String NEWS_ENTITY_COVER = "cover";
	public static final String NEWS_ENTITY_THUMBS = "thumbs";
	public static final String News_ENTITY_DISPLAY_TYPE = "display_type";
	/////////////// 直播间
	public static final int ROOM_LIVE_TXT_REST = -1; //直播间视频播放状态
	public static final int ROOM_LIVE_TXT_PLAY = 1;
	public static final int ROOM_LIVE_VIDEO_REST = -2; //直播间视频播放状态
	public static final int ROOM_LIVE_VIDEO_PLAY = 2;
	
	
	//直播间类型
	public static final int LIVE_TYPE_VIDEO = 2;
	public static final int LIVE_TYPE_TXT = 1;
	
	
	//弹窗类型
	public static final int ALERT_TYPE_TXT2VIDEO = 1;
	public static final int ALERT_TYPE_VIDEO2TXT = 2;
	public static final int ALERT_TYPE_START_VIDEO = 3;
	public static final int ALERT_TYPE_END_VIDEO = 4;
	
	
	
	/**
	 * code is kept as a String rather than a number, so a comparison against it must use a string
	 * such as "0" and not the int 0.
	 */
	public String code;
	public String msg;
	public int is_login;
	public String err;
	public String err_id;
	/**
	 * crt is a long, so large numeric values are kept without int overflow; optLong yields 0 when
	 * the field is absent.
	 */
	public long crt;


	/**
	 * Every read uses an opt method, so a missing key does not throw: code and msg become "" and
	 * crt becomes 0. A response such as {"code":"1"} gives code "1", msg "" and crt 0.
	 */
	@Override
	public void paser(JSONObject jsonObject) throws Exception {
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
		crt = jsonObject.optLong("crt");
	}		

	/**
	 * data must hold two arrays, at index 0 and index 1; getJSONArray throws if either is missing
	 * or is not an array. For example, [["a","b"],["1","2"]] adds a=1 and b=2 in that order.
	 * Existing entries in mapKeys are kept. A repeated key overwrites the earlier value but keeps
	 * the position the key was first given.
	 */
	public static void paserKeys(JSONArray data,LinkedHashMap<String, String> mapKeys) throws Exception {
		JSONArray keys=data.getJSONArray(0);
		JSONArray values=data.getJSONArray(1);
		// The loop runs for the length of keys, so any extra values are ignored. If values is
		// shorter than keys, getString throws partway through, and the pairs already put stay in
		// the map.
		int len=keys.length();
		for(int j=0;j<len;j++){
			mapKeys.put(keys.getString(j), values.getString(j));
		}
	}
}
