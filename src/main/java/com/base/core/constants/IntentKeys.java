/*
 * Collects shared string constants, mostly short key names, along with two numeric code strings, a
 * relative cache directory path and a two-entry platform code array. The fields are independent
 * and hold nothing beyond their fixed values.
 */
package com.base.core.constants;

public class IntentKeys {

	public static final String typeKey = "type";
	public static final String contentKey = "content";
	public static final String userKey = "user";
	public static final String successKey = "success";

	public static final String tokenKey = "token";
	/**
	 * Has the same value as typeKey, so both names address one and the same entry in any key-value
	 * store.
	 */
	public static final String typeParamKey = "type";
	public static final String eventKey = "event";
	public static final String exchangeAmountKey = "exchangeAmount";
	public static final String infoTypeKey = "info_type";
	public static final String idKey = "id";
	public static final String coinKey = "coin";
	public static final String nameKey = "name";
	public static final String imgKey = "img";
	public static final String memoKey = "memo";
	public static final String exchangeNumKey = "exchange_num";
	public static final String rechargeNumKey = "recharge_num";
	public static final String dollarBalanceKey = "hupuDollor_balance";
	public static final String ratingKey = "rating";
	public static final String descKey = "desc";

	public static final String oidKey = "oid";
	public static final String objTypeKey = "obj_type";
	public static final String profileKey = "profile";
	public static final String indexKey = "index";
	public static final String whichLeaguePageKey = "which_league_page";
	public static final String whichTabKey = "which_tab";

	/**
	 * These numeric codes are held as strings, so they match only by string equality, not against
	 * numbers.
	 */
	public static final String code2201 = "2201";
	public static final String code20001 = "20001";
	/**
	 * This is a relative path with no leading or trailing slash, so it must be joined to a base
	 * directory with a separator.
	 */
	public static final String footballCacheDir = "sportsapp/fb/cache";

	public static final String weiboTitleKey = "wbTitle";
	public static final String weiboUrlKey = "wbUrl";

	public static final String fromKey = "from";

	public static final String hideKey = "hide";
	/**
	 * Several values here differ from their field names, e.g. gameIdKey is "gid", so match
	 * incoming keys against the value, not the name.
	 */
	public static final String roomIdKey = "roomid";
	public static final String gameIdKey = "gid";
	public static final String topicIdKey = "tid";
	public static final String postIdKey = "pid";
	public static final String leagueIdKey = "lid";
	public static final String questionIdKey = "qid";
	public static final String roomOnlineKey = "room_online";
	public static final String chatMsgKey = "chat_msg";
	public static final String liveTypeKey = "live_type";

	public static final String currentServerIndexKey = "current_server_index";
	public static final String debugFromLaunchKey = "debug_from_launch";

	public static final String rankTypeKey = "rank_type";
	public static final String tagKey = "tag";
	public static final String teamNameKey = "teamname";
	public static final String tabKey = "tab";
	public static final String tabOutsKey = "tab_outs";
	public static final String dataKey = "data";
	public static final String gameKey = "game";
	public static final String matchKey = "match";
	public static final String modeKey = "mode";
	public static final String numKey = "num";
	
	/**
	 * final fixes only the array reference; its two elements can still be overwritten, which would
	 * change the value every reader sees.
	 */
	public static final String platformCodes[] = { "MI", "HM" };


}
